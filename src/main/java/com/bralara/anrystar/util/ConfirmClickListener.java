/*
 * Handles the confirm button of the password dialog built by LockDialogHelper. On an exact text
 * match with the stored password it closes the dialog, shows a loading dialog, turns on mobile
 * data and starts UnlockThread, which later closes the loading dialog and launches the package; it
 * then sets the unlocked flag and schedules its reset. A wrong entry shows an error toast and
 * empties the field.
 */
package com.bralara.anrystar.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bralara.anrystar.R;

/**
 * 输入密码对话框确定按钮的监听器
 */
 class ConfirmClickListener implements View.OnClickListener {
    private final EditText input;
    private final Context context;
    private final AlertDialog dialog;
    private final String packageName;

    ConfirmClickListener(EditText input, Context context, AlertDialog dialog, String packageName) {
        this.input = input;
        this.context = context;
        this.dialog = dialog;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        AppSettings appSettings = AppSettings.getInstance(context);
        String enterPassword = this.input.getText().toString();
        String correctPassword = appSettings.getSadPassword();
        if(enterPassword.equals(correctPassword)){
            //隐藏输入密码的对话框
            dialog.dismiss();

            //打开数据流量
            LoadingDialog.show(context, context.getString(R.string.opening_gprs));
            NetworkUtil.enableMobileData(context);

            // The thread waits, then closes the loading dialog and launches the package.
            UnlockThread unlockThread = new UnlockThread(this, context, packageName);
            unlockThread.start();
            // While this flag is true, showPasswordDialog skips the dialog and launches directly.
            appSettings.setEnterPassword(true); // 设置已经解锁成功
            LockDialogHelper.scheduleLockReset(context); // 60秒后重置锁
        }else{
            //弹出错误提示
            CustomToast.makeToast(context, context.getResources().getString(R.string.psw_error), Toast.LENGTH_SHORT).show();
            //清空输入框
            this.input.setText("");
        }
    }
}
