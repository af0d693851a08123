package com.bralara.anrystar.activity;

import android.graphics.Rect;
import android.os.Message;
import android.view.ViewTreeObserver;

/**
 * Tracks keyboard visibility. It sends message 4 only when visibility changes, not on every layout
 * pass.
 */
class KeyboardLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener{
	final EditedContactsActivity activity;
	private boolean keyboardVisible;
	
	KeyboardLayoutListener2(EditedContactsActivity editedActivity) {
		this.activity = editedActivity;
		keyboardVisible = false;
	}
	
	@Override
	public void onGlobalLayout() {
		// The root view height is stored in rootViewHeight for the handler. A gap above 20 px
		// counts as the keyboard being shown.
		Rect r = new Rect();
		// 获取当前界面可视部分
		activity.contentLayout.getWindowVisibleDisplayFrame(r);
		// 获取屏幕的高度
		activity.rootViewHeight = activity.contentLayout.getRootView()
				.getHeight();
		// 此处用来估算键盘的高度，键盘弹出的时候为一个较大的正数
		int heightDifference = activity.rootViewHeight - (r.bottom - r.top);
		// 如果键盘被弹出了，更改界面上面部分的高度；如果键盘被隐藏了，则恢复上面部分的高度
		if (heightDifference > 20) {
			// 如果有虚拟键盘被弹出来
			if (!keyboardVisible) {
				// The message object is the estimated keyboard height in pixels.
				keyboardVisible = true;
				System.out.println("显示虚拟键盘");
				Message msg = Message.obtain();
				msg.what = 4;
				msg.obj = heightDifference;
				activity.uiHandler.sendMessage(msg);
			}

		} else {
			// 虚拟键盘隐藏
			if (keyboardVisible) {
				// An empty message 4 restores full height.
				keyboardVisible = false;
				System.out.println("不显示虚拟键盘");
				activity.uiHandler.sendEmptyMessage(4);
				}
		}
	}

}
