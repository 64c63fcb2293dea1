package com.bralaza.fw.bean;

import android.graphics.drawable.Drawable;

/**
 * One installed app as FloatWinService scans it: filled through the public fields and read
 * through the getters.
 */
public class AppInfo {
	/**
	 * Names start as "" and not null; appIcon stays null until it is set.
	 */
	public String appName = "";
	public String packageName = "";
	public String versionName = "";
	public int versionCode = 0;
	public Drawable appIcon = null;

	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}
}
