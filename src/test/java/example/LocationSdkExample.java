/*
 * Prints what the tracker e returns when started twice with the same callback, then stops it and
 * prints the result of a key check on a made-up package and signature, all on Robolectric's
 * application context. It asserts nothing, so it fails only if one of these calls throws.
 */
package example;

import android.app.Application;
import android.content.Context;

import com.tencent.a.b.a;
import com.tencent.a.b.e;
import com.tencent.a.b.e$c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * README example for com.tencent.a.b (run with -Dtest=LocationSdkExample; the name keeps it out
 * of the test suite): starts and stops the GPS tracker e on Robolectric's location service and asks the key check a about a made-up pair.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationSdkExample {
    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        e tracker = new e();
        e$c callback = new e$c() { };
        System.out.println("e start: " + tracker.a(callback, context));
        // The second start passes the same callback object, so the output shows how a repeated
        // start answers without a stop in between.
        System.out.println("e start again: " + tracker.a(callback, context));
        tracker.a();
        System.out.println("e stopped");
        System.out.println("a key check (com.example.demo, made-up signature): "
                + a.a().a("com.example.demo", "MADEUPSIGNATURE0123456789ABCDEF"));
    }
}
