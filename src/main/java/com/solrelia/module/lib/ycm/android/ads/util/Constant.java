/*
 * Holds preference key names as constants, plus public static fields for share data and an access
 * token. These fields start empty or null until other code assigns them.
 */
package com.solrelia.module.lib.ycm.android.ads.util;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Constant {

	// SharePreference 相关
	public static final String SP_NAME_ACCESSTOKEN = "spnameaccesstoken";
	/**
	 * This holds the same string as SP_NAME_ACCESSTOKEN, so both names give one key.
	 */
	public static final String SP_ACCESSTOKEN = "spnameaccesstoken";

	/*************************** 跟踪地址相关 ****************************/
	public static final String SP_SHARE_ITEM = "spshareitem";
	public static final String SP_TRACK_LEFT = "sptrackleft";


	/***************************	分享相关	****************************/
	//获取微信用户列表，需要用token获取用户信息
	public static String ACCESS_TOKEN ="";

	//获取微信用户列表
	public static List<HashMap<String, Object>> snsMap = null;

	//自定义样式  title, des, imageurl
	public static HashMap<String, Object> snsCustomContent = null;

	//分享专属自定义样式
	public static HashMap<String, Object> snsContent = null;


	/**
	 * 获取当前Unix时间（秒）
	 */
	public static long GetUnixTime() {
		// Integer division drops fractions of a second, so 1,999 ms gives 1.
		return new Date().getTime() / 1000L;
	}
}
