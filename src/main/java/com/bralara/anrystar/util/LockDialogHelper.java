/*
 * Gates launching an app behind a numeric password. showPasswordDialog either launches at once,
 * when AppSettings says the password was entered recently, or builds a dialog whose buttons are
 * wired to CancelClickListener and ConfirmClickListener. A successful confirm calls
 * scheduleLockReset, whose ResetLockTask clears the flag 60 seconds later, so the shortcut holds
 * only for that minute.
 */
package com.bralara.anrystar.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.AppInfo;

import java.util.Timer;

public class LockDialogHelper {

    /**
     * 显示需要输入密码的对话框
     */
    public static void showPasswordDialog(final Context context, final String packageName) {
        AppSettings appSettings = AppSettings.getInstance(context);
        // Unlocked within the last minute: skip the password but still turn mobile data on, as a
        // successful confirm does.
        if (appSettings.isEnterPassword()) {
            NetworkUtil.enableMobileData(context);
            AppHelper.launchApp(context, packageName);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back and outside taps cannot close the dialog, so it ends only through the cancel
        // button, which turns mobile data off, or a correct password.
        builder.setCancelable(false);
        View passwordInputView = View.inflate(context, R.layout.dialog_input_password, null);
        ImageView iv_app_icon = (ImageView) passwordInputView.findViewById(R.id.iv_app_icon);
        TextView tv_app_name = (TextView) passwordInputView.findViewById(R.id.tv_app_name);

        // 获取要打开的应用的信息
        AppInfo appInfo = AppHelper.getLauncherAppInfo(context, packageName);

        iv_app_icon.setImageDrawable(appInfo.getIcon());
        tv_app_name.setText(appInfo.getAppName());

        final EditText et_input_appwidget_password = (EditText) passwordInputView.findViewById(R.id.et_input_pwd_text);
        et_input_appwidget_password.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_input_appwidget_password.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard at once so digits can be typed without tapping the
        // field.
        inputManager.showSoftInput(et_input_appwidget_password, InputMethodManager.SHOW_FORCED); //显示输入法

        final Button bt_input_password_cancel = (Button) passwordInputView.findViewById(R.id.bt_input_pwd_cancel);
        final Button bt_input_password_ok = (Button) passwordInputView.findViewById(R.id.bt_input_pwd_confirm);

        builder.setView(passwordInputView);

        final AlertDialog dialog = builder.create();
        bt_input_password_cancel.setOnClickListener(new CancelClickListener(context, dialog));
        // The last argument is the package name, which UnlockThread launches.
        bt_input_password_ok.setOnClickListener(new ConfirmClickListener(et_input_appwidget_password,
                context, dialog, packageName));
        dialog.show();
    }

    /**
     * 一分钟后重置锁， 当用户输入密码进入锁定程序后， 60秒后回重置，需要再次输入密码进行解锁
     */
    public static void scheduleLockReset(Context context) {
        // Each call makes its own Timer, so two unlocks in a row give two resets, each 60000 ms
        // after its own unlock.
        Timer timer = new Timer();
        timer.schedule(new ResetLockTask(context, timer), 1000*60);
    }
}
