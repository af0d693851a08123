/*
 * Shows the update prompt and, on OK, downloads the APK on a new thread while a horizontal
 * progress dialog counts kilobytes. On success the package installer is started and this process
 * ends; on failure a toast is posted through a main-looper Handler. showUpdateDialog must run
 * first, because the click and the download both read the updateInfo it stores.
 */
package com.bralara.anrystar.service;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.widget.Toast;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.UpdateInfo;
import com.bralara.anrystar.util.AppConfig;
import com.bralara.anrystar.util.AppHelper;
import com.bralara.anrystar.util.CustomToast;

import java.io.File;

/**
 * The home screen's update prompt: VersionUpdateActivity's dialog over the given screen; OK downloads
 * the APK into the cache folder and installs it as that screen does.
 */
public class UpdateDialog implements DialogInterface.OnClickListener, Runnable, Handler.Callback {

	private final Context context;
	/**
	 * Bound to the main looper so handleMessage can show the toast even though the failure is
	 * caught on the download thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), this);
	private ProgressDialog progressDialog;
	private UpdateInfo updateInfo;

	/**
	 * The context must be able to host dialogs, such as an Activity, since both dialogs are built
	 * from it.
	 */
	public UpdateDialog(Context context) {
		this.context = context;
	}

	public void showUpdateDialog(UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("有新版本" + " V" + updateInfo.getVersion());
		builder.setMessage(updateInfo.getDescription());
		builder.setCancelable(false);
		builder.setPositiveButton("确定", this);
		// A null listener just closes the dialog, so onClick runs only for OK.
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without mounted external storage the cache folder can't be written, so the download is
		// not started.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			CustomToast.makeToast(context.getApplicationContext(), "sd卡不可用", Toast.LENGTH_LONG).show();
			return;
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.setProgressNumberFormat("%1d/%2d KB");
		progressDialog.show();
		new Thread(this).start();
	}

	@Override
	public void run() {
		String url = updateInfo.getApkurl();
		try {
			File apkFile = AppHelper.downloadFile(url,
					AppConfig.getCacheDir() + url.substring(url.lastIndexOf("/")), progressDialog);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			context.startActivity(intent);
			// Ends this app's process once the installer has been launched.
			Process.killProcess(Process.myPid());
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
		} finally {
			progressDialog.dismiss();
		}
	}

	/** The failed download's toast, on the main thread. */
	@Override
	public boolean handleMessage(Message msg) {
		CustomToast.makeToast(context.getApplicationContext(), "文件下载失败", Toast.LENGTH_LONG).show();
		return true;
	}
}
