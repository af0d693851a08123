/*
 * Drives a route-guidance panel built from views found in a supplied layout: a turn icon, a
 * progress bar, remaining, total-distance and total-time texts, a road name and a call-level
 * indicator. updateData and updateGuideData read Bundles keyed by names such as remain_dist,
 * start_dist, resid, road_name, totaldist and totaltime, then route the values into updateProgress
 * and the span-formatting setters. Those setters shrink the non-numeric parts of each string.
 * show, hide and the week slide methods toggle visibility and animations. Approaching certain turn
 * icons, updateGuideData drops a node from the shared RoutePlanModel.sNavNodeList and starts a
 * HistoryRefreshTask thread.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.model.ContinueNaviHistoryHelper;
import com.baidu.navisdk.util.SysOSAPI;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.logic.RoutePlanUtil;
import com.bralara.anrystar.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 路线类导航
 */
public class RouteGuideView extends BaseGuideView {
    /**
     * Set true by show and false by hide.
     */
    private boolean shown;
    HashMap<String, Integer> cache = new HashMap<String, Integer>();
    /**
     * The default of 15 is replaced in the constructor by 15 scaled by screen density. It is used
     * for the non-numeric spans of the total time and total distance.
     */
    private int sizeSmall = 15;
    /**
     * Replaced the same way as sizeSmall; it sizes the non-numeric spans of the remaining
     * distance.
     */
    private int sizeLarge = 15;
    Context context;
    private ImageView turnIcon;
    private TextView remainDistanceText;
    private ProgressBar progressBar;
    private RelativeLayout contentLayout;
    private RelativeLayout weekDatesLayout;
    private View weekView;
    private RelativeLayout callLayout;
    TextView roadNameText;
    private RelativeLayout callImageLayout;
    private RelativeLayout smsLayout;
    private RelativeLayout sosLayout;
    private TextView totalDistanceText;
    private TextView totalTimeText;
    private ImageView callLevelIcon;
    private TextView callLevelText;
    FrameLayout timeShowLayout;
    ImageView batteryInfoTitle;

    /**
     * The lookup order matters: callLayout must be found before its child views are looked up
     * inside it. If the layout lacks that id, findViewById returns null and the next call throws.
     * updateCallButton runs after callLevelIcon and callLevelText are bound, and onInit runs last.
     */
    public RouteGuideView(Context ctx, View layout,  GuideCallback callback) {
        this.context = ctx;
        this.callback = callback;
        contentLayout = (RelativeLayout) layout.findViewById(R.id.content);
        timeShowLayout = (FrameLayout)layout.findViewById(R.id.timeshow);
        weekDatesLayout = (RelativeLayout) layout.findViewById(R.id.weekdates);
        batteryInfoTitle = (ImageView) layout.findViewById(R.id.battayinfotitle);
        callLayout = (RelativeLayout) layout.findViewById(R.id.layout_call);
        callImageLayout = (RelativeLayout) callLayout.findViewById(R.id.callimg);
        smsLayout = (RelativeLayout) callLayout.findViewById(R.id.layout_sms);
        sosLayout = (RelativeLayout) callLayout.findViewById(R.id.sos);
        // 实时导航信息
        turnIcon = (ImageView) layout.findViewById(R.id.date);
        remainDistanceText = (TextView) layout.findViewById(R.id.nowtime);
        progressBar = (ProgressBar) layout.findViewById(R.id.calendar);
        // Starts the bar empty until the first distance update arrives.
        progressBar.setProgress(0);

        weekDatesLayout.setOnTouchListener(new WeekDatesTouchListener(this));
        weekView = layout.findViewById(R.id.week);
        roadNameText = (TextView) layout.findViewById(R.id.callorsos);
        totalDistanceText = (TextView) layout.findViewById(R.id.layout_sos);
        totalTimeText = (TextView) layout.findViewById(R.id.sms_text);
        weekView.setOnTouchListener(new WeekTouchListener(this));
        callLevelIcon = (ImageView) layout.findViewById(R.id.sos_text);
        callLevelText = (TextView) layout.findViewById(R.id.smsorcamera);

        updateCallButton();

        sizeSmall = (int) (15 * SysOSAPI.density);
        sizeLarge = (int) (15 * SysOSAPI.density);

        onInit();
    }

    /**
     * When BNavConfig.pRGLocateMode is 2, the icon is grey and the level text is hidden with GONE.
     * In any other mode the pressed icon is used and the text is shown. The icon is made visible
     * in both cases.
     */
    private void updateCallButton() {
        if (BNavConfig.pRGLocateMode == 2) {
            callLevelIcon.setImageDrawable(JarUtils.getResources().getDrawable(R.drawable.call_button_gray_selector));
            callLevelText.setVisibility(View.GONE);
        } else {
            callLevelIcon.setImageDrawable(JarUtils.getResources().getDrawable(R.drawable.call_button_pressed));
            callLevelText.setVisibility(View.VISIBLE);
        }
        callLevelIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        LogUtil.e("RouteGuide", "show BEGIN");
        contentLayout.setVisibility(View.VISIBLE);
        weekView.setVisibility(View.VISIBLE);
        shown = true;
    }

    @Override
    public void hide() {
        // INVISIBLE, unlike GONE, keeps the views' space in the layout, so surrounding views do
        // not shift.
        contentLayout.setVisibility(View.INVISIBLE);
        weekView.setVisibility(View.INVISIBLE);
        shown = false;
    }

    /**
     * A null bundle is ignored. Bundle.getInt returns 0 for a missing key, so a bundle without
     * updatetype falls through to the logging branch. Type 1 updates the current-step fields and
     * type 2 updates the route totals.
     */
    public void updateData(Bundle bundle) {
        if (bundle != null) {
            LogUtil.e("RouteGuide", "updateData");

            int updateType = bundle.getInt("updatetype");
            if (1 == updateType) {
                int remainDis = bundle.getInt("remain_dist");
                int startDis = bundle.getInt("start_dist");
                LogUtil.e("RouteGuide", "next road startDist = " + startDis + " Rem = " + remainDis);
                updateProgress(remainDis, startDis);
                StringBuffer sbDis = new StringBuffer();
                RoutePlanUtil.formatDistance(remainDis, RoutePlanUtil.UnitLangEnum.ZH, sbDis);
                if (null != sbDis) {
                    setRemainDistanceText(sbDis.toString());
                }
                if (bundle.containsKey("resid")) {
                    int resid = bundle.getInt("resid");
                    turnIcon.setImageDrawable(JarUtils.getResources().getDrawable(resid));

                }
                if (bundle.containsKey("road_name")) {
                    String nextRoadName = bundle.getString("road_name");
                    LogUtil.e("RouteGuide", nextRoadName);
                    roadNameText.setText(nextRoadName);

                }

            } else if (2 == updateType){
                int total_dist = bundle.getInt("totaldist");
                int total_time = bundle.getInt("totaltime");
                StringBuffer sb = new StringBuffer();
                RoutePlanUtil.formatDistance(total_dist, RoutePlanUtil.UnitLangEnum.ZH, sb);
                setTotalDistanceText(sb.toString());
                setTotalTimeText(RoutePlanUtil.formatTime2(total_time, 2));

            } else {
                LogUtil.e("RouteGuide", "SimpleGuideModel updateType = " + updateType);
            }
        }
    }
    /**
     * Progress is the percentage of the step already covered. Example: startDis 1000 and remainDis
     * 250 give (1000-250)*100/1000 = 75. A remaining distance larger than the start gives 0, and a
     * zero or negative value for either distance gives 100.
     */
    private void updateProgress(int remainDis, int startDis) {
        int seek;
        if (remainDis > 0 && startDis > 0) {
            if (remainDis > startDis) {
                seek = 0;
            } else {
                seek = (startDis - remainDis) * 100 / startDis;
            }

        } else {
            seek = 100;
        }
        LogUtil.e("RouteGuide", "next road Pos = " + seek + " startDist = " + startDis + " Rem = " + remainDis);
        progressBar.setProgress(seek);
    }

    /**
     * Ignored when pRGLocateMode is 2, matching updateCallButton, which hides the text in that
     * mode. Levels below 3, 3 to 5, and above 5 each pick a different icon. The Integer is
     * unboxed, so it must not be null.
     */
    public void updateCallLevel(Integer calllevel) {
        if (BNavConfig.pRGLocateMode != 2) {
            int level = calllevel;
            if (level < 3) {
                callLevelIcon.setImageDrawable(JarUtils.getResources().getDrawable(R.drawable.call_button_pressed));
            } else if (level >= 3 && level <=5) {
                callLevelIcon.setImageDrawable(JarUtils.getResources().getDrawable(R.drawable.call_icon_bell_no));
            } else if (level > 5) {
                callLevelIcon.setImageDrawable(JarUtils.getResources().getDrawable(R.drawable.call_button_green));
            }
            callLevelText.setText(calllevel.toString());
        }
    }

    /**
     * Each key is optional, so this can apply a partial update. Unlike updateData, the bundle is
     * not null-checked. resid starts at 0 and remain_dist at -1, so the node removal at the end
     * can only fire when this same bundle carries both keys.
     */
    public void updateGuideData(Bundle bundle) {
        int resid = 0;
        int remain_dist = -1;
        if (bundle.containsKey("resid")) {
            resid = bundle.getInt("resid");
            turnIcon.setImageDrawable(JarUtils.getResources().getDrawable(resid));
        }
        if (bundle.containsKey("remain_dist")) {
            remain_dist = bundle.getInt("remain_dist");
            int start_dist = bundle.getInt("start_dist");
            updateProgress(remain_dist, start_dist);
            StringBuffer sbDis = new StringBuffer();
            RoutePlanUtil.formatDistance(remain_dist, RoutePlanUtil.UnitLangEnum.ZH, sbDis);
            if (null != sbDis) {
                setRemainDistanceText(sbDis.toString());
            }
        }
        if (bundle.containsKey("road_name")) {
            String nextRoadName = bundle.getString("road_name");
            roadNameText.setText(nextRoadName);

        }
        if (bundle.containsKey("totaldist")) {
            int total_dist = bundle.getInt("totaldist");
            StringBuffer sb = new StringBuffer();
            RoutePlanUtil.formatDistance(total_dist, RoutePlanUtil.UnitLangEnum.ZH, sb);
            setTotalDistanceText(sb.toString());
        }

        if (bundle.containsKey("totaltime")) {
            int total_time = bundle.getInt("totaltime");
            setTotalTimeText(RoutePlanUtil.formatTime2(total_time, 2));
        }
        // Example: the node list holds three entries, resid is ico_call_out and remain_dist is 80.
        // Entry 1 is removed, leaving two, so later updates fail the size test and do not remove
        // again. The history rewrite runs on a new thread rather than the caller's.
        if ((RoutePlanModel.sNavNodeList.size()>= 3) && (resid == R.drawable.ico_call_miss ||
                resid == R.drawable.ico_call_out) && remain_dist < 120 && remain_dist >= 0) {
            RoutePlanModel.sNavNodeList.remove(1);
            new Thread(new HistoryRefreshTask(this)).start();

        }
    }

    /**
     * Rewrites the stored history from the current node list. Entry 0 is skipped, so a list of A,
     * B, C stores B and C after all earlier entries are cleared.
     */
    final void refreshNaviHistory() {
        ContinueNaviHistoryHelper.getInstance(context).clearAllHistories();
        for (int i =1;i < RoutePlanModel.sNavNodeList.size();i++) {
            ContinueNaviHistoryHelper.getInstance(context).addHistory(RoutePlanModel.sNavNodeList.get(i));
        }
    }

    public void clearCache() {
        cache.clear();
    }

    /**
     * 设定非数字部分的字号
     *
     * @param distance
     */
    private void setTotalTimeText(String distance) {

        // A null or empty string leaves the previous text on screen. Every run of characters other
        // than digits and '<' gets the sizeSmall span. For a string like "1小时20分", "小时" and "分"
        // shrink while the digits keep the view's own size.
        if (!TextUtils.isEmpty(distance)) {

            SpannableString spannableString = new SpannableString(distance);

            // '.' is not excluded here, unlike in the distance setters, so a decimal point in a
            // time string would be shrunk too.
            String regex = "[^0-9<]+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(distance);
            while (matcher.find()) {

                spannableString.setSpan(new AbsoluteSizeSpan(sizeSmall), matcher.start(), matcher
                        .end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            totalTimeText.setText(spannableString);
        }
    }

    /**
     * 设定非数字部分的字号
     *
     * @param distance
     */
    private void setTotalDistanceText(String distance) {

        // Same scheme as the time text, except digits, '.' and '<' keep their size. For "3.5公里"
        // only "公里" gets the sizeSmall span.
        if (!TextUtils.isEmpty(distance)) {

            SpannableString spannableString = new SpannableString(distance);

            String regex = "[^0-9.<]+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(distance);
            while (matcher.find()) {

                spannableString.setSpan(new AbsoluteSizeSpan(sizeSmall), matcher.start(), matcher
                        .end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            totalDistanceText.setText(spannableString);
        }
    }

    /**
     * 设定非数字部分的字号
     *
     * @param distance
     */
    private void setRemainDistanceText(String distance) {

        // Same pattern as the total distance, but it uses sizeLarge and writes to the
        // remaining-distance view.
        if (!TextUtils.isEmpty(distance)) {

            SpannableString spannableString = new SpannableString(distance);

            String regex = "[^0-9.<]+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(distance);
            while (matcher.find()) {

                spannableString.setSpan(new AbsoluteSizeSpan(sizeLarge), matcher.start(), matcher
                        .end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            remainDistanceText.setText(spannableString);
        }
    }

    /**
     * Empty hook; the constructor calls it as its final step.
     */
    public void onInit() {
    }

    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The in-animation is attached only while roadNameText is not shown, so an already visible
     * panel does not replay it. Both views are then made visible, and the animation listener
     * receives this view.
     */
    public void slideInWeek() {
        if (weekView != null) {
            Animation ani;
            ani = JarUtils.loadAnimation(context, R.anim.navi_week_in);
            ani.setAnimationListener(new WeekInAnimationListener(this));
            if (!roadNameText.isShown()) {
                weekView.setAnimation(ani);
            }
            roadNameText.setVisibility(View.VISIBLE);
            weekView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Like slideInWeek, but with no animation listener, and roadNameText's visibility is left
     * unchanged.
     */
    public void showWeek() {
        if (weekView != null) {
            Animation ani;
            ani = JarUtils.loadAnimation(context, R.anim.navi_week_in);
            if (!roadNameText.isShown()) {
                weekView.setAnimation(ani);
            }
            weekView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The out-animation is attached only while roadNameText is shown. weekView itself is still set
     * VISIBLE here, so any hiding is left to WeekOutAnimationListener.
     */
    public void slideOutWeek() {
        if (weekView != null) {
            Animation ani;
            ani = JarUtils.loadAnimation(context, R.anim.navi_week_out);
            ani.setAnimationListener(new WeekOutAnimationListener(this));
            if (roadNameText.isShown()) {
                weekView.setAnimation(ani);
            }
            weekView.setVisibility(View.VISIBLE);
        }
    }

    public void setNightMode(boolean isNight) {
        // Only three views are checked for null; totalDistanceText, totalTimeText and
        // callLevelText are used without a check.
        if (weekDatesLayout != null && weekView != null && roadNameText != null) {
            weekDatesLayout.setBackgroundDrawable(isNight ? JarUtils.getResources().getDrawable(R.drawable.abc_ab_stacked_solid_dark_holo) : JarUtils.getResources().getDrawable(R.drawable.abc_ab_solid_light_holo));
            weekView.setBackgroundDrawable(isNight ? JarUtils.getResources().getDrawable(R.drawable.abc_ab_stacked_solid_dark_holo) : JarUtils.getResources().getDrawable(R.drawable.abc_ab_solid_light_holo));
            roadNameText.setTextColor(isNight ? 0xff4c535e : 0xffffffff);
            totalDistanceText.setTextColor(isNight ? 0xff4c535e : 0xffb3bcc1);
            totalTimeText.setTextColor(isNight ? 0xff4c535e : 0xffb3bcc1);
            callLevelText.setTextColor(isNight ? 0xff4c535e : 0xffb3bcc1);
        }
    }

    /**
     * Does nothing unless all three views exist. clearAnimation stops any animation pending on the
     * time layout so it appears at once. GONE removes the battery title from the layout entirely.
     */
    public void showTimeLayout() {
        if (contentLayout != null && timeShowLayout != null && batteryInfoTitle != null) {
            contentLayout.setVisibility(View.VISIBLE);
            timeShowLayout.setVisibility(View.VISIBLE);
            timeShowLayout.clearAnimation();
            batteryInfoTitle.setVisibility(View.GONE);

        }
    }

}
