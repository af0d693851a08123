/*
 * Plain holder for one row of an app list: label, icon and package name describe the app, and
 * checked is the per-app flag a list can toggle.
 */
package com.bralara.anrystar.domain;

import android.graphics.drawable.Drawable;

/**
 * An app that asks for internet access, and whether it may use mobile data.
 */
public class Netapp {
	private String appName;
	/**
	 * Holding the Drawable keeps the image in memory for as long as this object lives.
	 */
	private Drawable icon;
	private String packageName;
	private boolean checked;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
