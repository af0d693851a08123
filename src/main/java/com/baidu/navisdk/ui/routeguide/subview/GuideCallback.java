package com.baidu.navisdk.ui.routeguide.subview;

/**
 * Handed in by the navigation host with each guidance panel; the panels keep it for the host.
 */
public interface GuideCallback {
}
