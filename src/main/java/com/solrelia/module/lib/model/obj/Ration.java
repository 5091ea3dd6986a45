package com.solrelia.module.lib.model.obj;

import java.io.Serializable;

public class Ration implements Comparable<Ration>, Serializable {

	/**互动广告平台id*/
	public String nid = "";
	public int type = 0;
	public String name = "";
	/**
	 * RationRotator adds weights into int totals, so any fractional part is dropped from each
	 * running sum.
	 */
	public double weight = 0.0;
	public String key = "";
	public int priority = 0;
	public boolean testmodel = false;
	/** to say current is clicked*/
	public boolean isClicked = false;
	public String tag = "";
	/*用于标识是否为点到点广告   true表示是点到点广告   false表示不是点到点广告*/
	public boolean isS2s = false;
	/* 用于标识该广告方是否为cc广告   true表示是cc广告   false表示不是cc广告  */
	public boolean isCc = false;
	/* 资源id  */
	public String cc = "";
	/* 标识后台是否取消了视频   值为1时，不能显示视频，值为0时，如果isVideo为1则可以显示  */
	public int videoend = 0;
	/* 标识是否需要显示第三方视频 */
	public int isVideo = 0;
	/* 用来判断视频的播放时间，应用于判断异常情况的视频  */
	public String videoplaytime = "";
	/* 超时时间,毫秒为单位 */
	public int timeOut = 0;
	/* 第三方上报域名  */
	public String thirdDomain = "";

	/*美国三个特定渠道  1：parse 渠道    2:third  直接点击   3：click  点击跳转*/
	public int ate = -1;

	/* 标识是否为点到点视频广告  */
	public boolean isS2sVideo = false;
	/* 视频统计上报的 ve 参数 */
	public int ve = 0;

	/**
	 * Orders by priority only. Rations with equal priority compare as 0, whatever their other
	 * fields.
	 */
	@Override
	public int compareTo(Ration another) {
		if (priority < another.priority) {
			return -1;
		} else if (priority > another.priority) {
			return 1;
		}
		return 0;
	}


	/**
	 * Copies every field. String fields share references, since Strings cannot change. Changing
	 * priority on the copy leaves the original untouched.
	 */
	@Override
	public Ration clone() {
		Ration obj = new Ration();
		obj.nid = nid;
		obj.type = type;
		obj.name = name;
		obj.weight = weight;
		obj.key = key;
		obj.priority = priority;
		obj.testmodel = testmodel;
		obj.isClicked = isClicked;
		obj.tag = tag;
		obj.isS2s = isS2s;
		obj.isCc = isCc;
		obj.cc = cc;
		obj.videoend = videoend;
		obj.isVideo = isVideo;
		obj.videoplaytime = videoplaytime;
		obj.timeOut = timeOut;
		obj.thirdDomain = thirdDomain;
		obj.ate =ate;
		obj.isS2sVideo = isS2sVideo;
		obj.ve = ve;
		return obj;
	}



}
