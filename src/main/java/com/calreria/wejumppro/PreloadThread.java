/*
 * Imports the company database on a background thread using the application context, then sends
 * message 5 to the splash handler if it exists.
 */
package com.calreria.wejumppro;

import com.calreria.wejumppro.util.CompanyDbManager;

class PreloadThread extends Thread {
    final SplashActivity splashActivity;

    PreloadThread(SplashActivity activity) {
        splashActivity = activity;
    }

    @Override
    public void run() {
        CompanyDbManager.importCompanyDb(splashActivity.getApplicationContext());
        if (splashActivity.splashHandler != null) {
            splashActivity.splashHandler.sendEmptyMessage(5);
        }
    }
}
