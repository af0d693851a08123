/*
 * Gives this thread its own looper so the Toast can show from it. Looper.loop then blocks the
 * thread until the looper quits.
 */
package com.bralara.anrystar.crash;

import android.os.Looper;
import android.widget.Toast;

/**
 * Shows the closing notice from a thread of its own, since the crashed thread may be the main one.
 */
class CrashReportThread extends Thread {
    final CrashHandler handler;

    CrashReportThread(CrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(handler.context, "很抱歉，程序出现异常，即将退出", Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
