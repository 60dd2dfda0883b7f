/*
 * Shows the splash layout, runs app setup and starts a preload thread, then waits on its own
 * Handler before choosing the next screen. The Handler is created before the thread starts, and
 * the activity is passed to that thread. On destroy, queued messages are dropped and the Handler
 * field is cleared.
 */
package com.calreria.wejumppro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calreria.wejumppro.activity.LoginActivity;
import com.calreria.wejumppro.app.WeJumpProApp;

/**
 * Launcher. Starts the app (initApp), imports the bundled company table on PreloadThread, then
 * opens the login screen, or the main tabs when a valid token is cached.
 */
public class SplashActivity extends Activity implements Handler.Callback {

    /**
     * PreloadThread posts 5 here once the company table is ready.
     */
    Handler splashHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Created before PreloadThread starts, since the thread is handed this activity and
        // reports back through this handler.
        splashHandler = new Handler(this);
        WeJumpProApp.instance.initApp();
        new PreloadThread(this).start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 5) {
            // isLoggedIn picks main tabs or login. finish takes the splash off the back stack, so
            // Back does not return to it.
            Class next = WeJumpProApp.isLoggedIn() ? MainTabActivity.class : LoginActivity.class;
            startActivity(new Intent(this, next));
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Messages already queued are removed, so none of them reaches handleMessage after the
        // activity is gone.
        splashHandler.removeCallbacksAndMessages(null);
        splashHandler = null;
    }
}
