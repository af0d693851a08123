package com.bralara.anrystar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bralara.anrystar.R;
import com.bralara.anrystar.util.CustomToast;
import com.bralara.anrystar.util.LoadingDialog;

import java.io.Serializable;

/**
 * Handles messages 0 to 4 and 114 on its Looper's thread.
 */
class EditedContactsHandler extends Handler {
	final EditedContactsActivity activity;

	EditedContactsHandler(EditedContactsActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {

		// 0 hides the soft keyboard. peekDecorView returns null before the decor view exists, and
		// in that case nothing is done.
		case 0:
			View v = activity.getWindow().peekDecorView();
			if (v != null) {
				// getWinddow().peekDecorView()获得放键盘输入法的视图，再进行隐藏
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			break;
		// 1 opens the contact detail screen, reports RESULT_OK and finishes. contactIds must be
		// Serializable at runtime.
		case 1:
			Intent intent = new Intent(activity,
					ContactsMessageActivity.class);
			intent.putExtra("contactname", activity.contactItem.getName());

			Bundle b = new Bundle();
			b.putSerializable("idlist", (Serializable) activity.contactIds);
			intent.putExtras(b);
			activity.startActivity(intent);

			activity.setResult(Activity.RESULT_OK);

			activity.finish();
			break;
		case 2:
			CustomToast.makeToast(activity.context, "姓名不能为空", Toast.LENGTH_LONG)
					.show();
			break;
		// 3 asks for confirmation before merging into duplicateName's contact. The dialog is skipped when the
		// activity is already finishing.
		case 3:
			final String duplicateName = (String) msg.obj;
			AlertDialog.Builder builder = new AlertDialog.Builder(
					activity);
			builder.setMessage(activity.context.getResources().getString(
					R.string.sure_to_hebin));
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(activity.context.getResources().getString(R.string.hebin));
			builder.setPositiveButton(activity.context.getResources().getString(R.string.hebin),
					new MergeConfirmListener(this, duplicateName));
			builder.setNegativeButton(activity.context.getResources().getString(R.string.cancel),
					new MergeCancelListener(this));
			if (!activity.isFinishing())
				builder.create().show();
			break;
		// 4 comes from KeyboardLayoutListener2, and rootViewHeight holds the root view height
		// here. A null obj means the keyboard is hidden and the content fills the screen.
		// Otherwise obj is the keyboard height, e.g. 1920 − 800 = 1120 px.
		case 4:
			if (null == msg.obj) {
				activity.contentLayout
						.setLayoutParams(new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.FILL_PARENT,
								FrameLayout.LayoutParams.FILL_PARENT));
			} else {
				Integer height = (Integer) msg.obj;
				if (activity.rootViewHeight > 0
						&& activity.contentLayout != null)
					activity.contentLayout
							.setLayoutParams(new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.FILL_PARENT,
									activity.rootViewHeight - height));
			}
			break;
		// 114 comes from MergeConfirmListener carrying duplicateName. It runs the merge on a separate
		// thread.
		case 114:
			activity.lookupName = (String) msg.obj;
			LoadingDialog.show(activity, "正在合并...");
			new MergeThread(this).start();
		default:
			break;
		}
	}
}
