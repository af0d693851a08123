/*
 * Robolectric tests of the two navigation views as NaviHost wires them: guidance steps drive a
 * progress bar, distance, icon and road labels, totals fill distance and time, near-node updates
 * prune the static via-node list, call levels pick an icon, and zoom levels pick a scale label.
 * The static BNavConfig locate mode and RoutePlanModel node list are shared by all views, so setUp
 * resets both before building a new panel.
 */
package com.bralara.anrystar.navi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.control.MapController;
import com.baidu.navisdk.ui.routeguide.subview.MessageScaleView;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideView;
import com.bralara.anrystar.Host;
import com.bralara.anrystar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NaviViewsTest {
    private Context c;
    private View panel;

    @Before
    public void setUp() {
        Host.freshProcess();
        c = RuntimeEnvironment.getApplication();
        // Mode 1 is the baseline; callLevelPicksIconUnlessLocateMode2 switches it to 2, and
        // without this reset that change would reach later tests.
        BNavConfig.pRGLocateMode = 1;
        RoutePlanModel.sNavNodeList = new ArrayList<Object>();
        panel = NaviHost.panel(c);
    }

    @Test
    public void hostFeedsGuidanceAndScale() {
        assertEquals("长安街 350米 1.2公里 1小时5分钟 500米", NaviHost.run(c));
    }

    @Test
    public void stepShowsProgressDistanceIconAndRoad() {
        RouteGuideView guide = new RouteGuideView(c, panel, null);
        // Progress is the covered share of the step: (1000 - 250) * 100 / 1000 = 75, and the
        // remaining label reads 250米.
        assertEquals(75, step(guide, 1, 1000, 250));
        assertEquals("250米", NaviHost.text(panel, R.id.nowtime));
        assertEquals(R.drawable.ico_call_out, icon(R.id.date));
        assertEquals("路", NaviHost.text(panel, R.id.callorsos));
        // Update type 7 leaves the bar at 75 and the distance at 250米, although it carries 900.
        assertEquals(75, step(guide, 7, 1000, 900));
        assertEquals("250米", NaviHost.text(panel, R.id.nowtime));
        // Clamped cases: remaining above start gives 0, a zero start gives 100, and zero remaining
        // gives 100. The repeat at 274 shows the zero-start step leaves nothing behind that
        // changes the next result.
        assertEquals(0, step(guide, 1, 1000, 1500));
        assertEquals(100, step(guide, 1, 0, 250));
        assertEquals(0, step(guide, 1, 1000, 1500));
        assertEquals(100, step(guide, 1, 1000, 0));
    }

    @Test
    public void totalsShowDistanceAndTime() {
        RouteGuideView guide = new RouteGuideView(c, panel, null);
        Bundle b = new Bundle();
        b.putInt("updatetype", 2);
        b.putInt("totaldist", 800);
        b.putInt("totaltime", 1500);
        // Totals also arrive through updateData when updatetype is 2: 800 m reads 800米 and 1500 s
        // reads 25分钟.
        guide.updateData(b);
        assertEquals("800米", NaviHost.text(panel, R.id.layout_sos));
        assertEquals("25分钟", NaviHost.text(panel, R.id.sms_text));
    }

    @Test
    public void viaNodeDroppedOnCallIconBelow120m() {
        RouteGuideView guide = new RouteGuideView(c, panel, null);
        RoutePlanModel.sNavNodeList.addAll(Arrays.asList("起点", "途经", "终点"));
        // Neither the out-call icon at 120 m nor the green icon at 50 m touches the list. The
        // missed-call icon at 119 m removes the middle entry and keeps start and end, and a second
        // one at 10 m leaves the two remaining entries alone.
        guide.updateGuideData(near(R.drawable.ico_call_out, 120));
        guide.updateGuideData(near(R.drawable.call_button_green, 50));
        assertEquals(3, RoutePlanModel.sNavNodeList.size());
        guide.updateGuideData(near(R.drawable.ico_call_miss, 119));
        assertEquals(Arrays.<Object>asList("起点", "终点"), RoutePlanModel.sNavNodeList);
        guide.updateGuideData(near(R.drawable.ico_call_miss, 10));
        assertEquals(2, RoutePlanModel.sNavNodeList.size());
    }

    @Test
    public void callLevelPicksIconUnlessLocateMode2() {
        RouteGuideView guide = new RouteGuideView(c, panel, null);
        // Level 2 gives the pressed icon, 5 the bell icon, and 6 the green icon with 6 written in
        // smsorcamera.
        guide.updateCallLevel(2);
        assertEquals(R.drawable.call_button_pressed, icon(R.id.sos_text));
        guide.updateCallLevel(5);
        assertEquals(R.drawable.call_icon_bell_no, icon(R.id.sos_text));
        guide.updateCallLevel(6);
        assertEquals(R.drawable.call_button_green, icon(R.id.sos_text));
        assertEquals("6", NaviHost.text(panel, R.id.smsorcamera));

        BNavConfig.pRGLocateMode = 2;
        // A fresh panel, because the first one already shows 6; in locate mode 2 the level text
        // stays empty and its view is hidden.
        View other = NaviHost.panel(c);
        new RouteGuideView(c, other, null).updateCallLevel(6);
        assertEquals(View.GONE, other.findViewById(R.id.smsorcamera).getVisibility());
        assertEquals("", NaviHost.text(other, R.id.smsorcamera));
    }

    @Test
    @Config(qualifiers = "w200dp")
    public void scaleStepsToALevelThatFitsHalfTheScreen() {
        MessageScaleView scale = new MessageScaleView(c, panel);
        MapController.getInstance().setZoomLevel(18);
        scale.updateScale();
        assertEquals("50米", NaviHost.text(panel, R.id.cb_is_select_all));
        MapController.getInstance().setZoomLevel(6);
        scale.updateScale();
        assertEquals("200公里", NaviHost.text(panel, R.id.cb_is_select_all));
        assertEquals(49, ((TextView) panel.findViewById(R.id.ll_message_fun)).getMaxWidth());
    }

    private int step(RouteGuideView guide, int type, int start, int remain) {
        Bundle b = new Bundle();
        b.putInt("updatetype", type);
        b.putInt("start_dist", start);
        b.putInt("remain_dist", remain);
        b.putInt("resid", R.drawable.ico_call_out);
        b.putString("road_name", "路");
        guide.updateData(b);
        // Returns the calendar bar's progress after the update, which is the value the step cases
        // compare.
        return ((ProgressBar) panel.findViewById(R.id.calendar)).getProgress();
    }

    /**
     * A bundle with no updatetype, meant for updateGuideData; only the icon and the remaining
     * distance change between calls.
     */
    private Bundle near(int resid, int remain) {
        Bundle b = new Bundle();
        b.putInt("resid", resid);
        b.putInt("remain_dist", remain);
        b.putInt("start_dist", 500);
        return b;
    }

    private int icon(int id) {
        // Robolectric records the resource a drawable was created from; that id identifies the
        // icon shown.
        return shadowOf(((ImageView) panel.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
