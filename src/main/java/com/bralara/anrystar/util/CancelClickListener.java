/*
 * Handles the cancel button of the password dialog: it turns mobile data off and closes the dialog
 * without launching anything.
 */
package com.bralara.anrystar.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * 输入密码对话框取消按钮的点击监听器
 */
class CancelClickListener implements View.OnClickListener {
    private final Context context;
    private final AlertDialog dialog;

    CancelClickListener(Context context, AlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NetworkUtil.disableMobileData(context);
        dialog.dismiss();
    }
}
