package com.tencent.a.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationSdkTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowLocationManager service =
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));

    /** SDK 30 is the last Android that takes the GpsStatus listener e registers. */
    @Test
    @Config(sdk = 30)
    public void startRegistersOnceAndStopUnregisters() {
        e tracker = new e();
        e$c first = new e$c() { };
        assertTrue(tracker.a(first, context));
        List<LocationListener> listeners = service.getLocationUpdateListeners("gps");
        assertEquals(1, listeners.size());
        assertEquals(1000L, service.getLegacyLocationRequests("gps").get(0).getIntervalMillis());
        assertEquals(listeners, service.getGpsStatusListeners());

        assertTrue(tracker.a(new e$c() { }, context));
        assertEquals(listeners, service.getLocationUpdateListeners("gps"));
        assertSame(first, tracker.e);

        tracker.a();
        assertTrue(service.getLocationUpdateListeners().isEmpty());
        assertTrue(service.getGpsStatusListeners().isEmpty());
    }

    @Test
    public void startIsRefusedWhereGpsStatusIsGone() {
        assertFalse(new e().a(new e$c() { }, context));
    }

    @Test
    public void madeUpSignatureIsRefused() {
        assertFalse(a.a().a("com.example.demo", "MADEUPSIGNATURE0123456789ABCDEF"));
    }
}
