/*
 * Asks for a password before letting the user past a lock. The typed text is compared with the
 * stored password from AppSettings; on a match the entered-password flag is set, a lock reset is
 * scheduled and the screen closes. Mobile data is enabled when the screen is created and disabled
 * when the user cancels. The back key is consumed, so it cannot close this screen.
 */
package com.bralara.anrystar.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bralara.anrystar.R;
import com.bralara.anrystar.util.AppSettings;
import com.bralara.anrystar.util.CustomToast;
import com.bralara.anrystar.util.LockDialogHelper;
import com.bralara.anrystar.util.NetworkUtil;

/**
 * 输入密码
 */
public class InputChildrenPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText passwordInput;
    private Button confirmButton;
    private Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去window最上面的一条状态栏信息
        setContentView(R.layout.activity_input_password);
        cancelButton = (Button) findViewById(R.id.bt_input_pwd_cancel);
        confirmButton = (Button) findViewById(R.id.bt_input_pwd_confirm);
        passwordInput = (EditText) findViewById(R.id.et_input_pwd_text);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        NetworkUtil.enableMobileData(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_input_pwd_confirm:
                verifyPassword();
                break;
            case R.id.bt_input_pwd_cancel:
                NetworkUtil.disableMobileData(this);
                finish();
                break;
        }
    }

    private void verifyPassword() {
        String password = passwordInput.getText().toString();
        // Empty input is rejected first, with its own message, before any comparison.
        if (TextUtils.isEmpty(password)) {
            CustomToast.makeToast(InputChildrenPwdActivity.this, "密码不能为空！",
                    Toast.LENGTH_SHORT).show();

        } else if (!password.equals(AppSettings.getInstance(this).getSadPassword())) {
            // The comparison uses String.equals, so it is exact and case-sensitive.
            CustomToast.makeToast(InputChildrenPwdActivity.this, "密码不正确！",
                    Toast.LENGTH_SHORT).show();
        } else {
            // 正确
            AppSettings.getInstance(this).setEnterPassword(true);
            // The flag is stored before the reset is scheduled and before finishing, so later
            // readers see the password as entered.
            LockDialogHelper.scheduleLockReset(this);
            finish();// 退出该activity
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true swallows the back key; every other key gets the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
