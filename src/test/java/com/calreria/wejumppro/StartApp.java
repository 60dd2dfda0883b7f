/*
 * The start test and its helpers share Robolectric's record of activities and services started on
 * the application. start resolves the manifest launcher intent, and run builds each activity
 * through its full setup. follow drains those queues, pumping the main looper and sleeping so pool
 * threads can answer, until three quiet seconds pass. After an optional push broadcast, the same
 * loop runs again from the screen reached. printTexts then walks the shown view tree, and the
 * decor view is drawn into a bitmap saved as PNG.
 */
package com.calreria.wejumppro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command, not a test (the normal suite leaves it out):
 * {@code mvn -B -q test -Dtest=StartApp [-Dstart.phone=13800000000]}. Starts the backend stand-in,
 * runs the app with its real Application from the manifest's launcher activity, follows the
 * screens it opens and creates the services it starts (as the system would) until nothing changes,
 * prints the texts of the screen it reached and writes target/start-screen.png. With start.phone, that phone logs in first as the tests do (the app's
 * NSendSms and NLogin with the code the stand-in issued), so the app starts logged in. With
 * start.push (showed / clicked), a push with the custom content start.pushContent ({backend} stands
 * for the stand-in's host:port) is then delivered as the XG stand-in's broadcast, and the runner
 * follows the app again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server starts first so that the backend property is set before logIn or any activity
        // sends a request.
        TestBackend.server();
        String phone = System.getProperty("start.phone");
        if (phone != null && !phone.isEmpty()) {
            TestBackend.logIn(phone);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = follow(app, run(launch));
        String push = System.getProperty("start.push");
        if (push != null && !push.isEmpty()) {
            // Without start.pushContent the custom content is an empty JSON object, and every
            // {backend} in it is replaced by the server's host:port.
            String custom = System.getProperty("start.pushContent", "{}").replace("{backend}", TestBackend.server().getAddress());
            System.out.println("== Push: " + push + " " + custom);
            // setPackage keeps the broadcast to this app's receivers, and the extras carry the
            // push type, its custom content and the activity to open.
            app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(app.getPackageName())
                    .putExtra("type", push).putExtra("custom_content", custom)
                    .putExtra("activity", "com.calreria.wejumppro.xg.XgFixActivity"));
            screen = follow(app, screen);
            System.out.println("== Toast: " + ShadowToast.getTextOfLatestToast());
        }

        System.out.println("== Screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size under the configured qualifiers, and
        // createBitmap throws if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Runs the looper, the services started and the screens opened until nothing changes for 3 s;
     * returns the screen then shown (one that finished at once, like XgFixActivity, is not).
     */
    private static Activity follow(Application app, Activity screen) throws Exception {
        long quietSince = System.currentTimeMillis();
        // Only a newly opened activity restarts the quiet timer; looper work and started services
        // alone do not, so follow returns three seconds after the last activity start.
        while (System.currentTimeMillis() - quietSince < 3000) {
            // idleFor advances the paused main looper's clock by 100 ms and runs what falls due,
            // while the real sleep gives request threads time to post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            // Each started service is taken off the queue, built from its intent, created and sent
            // one start command with flags 0 and start id 1.
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(Service.class), service).create().startCommand(0, 1);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents without a component, such as implicit ones, are consumed and ignored and do
            // not restart the timer.
            if (next != null && next.getComponent() != null) {
                Activity opened = run(next);
                // An activity that finishes during its own setup leaves the earlier screen as the
                // one reported.
                screen = opened.isFinishing() ? screen : opened;
                quietSince = System.currentTimeMillis();
            }
        }

        return screen;
    }

    private static Activity run(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // isShown is false if this view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Non-empty text is printed; otherwise the hint is printed in parentheses if one is
            // set, and a field with neither prints nothing.
            if (tv.getText().length() > 0) {
                System.out.println("   " + tv.getText());
            } else if (tv.getHint() != null) {
                System.out.println("   (" + tv.getHint() + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
