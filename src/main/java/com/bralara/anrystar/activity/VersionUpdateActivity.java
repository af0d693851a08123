/*
 * Shows the app's label, version and icon, and turns the check button red when AppHelper reports a
 * newer version. Clicking that button may switch on mobile data and then starts an
 * UpdateCheckThread. showUpdateDialog and installApk are package-private. The first offers the new
 * version with confirm and cancel listeners. The second hands a downloaded APK to the system
 * installer and ends this process.
 */
package com.bralara.anrystar.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.UpdateInfo;
import com.bralara.anrystar.util.AppHelper;
import com.bralara.anrystar.util.NetworkUtil;

import java.io.File;

/**
 * 关于
 */
public class VersionUpdateActivity extends BaseActivity implements
		View.OnClickListener {

	private Button backButton;
	private Button checkUpdateButton;
	private TextView versionView;

	private ImageView iconView;

	// 临时页面变量
	private final int idleState = 0;
	private final int busyState = 1;
	/**
	 * Set only in checkForUpdate, when this screen turned mobile data on itself.
	 */
	boolean mobileDataEnabledHere = false;

	/**
	 * Horizontal, non-cancelable progress dialog built in onCreate and released in onDestroy.
	 */
	ProgressDialog progressDialog;
	Handler handler;

	private TextView appInfoView2;

	private TextView appInfoView3;

	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_about);

		// 初始化变量
		checkUpdateButton = (Button) this.findViewById(R.id.bt_check_update);
		backButton = (Button) this.findViewById(R.id.bt_about_back);
		versionView = (TextView) this.findViewById(R.id.tv_about_app_info1);
		appInfoView2 = (TextView) this.findViewById(R.id.tv_about_app_info2);
		appInfoView3 = (TextView) this.findViewById(R.id.tv_about_app_info3);
		this.iconView = (ImageView) this.findViewById(R.id.iv_app_icon);

		handler = new UpdateHandler(this);
		progressDialog = new ProgressDialog(VersionUpdateActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		// The format shows progress and max as, e.g., "120/2048 KB". Any exception from this call
		// is ignored, so onCreate continues with the default format.
		try {
			progressDialog.setProgressNumberFormat("%1d/%2d KB");
		} catch (Exception e) {
		}

		backButton.setOnClickListener(this);
		checkUpdateButton.setOnClickListener(this);

		// Runs after the views are found, since it writes into versionView, iconView and
		// checkUpdateButton.
		showVersionInfo();
	}

	private void showVersionInfo() {
		String versionName = AppHelper.getVersionName(this);
		String appLabel = AppHelper.getAppLabel(this);

		// E.g. label "Notes" and version "1.2" give "Notes V1.2".
		versionView.setText(appLabel + " V" + versionName);

		Drawable appIcon = AppHelper.getAppIcon(this);
		// A null icon keeps the image set by the layout.
		if (appIcon != null) {
			this.iconView.setImageDrawable(appIcon);
		}

		// 是否有新版本
		boolean isNewVersion = AppHelper.hasNewVersion(this);
		// Without a new version, the button keeps the text and color from its layout.
		if (isNewVersion) {
			// 文字颜色
			this.checkUpdateButton.setTextColor(Color.RED);

			this.checkUpdateButton.setText(getString(R.string.has_new_app));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing here keeps a dialog that is still showing from outliving the window; the null
		// check and reset make a second call do nothing.
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}

	// [start]监听回调函数

	@Override
	public void onClick(View v) {
		vibrateIfEnabled();

		switch (v.getId()) {
		case R.id.bt_about_back:
			this.finish();
			break;
		case R.id.bt_check_update:
			// Every click runs vibrateIfEnabled first; only the two handled button ids get an
			// action after that.
			checkForUpdate();
			break;
		}
	}

	// [end]监听回调函数

	private void checkForUpdate() {
		// Mobile data is switched on only when neither Wi-Fi nor mobile data is on; mobileDataEnabledHere
		// records that it was switched on here.
		if (!NetworkUtil.isWifiConnected(this)) {
			if (!NetworkUtil.isMobileDataEnabled(this)) {
				NetworkUtil.enableMobileData(this);
				this.mobileDataEnabledHere = true;
			}
		}

		new UpdateCheckThread(this).start();
	}

	/**
	 * 显示升级提醒
	 * 
	 * @param updateInfo
	 */
	void showUpdateDialog(UpdateInfo updateInfo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("有新版本" + " V" + updateInfo.getVersion());
		builder.setMessage(updateInfo.getDescription());
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setCancelable(false);
		// The confirm listener gets the update info as well as the activity; the cancel listener
		// gets only the activity.
		builder.setPositiveButton("确定", new DownloadConfirmListener(this,
				updateInfo));

		// 添加取消按钮
		DownloadCancelListener cancelListener = new DownloadCancelListener(
				this);
		builder.setNegativeButton("取消", cancelListener);

		AlertDialog updateDialog = builder.create();
		updateDialog.show();
	}

	/**
	 * 安装apk
	 * 
	 * @param apkFile
	 */
	void installApk(File apkFile) {
		// A missing file returns quietly, with no message, and the process keeps running.
		if (!apkFile.exists()) {
			return;
		}
		// FLAG_ACTIVITY_NEW_TASK lets the installer start from context whatever kind of context
		// it is.
		Intent intent = new Intent();
		// 执行动作
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
		Log.i("fenghuo", "关闭应用");
		// The process is killed right after startActivity returns, so no code after this call runs
		// in any caller.
		Process.killProcess(Process.myPid());
	}
}
