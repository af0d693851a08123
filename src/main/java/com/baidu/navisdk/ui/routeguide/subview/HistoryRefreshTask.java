/*
 * Each run calls refreshNaviHistory on the stored view once, and the thread is whichever one the
 * caller runs this on.
 */
package com.baidu.navisdk.ui.routeguide.subview;

/**
 * Rewrites the continue-navigation history off the calling thread.
 */
class HistoryRefreshTask implements Runnable {
    final RouteGuideView view;

    HistoryRefreshTask(RouteGuideView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.refreshNaviHistory();
    }
}
