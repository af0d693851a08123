/*
 * Sizes and labels an on-screen map scale bar, and restyles it for a hands-free mode. The
 * constructor looks up three views in a supplied layout. updateScale reads zoom level, screen
 * width and units per pixel from the MapController singleton, picks a scale distance whose bar
 * fits within half the screen, and writes the label and bar width. setHandsFreeMode swaps the
 * label color and the bar background.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.ui.routeguide.control.MapController;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.bralara.anrystar.R;

public class MessageScaleView {

    private Context context;

    private RelativeLayout selectAllLayout = null;
    private TextView scaleText = null;
    private TextView scaleBar = null;

    public MessageScaleView(Context context, View layout) {
        this.context = context;
        selectAllLayout = (RelativeLayout) layout.findViewById(R.id.ll_message_select_all);
        scaleText = (TextView) layout.findViewById(R.id.cb_is_select_all);
        scaleBar = (TextView) layout.findViewById(R.id.ll_message_fun);

    }

    public void updateScale() {
        int screenWidth = MapController.getInstance().getScreenWidth();
        int barWidth;
        int dis;
        int level = MapController.getInstance().getZoomLevel();
        double u = MapController.getInstance().getUnitsPerPixel();
        dis = MapController.getScaleDistance(level);
        LogUtil.e("Meter", "room updateScale dis=" + dis + " level=" + level + " u=" + u);

        // Bar width is the scale distance divided by map units per pixel, rounded up. u stays
        // fixed while the level changes, so only the distance returned for each level varies.
        barWidth = (int) Math.ceil(dis / u);

        // 比例尺像素长度超过 screenWidth 的一半时，逐级提高级别
        while (barWidth > (screenWidth / 2)) {
            if (level < 3 || level > 19)
                break;

            level++;
            dis = MapController.getScaleDistance(level);
            barWidth = (int) Math.ceil(dis / u);
        }

        String value;
        // Integer division drops the fraction: dis 1500 shows as 1 with the first unit string,
        // while 800 shows as 800 with the second.
        if (dis >= 1000) {
            value = dis / 1000 + JarUtils.getResources().getString(R.string.meter_scale_title1);
        } else {
            value = dis + JarUtils.getResources().getString(R.string.meter_scale_title2);
        }
        scaleText.setText(value);
        scaleBar.setWidth(barWidth);
    }

    public void showSelectAll() {
        if (selectAllLayout != null) {
            selectAllLayout.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NewApi")
    public void setHandsFreeMode(boolean isHandsMode) {
        // Each view is null-checked because findViewById in the constructor returns null when an
        // id is absent from the layout.
        if (scaleText != null) {
            scaleText.setTextColor(isHandsMode ? 0xff363a3e : 0xffeff0f0);
        }

        if (scaleBar != null) {
            scaleBar.setBackgroundDrawable(isHandsMode ? JarUtils.getResources().getDrawable(R.drawable.call_icon_hf_open)
                    : JarUtils.getResources().getDrawable(R.drawable.call_icon_keyboard));
        }
    }
}
