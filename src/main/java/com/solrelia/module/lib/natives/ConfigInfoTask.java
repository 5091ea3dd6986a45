/*
 * Runnable that builds an audience sender from the loaded config and the owner's activity, then
 * sends audience data for the owner's app id on the thread that runs it.
 */
package com.solrelia.module.lib.natives;

import com.solrelia.module.lib.natives.audience.AudienceSender;
import com.solrelia.module.lib.natives.config.LibNativeConfigData;

final class ConfigInfoTask implements Runnable {
	private LibNative owner;
	private LibNativeConfigData configData;

	public ConfigInfoTask(LibNative owner, LibNativeConfigData configData) {
		this.owner = owner;
		this.configData = configData;
	}

	public final void run() {
		AudienceSender sender = new AudienceSender(this.configData,
				this.owner.activity);

		sender.sendAudience(this.owner.appId);
	}
}
