/*
 * Serializable bean for one ad material. Its string fields cover type, width, height, URL, target
 * URL, layout, HTML data and path. It also has two flags: isMraid, which starts false, and
 * isTrans, which starts true. It does no work of its own. Values pass in and out through getters
 * and setters only, and each string field starts null until it is set.
 */
package com.solrelia.module.lib.ycm.android.ads.base;

import java.io.Serializable;

public class AdMaterial implements Serializable {

	private String cType;
	/**
	 * Width and height are kept as strings, so users must parse them and deal with null or
	 * non-numeric text.
	 */
	private String cWidth;
	private String cHeight;
	private String cUrl;
	private String cTargetUrl;
	private String cLayout;
	private String cHtmlData;
	/**
	 * Defaults to false; its setter is setIsMraid while its getter is isMraid.
	 */
	private boolean isMraid = false;
	private String cPath;
	/**
	 * Defaults to true, unlike isMraid, so a material counts as trans unless setTrans(false) is
	 * called.
	 */
	private boolean isTrans = true;

	public String getcType() {
		return cType;
	}

	public void setcType(String cType) {
		this.cType = cType;
	}

	public String getcWidth() {
		return cWidth;
	}

	public void setcWidth(String cWidth) {
		this.cWidth = cWidth;
	}

	public String getcHeight() {
		return cHeight;
	}

	public void setcHeight(String cHeight) {
		this.cHeight = cHeight;
	}

	public String getcUrl() {
		return cUrl;
	}

	public void setcUrl(String cUrl) {
		this.cUrl = cUrl;
	}

	public String getcLayout() {
		return cLayout;
	}

	public void setcLayout(String cLayout) {
		this.cLayout = cLayout;
	}

	public String getcHtmlData() {
		return cHtmlData;
	}

	/**
	 * Stored as given, with no check against cUrl; both may be set at once.
	 */
	public void setcHtmlData(String cHtmlData) {
		this.cHtmlData = cHtmlData;
	}

	public String getcPath() {
		return cPath;
	}

	public void setcPath(String cPath) {
		this.cPath = cPath;
	}

	public boolean isMraid() {
		return isMraid;
	}

	/**
	 * The setter name keeps the field's is prefix, which differs from setTrans below.
	 */
	public void setIsMraid(boolean isMraid) {
		this.isMraid = isMraid;
	}

	public boolean isTrans() {
		return isTrans;
	}

	public void setTrans(boolean isTrans) {
		this.isTrans = isTrans;
	}

	public String getcTargetUrl() {
		return cTargetUrl;
	}

	public void setcTargetUrl(String cTargetUrl) {
		this.cTargetUrl = cTargetUrl;
	}

}
