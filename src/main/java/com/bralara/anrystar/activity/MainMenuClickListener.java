/*
 * One click listener serves the main screen's settings icon and every entry of the settings popup.
 * While activity.popupWindow is null, any click first inflates the popup, builds the PopupWindow
 * and wires its five entries back to this listener. A click on the icon opens the popup under it
 * and refreshes two tip badges. Each popup entry runs its action and closes the popup, and
 * vibration feedback comes before all of it.
 */
package com.bralara.anrystar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.util.AppHelper;

class MainMenuClickListener implements View.OnClickListener {

    /**
     * Views inside the popup are looked up once when the popup is built, and they stay null until
     * then.
     */
    private ImageView tipIcon;
	private LinearLayout rimiLayout;
	private TextView sysSettingView;
	private LinearLayout versionInfoLayout;
	private TextView homeSettingView;
	private ImageView tipIconVersion;
	private TextView feedbackView;

	MainMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        activity.vibrateIfEnabled();
        // The switch below depends on the popup and these view fields, which exist only after this
        // block has run once.
        if(activity.popupWindow == null) {
            activity.menuView = activity.getLayoutInflater().inflate(R.layout.popwindow, null, false);
            activity. popupWindow = new PopupWindow(activity.menuView, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // 点击其他地方消失
            activity.popupWindow.setFocusable(true);
            activity.popupWindow.setTouchable(true);
            // PopupWindow needs a background drawable for outside touches to close it. A
            // transparent one keeps the inflated layout's own look.
            activity.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            tipIcon = (ImageView) activity.menuView.findViewById(R.id.tip_icon);
            tipIconVersion = (ImageView) activity.menuView.findViewById(R.id.tip_icon_version);
            rimiLayout = (LinearLayout) activity.menuView.findViewById(R.id.rimiset);
            sysSettingView = (TextView) activity.menuView.findViewById(R.id.syssetting);
            versionInfoLayout = (LinearLayout) activity.menuView.findViewById(R.id.versioninfo);
            homeSettingView = (TextView) activity.menuView.findViewById(R.id.rimihomesetting);
            feedbackView = (TextView) activity.menuView.findViewById(R.id.tv_feedback);
            // Each popup entry reports back to this same listener, so its click returns through
            // onClick and is routed by view id.
            homeSettingView.setOnClickListener(this);
            versionInfoLayout.setOnClickListener(this);
            sysSettingView.setOnClickListener(this);
            rimiLayout.setOnClickListener(this);
            feedbackView.setOnClickListener(this);
        }
        // Any other view id gets only the vibration and the lazy setup.
        switch(v.getId()) {
            case R.id.seticon:
                if(activity.popupWindow.isShowing()) {
                    activity.popupWindow.dismiss();
                }
                activity.popupWindow.showAsDropDown(v);
                // The settings badge shows while isSettingsComplete() is false, and the version
                // badge shows while AppHelper reports a newer version. Both are recomputed every
                // time the popup opens.
                if(!activity.isSettingsComplete()){
                    tipIcon.setVisibility(View.VISIBLE);
                } else{
                    tipIcon.setVisibility(View.GONE);
                }
                if (AppHelper.hasNewVersion(activity)) {
                    tipIconVersion.setVisibility(View.VISIBLE);
                } else {
                    tipIconVersion.setVisibility(View.GONE);
                }
                break;
            case R.id.rimiset:
                activity.guardRimiSettings(v);
                // Each entry calls its action first and then dismisses the popup, so the popup
                // closes whichever entry was chosen.
                activity.popupWindow.dismiss();
                break;
            case R.id.syssetting:
            	activity.guardSystemSettings(v);            	
                activity.popupWindow.dismiss();
                break;
            case R.id.rimihomesetting:
                activity.showWarnClearHome();
                activity.popupWindow.dismiss();
                break;
            case R.id.versioninfo:
            {
                Intent intent = new Intent(activity.context, VersionUpdateActivity.class);
                activity.startActivity(intent);
                activity.popupWindow.dismiss();
                break;
            }
            case R.id.tv_feedback: 
                showFeedback(v);
                activity.popupWindow.dismiss();
                break;
        }
    }

    /**
     * Starts FeedbackActivity from the main activity.
     */
    private void showFeedback(View v) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }
	final MainActivity activity;
}
