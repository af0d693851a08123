/*
 * Returns true for every event without looking at it, so the panel claims each gesture it
 * receives; the stored view is never read.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the guidance panel stop there and do not reach the map below it.
 */
class WeekTouchListener implements View.OnTouchListener {
    final RouteGuideView view;

    WeekTouchListener(RouteGuideView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
