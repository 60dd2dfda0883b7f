/*
 * Background thread that makes its own Looper and shows a long Toast using the crash handler's
 * context.
 */
package com.calreria.wejumppro.app;

import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short "crashed" notice while CrashHandler writes the log; a Toast needs a Looper, which
 * the crashing thread may not have.
 */
class CrashHandlerThread extends Thread {
    final CrashHandler handler;

    CrashHandlerThread(CrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(handler.context, "很抱歉，程序出现异常，即将退出。", Toast.LENGTH_LONG).show();
        // loop blocks this thread while the Toast is shown, so run does not return on its own.
        Looper.loop();
    }
}
