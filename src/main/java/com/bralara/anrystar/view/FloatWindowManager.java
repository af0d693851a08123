/*
 * Keeps one overlay view above other apps through the WindowManager. A single instance, built from
 * the application context, holds the current view and whether it is attached. setView swaps the
 * view, show attaches it, hide detaches it and close forgets it. The shown flag keeps addView and
 * removeView paired.
 */
package com.bralara.anrystar.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮窗：来电界面浮在其他界面之上。一次只显示一个视图；close 之后 hide 不做任何事。
 */
public class FloatWindowManager {

	private static FloatWindowManager instance;
	private final WindowManager windowManager;
	private View view;
	private boolean shown;

	private FloatWindowManager(Context context) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public static synchronized FloatWindowManager getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the singleton from holding on to an Activity.
			instance = new FloatWindowManager(context.getApplicationContext());
		}
		return instance;
	}

	/** 换掉要显示的视图；正在显示的旧视图先移除 */
	public void setView(View view) {
		// Passing the view already set does nothing, so a view already on screen stays there.
		if (this.view != view) {
			hide();
			this.view = view;
		}
	}

	public void show() {
		if (view == null || shown) {
			return;
		}
		// API 26 and later require TYPE_APPLICATION_OVERLAY for windows over other apps; older
		// versions use TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input to the windows below.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		windowManager.addView(view, params);
		// The flag is set only after addView returns, so an addView that throws leaves shown
		// false.
		shown = true;
	}

	public void hide() {
		if (shown) {
			windowManager.removeView(view);
			shown = false;
		}
	}

	public void close() {
		hide();
		view = null;
	}
}
