/*
 * A plain mutable bean: each getter returns what its setter last stored, null before any set, and
 * no field is checked.
 */
package com.bralara.anrystar.domain;

import android.graphics.drawable.Drawable;

/**
 * An app that can be launched: its label, icon, package and launch activity class.
 */
public class AppInfo {
	private String appName;
	private Drawable icon;
	private String packagename;
	/**
	 * Kept apart from appName, the label that ToolMainActivity shows as a slot's title.
	 */
	private String name;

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

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
