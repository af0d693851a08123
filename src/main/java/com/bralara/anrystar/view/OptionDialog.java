/*
 * A thin Dialog subclass: setCustomView and setOutsideCancelable pass straight through to
 * setContentView and setCanceledOnTouchOutside.
 */
package com.bralara.anrystar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A titled dialog that shows one custom view, such as a list of choices.
 */
public class OptionDialog extends Dialog {

	public OptionDialog(Context context) {
		super(context);
	}

	public void setCustomView(View view) {
		setContentView(view);
	}

	public void setOutsideCancelable(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
	}
}
