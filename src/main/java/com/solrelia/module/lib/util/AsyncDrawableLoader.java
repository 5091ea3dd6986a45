package com.solrelia.module.lib.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步下载图片.
 */
public final class AsyncDrawableLoader {
	/**
	* 缓存下载图片.
	*/
	public Map<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();

	private ExecutorService executor;

	/**
	* callback的封装.
	*/
	final Handler handler = new Handler();

	public AsyncDrawableLoader() {
		this.executor = Executors.newFixedThreadPool(5);
	}

	/**
	 * 取得Drawable.
	 * @param url url
	 * @param callback DrawableCallback
	 * @return Drawable
	 */
	public final Drawable getDrawable(String url, final DrawableCallback callback) {
		Drawable result = null;
		if (this.cache.containsKey(url)) {
			SoftReference<Drawable> reference = this.cache.get(url);
			if (reference.get() != null) {
				result = reference.get();
			}
		} else {
			this.cache.remove(url);
		}
		if (result != null) {
			return result;
		} else {
			// 执行具体的下载任务
			this.executor.submit(new DrawableLoadTask(this, url, callback));
		}
		return null;
	}

	/**
	 * 获得网络端图片的过程.
	 * @param url url
	 * @return Drawable
	 */
	protected static Drawable downloadDrawable(String url) {
		Drawable drawable = null;
		URL aURL = null;
		try {
			aURL = new URL(url);
			URLConnection connec = aURL.openConnection();
			//设置从主机读取数据超时（单位：毫秒）
			connec.setReadTimeout(30 * 1000);
			//设置连接主机超时（单位：毫秒）
			connec.setConnectTimeout(30 * 1000);
			InputStream is = connec.getInputStream();
			try {
				drawable = Drawable.createFromStream(is, "image.png");
			} finally {
				is.close();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return drawable;
	}
}
