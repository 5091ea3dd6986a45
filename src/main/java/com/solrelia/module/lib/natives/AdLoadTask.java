/*
 * Runnable that creates the owner's shared native ad controller on its first run and then asks it
 * for ads from the given network id. Later runs reuse that controller, so its construction
 * arguments come from the first run only.
 */
package com.solrelia.module.lib.natives;

import com.solrelia.module.lib.natives.config.LibNativeConfigData;
import com.solrelia.module.lib.natives.controller.LibNativeController;

public final class AdLoadTask implements Runnable {
	private int adNetworkId;
	private LibNative nativeAd;
	private LibNative owner;
	private LibNativeConfigData configData;

	public AdLoadTask(LibNative owner, LibNative nativeAd,
			LibNativeConfigData configData, int adNetworkId) {
		this.owner = owner;
		this.nativeAd = nativeAd;
		this.configData = configData;
		this.adNetworkId = adNetworkId;
	}

	public final void run() {
		if (this.owner.adController == null) {
			this.owner.adController = new LibNativeController(
					this.nativeAd, this.nativeAd.appId, this.configData,
					this.owner.activity, this.owner.listener);
		}

		this.owner.adController.requestAds(this.adNetworkId);
	}
}
