/*
 * Handles taps in the photo-source popup. The popup always closes first. The camera item then
 * calls takePhoto and the gallery item calls pickPhotoFromGallery; any other view only closes the
 * popup.
 */
package com.bralara.anrystar.activity;

import android.view.View;

import com.bralara.anrystar.R;

class PickImageSourceListener implements View.OnClickListener {

	final EditedContactsActivity activity;

	PickImageSourceListener(EditedContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// 隐藏窗口
		activity.photoPopup.dismiss();

		switch (v.getId()) {
		case R.id.txtAddImageFromPhoto:
			// 拍照
			activity.takePhoto();

			break;

		case R.id.txtAddImageFromSystem:

			// 从相册中选择
			activity.pickPhotoFromGallery();
			break;

		default:
			break;
		}
	}
}
