/*
 * Clears the AppSettings unlocked flag when its Timer fires, so the next launch through
 * LockDialogHelper asks for the password again.
 */
package com.bralara.anrystar.util;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 重置解锁标志位的任务
 */
class ResetLockTask extends TimerTask {
    private final Context context;
    private final Timer timer;

    ResetLockTask(Context context, Timer timer) {
        this.context = context;
        this.timer = timer;
    }

    @Override
    public void run() {
        AppSettings.getInstance(context).setEnterPassword(false);
        System.out.println("重置标志位..........");
        // Its one task done, the Timer's thread ends.
        timer.cancel();
    }
}
