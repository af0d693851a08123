/*
 * The view's road-name text is hidden only when the slide-out finishes, and the start and repeat
 * callbacks do nothing.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;
import android.view.animation.Animation;

/**
 * Slide-out of the road-name panel: once it has slid out, the road-name text is hidden.
 */
class WeekOutAnimationListener implements Animation.AnimationListener {
    final RouteGuideView view;

    WeekOutAnimationListener(RouteGuideView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding at the end lets the slide play on visible text, and GONE rather than INVISIBLE
        // also gives up its layout space.
        view.roadNameText.setVisibility(View.GONE);
    }
}
