/*
 * Has only getters, so its three fields are filled by JSON parsing, as AppHelper does with the
 * cached update info.
 */
package com.bralara.anrystar.domain;

/**
 * The update server's answer: the newest version, what it brings and where its APK is.
 */
public class UpdateInfo {
	private String version;
	private String description;
	private String apkurl;

	public String getVersion() {
		return version;
	}

	public String getDescription() {
		return description;
	}

	public String getApkurl() {
		return apkurl;
	}
}
