/*
 * Shows at most one blocking loading dialog at a time, built from the loading_dialog layout with
 * an animated image and a message line. The dialog stays in a static field from show until
 * dismiss.
 */
package com.bralara.anrystar.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralara.anrystar.R;

public class LoadingDialog {

	private static Dialog dialog = null;

	/**
	 * When a dialog already exists it is shown again as is, so the context and message from the
	 * first call remain until dismiss clears it.
	 */
	public static void show(Context context, CharSequence message) {
		if (dialog == null) {
			dialog = createDialog(context, message);
			dialog.show();
		} else {
			dialog.show();
		}
	}

	public static void dismiss() {
		if (dialog != null){
			dialog.dismiss();
			// Clearing the field makes the next show build a new dialog with its own context and
			// message.
			dialog = null;
		}
	}

	private static Dialog createDialog(Context context, CharSequence message) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);

		// The animation starts on the image before the dialog is shown.
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(message);

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// Not cancelable, so the back key does not close it; only dismiss does.
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;
	}

}
