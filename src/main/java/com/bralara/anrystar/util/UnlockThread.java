/*
 * Runs off the UI thread so it can wait 2 seconds after mobile data was switched on, then closes
 * the loading dialog and launches the unlocked package.
 */
package com.bralara.anrystar.util;

import android.content.Context;
import android.os.SystemClock;

class UnlockThread extends Thread{
    // 内部类创建外部类对象必须要有外部类的引用
    final ConfirmClickListener confirmListener;

    private final Context u_context; // 注意类中变量同名不要引起混乱,要用this
    private final String u_packageName;

    UnlockThread(ConfirmClickListener confirmListener, Context context, String packageName) {
        this.confirmListener = confirmListener;
        this.u_context = context;
        this.u_packageName = packageName;
    }
    public void run(){
        SystemClock.sleep(2000);
        LoadingDialog.dismiss();
        AppHelper.launchApp(u_context, u_packageName);
    }
}
