/*
 * Test host for the navigation SDK views: it builds a panel tree whose ids are the app's own,
 * attaches RouteGuideView and MessageScaleView to it, feeds them bundles and a zoom level, and
 * reads back the labels. panel must run before any view is built on it, since JarUtils.init is
 * called there first. run chains one guidance step, the route totals and a scale update and joins
 * five labels with spaces.
 */
package com.bralara.anrystar.navi;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.ui.routeguide.control.MapController;
import com.baidu.navisdk.ui.routeguide.subview.MessageScaleView;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideView;
import com.baidu.navisdk.util.jar.JarUtils;
import com.bralara.anrystar.R;

/**
 * The navigation host's part, in short: it hands the SDK the app's resources, builds the guidance
 * panel with the ids the two views look up, drives both views and prints what they show.
 */
public final class NaviHost {

    private NaviHost() {
    }

    /**
     * The view type behind each id matters: calendar is a horizontal ProgressBar whose progress
     * the tests read, battayinfotitle, date and sos_text are ImageViews for icons, and the ids in
     * the last loop are TextViews that text can read. layout_call holds callimg, layout_sms and
     * sos as children, while every other id sits directly under the root.
     */
    static View panel(Context c) {
        JarUtils.init(c);
        FrameLayout root = new FrameLayout(c);
        RelativeLayout call = add(root, new RelativeLayout(c), R.id.layout_call);
        add(call, new RelativeLayout(c), R.id.callimg);
        add(call, new RelativeLayout(c), R.id.layout_sms);
        add(call, new RelativeLayout(c), R.id.sos);
        add(root, new RelativeLayout(c), R.id.content);
        add(root, new FrameLayout(c), R.id.timeshow);
        add(root, new RelativeLayout(c), R.id.weekdates);
        add(root, new RelativeLayout(c), R.id.ll_message_select_all);
        add(root, new ProgressBar(c, null, android.R.attr.progressBarStyleHorizontal), R.id.calendar);
        add(root, new View(c), R.id.week);
        for (int id : new int[] {R.id.battayinfotitle, R.id.date, R.id.sos_text}) {
            add(root, new ImageView(c), id);
        }
        for (int id : new int[] {R.id.nowtime, R.id.callorsos, R.id.layout_sos, R.id.sms_text,
                R.id.smsorcamera, R.id.cb_is_select_all, R.id.ll_message_fun}) {
            add(root, new TextView(c), id);
        }
        return root;
    }

    /**
     * Returns the view with its own type, so a RelativeLayout added here can become the parent of
     * later calls.
     */
    private static <T extends View> T add(ViewGroup parent, T view, int id) {
        view.setId(id);
        parent.addView(view);
        return view;
    }

    /**
     * Throws ClassCastException if the id belongs to a non-TextView, and NullPointerException if
     * the panel lacks it.
     */
    static String text(View panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    /** Feeds one guidance step, the route totals and a zoom level; returns what the panel shows. */
    static String run(Context c) {
        View panel = panel(c);
        RouteGuideView guide = new RouteGuideView(c, panel, null);
        MessageScaleView scale = new MessageScaleView(c, panel);
        Bundle step = new Bundle();
        step.putInt("updatetype", 1);
        step.putInt("start_dist", 1000);
        step.putInt("remain_dist", 350);
        step.putInt("resid", R.drawable.ico_call_out);
        step.putString("road_name", "长安街");
        guide.updateData(step);
        Bundle totals = new Bundle();
        // Worked totals: 1234 m is shown as 1.2公里 and 3900 s, which is 65 minutes, as 1小时5分钟.
        totals.putInt("totaldist", 1234);
        totals.putInt("totaltime", 3900);
        guide.updateGuideData(totals);
        MapController.getInstance().setZoomLevel(15);
        scale.updateScale();
        guide.show();
        guide.slideInWeek();
        // Order of the joined labels: road name, remaining distance, total distance, total time,
        // scale label; with zoom 15 on the default screen the result is 长安街 350米 1.2公里 1小时5分钟
        // 500米.
        String shown = text(panel, R.id.callorsos) + " " + text(panel, R.id.nowtime) + " "
                + text(panel, R.id.layout_sos) + " " + text(panel, R.id.sms_text) + " "
                + text(panel, R.id.cb_is_select_all);
        System.out.println(shown);
        return shown;
    }
}
