/*
 * Shows a lock screen with time, date, lunar date, charging state, and counts of unread messages
 * and missed calls. A Timer runs a task every second, and a handler is kept for messages; both are
 * built with this activity. Two receivers, for screen-on and battery changes, are registered in
 * onCreate and unregistered in onDestroy. onResume finishes the screen when LockScreenService
 * holds a nonzero screen-on time, and it always refreshes the counts. Tapping the unlock icon
 * closes the screen, and tapping a count opens messages or the call log first.
 */
package com.bralara.anrystar.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.service.LockScreenService;
import com.bralara.anrystar.util.CalendarHelper;
import com.bralara.anrystar.util.CallLogHelper;

import java.util.Calendar;
import java.util.Timer;

public class LockScreenActivity extends BaseActivity implements View.OnClickListener {

    TextView timeView;

    TextView dateView;

    TextView lunarView;

    private ImageView unlockIcon;
    private ImageView unlockBg;

    private final int defaultValue = 1;

    TextView chargingView;

    private TextView smsMissView;
    private TextView callMissView;

    Handler handler = new LockScreenHandler(this);

    CalendarHelper calendarHelper;

    private LockScreenBatteryReceiver batteryReceiver;

    long lastResumeTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lockscreen_activity);

        // The font is loaded from assets on every creation and applied only to the time view.
        Typeface f = Typeface.createFromAsset(getAssets(), "fonts/X360.ttf");
        timeView = (TextView) findViewById(R.id.tv_time);
        timeView.setTypeface(f);

        dateView = (TextView) findViewById(R.id.tv_date_week);
        lunarView = (TextView) findViewById(R.id.tv_lunar_data);
        chargingView = (TextView) findViewById(R.id.tv_battery_charging);

        smsMissView = (TextView) findViewById(R.id.tv_sms_miss);
        callMissView = (TextView) findViewById(R.id.tv_call_miss);
        unlockIcon = (ImageView) findViewById(R.id.iv_unlock);
        unlockBg = (ImageView) findViewById(R.id.iv_unlock_bg);

        calendarHelper = new CalendarHelper(Calendar.getInstance());
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.unlock_bg);
        unlockBg.startAnimation(rotateAnim);
        unlockIcon.setOnClickListener(this);
        smsMissView.setOnClickListener(this);
        callMissView.setOnClickListener(this);

        // 注册IntentFilter
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);

        // screenReceiver is a field initialised when the object is constructed, so it already
        // exists here even though it is declared further down.
        registerReceiver(screenReceiver, filter);

        batteryReceiver = new LockScreenBatteryReceiver(this);
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, batteryFilter);

        // 启动定时器
        startTimer();

    }


    @Override
    protected void onResume() {
        // Recorded before the finish check, so this resume's time is stored even when the screen
        // closes.
        lastResumeTime = System.currentTimeMillis();
        // Any nonzero value makes the screen close, but finish does not return, so the counts
        // below are still refreshed.
        if (LockScreenService.lastScreenOnTime != 0) {
            finish();
        }

        refreshMissedCounts();


        super.onResume();

    }

    private void refreshMissedCounts() {
        // Messages are counted from settings and calls from the call log; a count of zero or less
        // hides its badge.
        int smsCount = appSettings.getEnterMessageCount();
        if (smsCount > 0) {
            smsMissView.setVisibility(View.VISIBLE);
            smsMissView.setText(String.valueOf(smsCount));
        } else {
            smsMissView.setVisibility(View.GONE);
        }

        int callCount = CallLogHelper.countNewMissedCalls(this);
        if (callCount > 0) {
            callMissView.setVisibility(View.VISIBLE);
            callMissView.setText(String.valueOf(callCount));
        } else {
            callMissView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the two registerReceiver calls in onCreate.
        unregisterReceiver(screenReceiver);
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver screenReceiver = new LockScreenReceiver(this) ;


    private void startTimer() {
        // 设置0s后执行，1秒执行一次的循环计时器
        new Timer().schedule(new LockScreenTimerTask(this), 0, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key events are swallowed here so that this handler never lets them leave
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onClick(View v) {
        vibrateIfEnabled();
        switch (v.getId()) {
            case R.id.iv_unlock:
                finish();
                break;
            case R.id.tv_sms_miss:
                startActivity(new Intent(this, MessageActivity2.class));
                finish();
                break;

            case R.id.tv_call_miss:
                startActivity(new Intent(this, CalltabActivity.class));
                finish();
                break;
        }
    }

}
