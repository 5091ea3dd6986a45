package com.solrelia.module.lib.util;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

/**
 * 下载任务.
 */
final class DrawableLoadTask implements Runnable {
	private AsyncDrawableLoader loader;

	private String url;

	/**
	* callback的封装.
	*/
	final DrawableCallback callback;

	DrawableLoadTask(final AsyncDrawableLoader loader, final String url, final DrawableCallback callback) {
		this.loader = loader;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			//获得网络端图片的过程
			Drawable drawable = AsyncDrawableLoader.downloadDrawable(this.url);
			//保存在缓存中.
			this.loader.cache.put(this.url, new SoftReference<Drawable>(drawable));
			//callback调用.
			this.loader.handler.post(new DrawableDeliverTask(this, drawable));

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}
}
