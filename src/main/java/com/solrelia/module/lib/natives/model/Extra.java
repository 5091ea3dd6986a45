package com.solrelia.module.lib.natives.model;

import java.util.ArrayList;
import java.util.List;

public class Extra {

	public int locationOn = 1;
	public String bgColor = "000000";
	public String textColor = "FFFFFF";
	public int cycleTime = 30;
	public int transition = 6;
	/**
	 * A value of 1 makes RationRotator push the previously served type to the back. Any other
	 * value turns this off.
	 */
	public int improveClick = 1;
	public String timestamp = "";
	public int version = 0;
	public String packageName = "";
	public int SDKversion = 0;
	/**
	 * Compared against Ration.type; a ration of this type is requested first.
	 */
	public int adFirst = 0;
	
	/*是否在开屏广告时开启自动关闭功能*/
	public int closeAdOn = 0;
	/* 关闭按钮显示的比率 */
	public String rate = "";
	/*通知消息栏开关*/
	public String inbis;
	/*取消禁止刷新开关插屏 true代表 关闭  false代表开启*/
	public boolean cl = true;
	/*第三方上报调整开关  默认0表示强制取消下载行为*/
	public int ach = 0;
	
	public int transitionResult = 0;

	/*禁止IMEI上传    1代表不上传  0待表可以上传  */
	public int ib = 1;

	/*轮播秒数默认是 30 秒*/
	public int insc = 30;
	
	/*是否采用替换字符串  0和未空为不替换    1表示要替换*/
	public int bai = 1;
	
	/*默认值为 -1  0表示不兼容此策略，1表示兼容*/
	public int adn = -1;
	
	/*表示的是刷新后是否重新排序  默认是1需要重新排序  0表示不排序*/
	public int cn =1 ;
	
	public List<String > js_url  = new ArrayList<String>();
	
	/*用来代表是否解析UA*/
	public String br;
}
