/*
 * Subclasses implement show and hide, and nothing in this class assigns the shared callback field.
 */
package com.baidu.navisdk.ui.routeguide.subview;

/**
 * A guidance panel that the navigation host shows and hides, reporting back through its callback.
 */
public abstract class BaseGuideView {
    protected GuideCallback callback;

    public abstract void show();

    public abstract void hide();
}
