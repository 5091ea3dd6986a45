/*
 * Maps a screen width to a banner width and height, kept as strings; with the width fixed at 320
 * the constructor always yields 320 by 48.
 */
package com.solrelia.module.lib.adp.adapters;

class AdSize {
	private String width = "320";

	private String height = "48";

	private int screenWidth = -1;

	public AdSize(AnMobAPIAdapter adapter, int screenWidth) {
		super();
		// 固定按 320 宽度计算，传入的屏幕宽度不使用
		this.screenWidth = 320;
		if (this.screenWidth < 468) {
			width = "320";
			height = "48";
		} else if (this.screenWidth < 728) {
			width = "468";
			height = "60";
		} else if (this.screenWidth >= 728) {
			width = "728";
			height = "90";
		}
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}

}
