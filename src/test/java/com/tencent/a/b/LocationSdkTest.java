/*
 * Runs the tracker e and the check a inside a plain Application against Robolectric's
 * ShadowLocationManager. The tests assert the values they return and read back which location
 * listeners and requests were registered on the gps provider.
 */
package com.tencent.a.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    /**
     * The shadow of the real LocationManager exposes the registered update listeners, legacy
     * requests and GpsStatus listeners, which the asserts read back.
     */
    private final ShadowLocationManager service =
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));

    /**
     * SDK 35 refuses the GpsStatus listener; e has then asked for GPS fixes every 1000 ms and its
     * own catch makes start return false, so a later stop has nothing to undo.
     */
    @Test
    public void startAsksForGpsEverySecondAndReturnsTheRefusal() {
        e tracker = new e();
        assertFalse(tracker.a(new e$c() { }, context));
        List<LocationListener> listeners = service.getLocationUpdateListeners("gps");
        assertEquals(1, listeners.size());
        // Checks the first request registered for "gps", which is the one made by the single start
        // above.
        assertEquals(1000L, service.getLegacyLocationRequests("gps").get(0).getIntervalMillis());
        assertTrue(service.getGpsStatusListeners().isEmpty());
    }

    @Test
    public void madeUpSignatureIsRefused() {
        assertFalse(a.a().a("com.example.demo", "MADEUPSIGNATURE0123456789ABCDEF"));
    }
}
