/*
 * All three animation callbacks are empty, so attaching this listener changes nothing about the
 * slide-in, and the stored view is not read.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.animation.Animation;

/**
 * Slide-in of the road-name panel: the text is already shown when it starts, so nothing follows.
 */
class WeekInAnimationListener implements Animation.AnimationListener {
    final RouteGuideView view;

    WeekInAnimationListener(RouteGuideView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Unlike the slide-out listener, nothing is hidden here, so the road-name text stays as it was
     * when the animation began.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
