package com.solrelia.module.lib.util;

import android.graphics.drawable.Drawable;

/**
 * 异步下载图片callback.
 */
public interface DrawableCallback {
	/**
	 * Drawable加载后调用
	 * @param drawable Drawable.
	 */
	void onLoaded(final Drawable drawable);
}
