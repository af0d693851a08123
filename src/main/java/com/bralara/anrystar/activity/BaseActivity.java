/*
 * Common base for the app's activities. Before super.onCreate it applies the saved theme and font
 * scale, then sets the title layout and prepares the shared helpers. The settings, vibrator and
 * service controller are static, so they are created once and shared by every subclass instance;
 * later instances only call reset on the existing controller with themselves. The lifecycle hooks
 * report page start, resume, pause and stop to the analytics agents, and onDestroy stops the
 * controller's services.
 */
package com.bralara.anrystar.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.Toast;

import com.bralara.anrystar.R;
import com.bralara.anrystar.sms.AppearanceHelper;
import com.bralara.anrystar.service2.ServiceController;
import com.bralara.anrystar.util.AppSettings;
import com.bralara.anrystar.util.CustomToast;
import com.bralara.anrystar.util.PreferenceHelper;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {

    protected static AppSettings appSettings;

    protected static Vibrator vibrator;

    protected static ServiceController serviceController;

    protected Context context;

    protected AppearanceHelper appearanceHelper;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // The theme has to be applied before super.onCreate and setContentView so that the
        // inflated views use it.
        applyAppearance();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);

        initServices();

    }

    private void initServices() {
        context = this;
        if (appSettings == null) {
            appSettings = AppSettings.getInstance(context);
        }
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        // A later activity passes itself to reset on the existing controller instead of creating
        // another one.
        if (serviceController == null) {
            serviceController = new ServiceController(this);
        } else {
            serviceController.reset(this);
        }
    }

    /**
     * Passes the intent to the shared service controller.
     */
    public void startControlledService(final Intent intent) {
        serviceController.startService(intent);
    }

    private void applyAppearance() {
        PreferenceHelper.initPreferences(this);
        if (appearanceHelper == null) {
            appearanceHelper = new AppearanceHelper(this);
        }
        appearanceHelper.applyTheme();
        appearanceHelper.applyFontScale();
    }


    public void showToast(final String message) {
        CustomToast.makeToast(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The page name is fixed, so every subclass reports as the same page.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

     @Override
     protected void onStart() {
     TestinAgent.onStart(this);
     super.onStart();
     }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

     @Override
     protected void onStop() {
     TestinAgent.onStop(this);
     super.onStop();
     }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs whenever any subclass instance is destroyed, so the shared controller's
        // services are stopped each time.
        serviceController.stopServices();
    }

    public void vibrateIfEnabled() {
        // Vibrates for 200 ms only when isVibrationSet() returns false.
        if (!appSettings.isVibrationSet()) {
            BaseActivity.vibrator.vibrate(200);
        }
    }

    @Override
    public void unregisterReceiver(final BroadcastReceiver receiver) {
        // Ignores null, so callers can unregister a receiver that was never created without
        // passing null to the framework.
        if (receiver != null) {
            super.unregisterReceiver(receiver);
        }
    }
    
    @Override
    public void recreate() {
        System.out.println("重启：" + getClass().getName());
        // Restarts by launching a new instance of the same concrete class and finishing this one,
        // instead of using the framework's in-place recreate. The new instance applies the theme
        // and font again in onCreate.
        startActivity(new Intent(BaseActivity.this, getClass()));
        finish();
    }

}
