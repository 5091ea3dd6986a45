package com.solrelia.module.lib.util;

import android.os.Looper;
import android.widget.Toast;

/**
 * 显示crash提示.
 */
final class CrashNoticeThread extends Thread {
	private CacheCleaner owner;

	CrashNoticeThread(final CacheCleaner crashHandler) {
		this.owner = crashHandler;
	}

	@Override
	public final void run() {
		Looper.prepare();
		Toast.makeText(this.owner.context, "很抱歉,程序出现异常,即将退出", Toast.LENGTH_SHORT).show();
		Looper.loop();
	}
}
