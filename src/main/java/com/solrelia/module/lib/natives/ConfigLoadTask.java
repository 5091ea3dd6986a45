/*
 * Runnable that creates a config loader for a context and app id and starts its request. The
 * loader reports back through the given callback, which LibNative supplies as itself.
 */
package com.solrelia.module.lib.natives;

import android.content.Context;

import com.solrelia.module.lib.natives.config.ConfigCallback;
import com.solrelia.module.lib.natives.config.ConfigLoader;

final class ConfigLoadTask implements Runnable {
	private Context context;
	private String appId;
	private ConfigCallback callback;

	public ConfigLoadTask(LibNative adspace, Context context, String appId,
			ConfigCallback callback) {
		this.context = context;
		this.appId = appId;
		this.callback = callback;
	}

	public final void run() {
		ConfigLoader loader = new ConfigLoader(this.context, this.appId,
				this.callback);
		loader.requestConfig();
	}
}
