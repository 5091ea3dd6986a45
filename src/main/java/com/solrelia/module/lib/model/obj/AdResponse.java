package com.solrelia.module.lib.model.obj;

public class AdResponse {
	/** "0" 表示有广告 */
	public String status;
	public String adid;
	public String sid;
	public String updateTime;
	public String data;
	public String msg;
	public String price;
	public String priceType;
	public String refreshTime;
	public String showUrl;
	public String clickUrl;
	public String awidth;
	public String aheight;
}
