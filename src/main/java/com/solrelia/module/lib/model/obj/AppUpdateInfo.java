package com.solrelia.module.lib.model.obj;

public class AppUpdateInfo {
	public String packageName;
	public int versionCode;
	public String description;
	public String download_url;
	public String version;
	public String date;
	/** 检查间隔,小时 */
	public int ut;
	public String appName;
}
