/*
 * Parsed ad configuration: extra settings, a list of rations, a country string and JS URLs.
 */
package com.solrelia.module.lib.controller.adsmogoconfigsource;

import com.solrelia.module.lib.model.obj.Extra;
import com.solrelia.module.lib.model.obj.Ration;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告配置
 */
public class LibConfigData {
	private Extra extra = null;
	private ArrayList<Ration> rations = null;
	private List<String> jsUrls = null;
	/**
	 * extra and rations start non-null, while jsUrls stays null and cn stays "" until a setter is
	 * called.
	 */
	public LibConfigData() {
		extra = new Extra();
		rations = new ArrayList<Ration>();
	}
	public Extra getExtra() {
		return extra;
	}
	public final void setExtra(Extra extra) {
		this.extra = extra;
	}
	public final ArrayList<Ration> getRations() {
		return rations;
	}
	public final void setRations(ArrayList<Ration> rations) {
		this.rations = rations;
	}
	private String cn = "";
	public final String getCn() {
		return cn;
	}
	public final void setCn(String cn) {
		this.cn = cn;
	}
	public final List<String> getJsUrls() {
		return jsUrls;
	}
	public final void setJsUrls(List<String> jsUrls) {
		this.jsUrls = jsUrls;
	}
}
