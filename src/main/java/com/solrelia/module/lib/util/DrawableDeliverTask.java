package com.solrelia.module.lib.util;

import android.graphics.drawable.Drawable;

/**
 * 请求服务器成功由于需要在UI线程里更新UI，callback需要用到.
 */
final class DrawableDeliverTask implements Runnable {
	private DrawableLoadTask task;

	private Drawable drawable;

	DrawableDeliverTask(final DrawableLoadTask task, final Drawable drawable) {
		this.task = task;
		this.drawable = drawable;
	}

	@Override
	public final void run() {
		this.task.callback.onLoaded(this.drawable);
	}
}
