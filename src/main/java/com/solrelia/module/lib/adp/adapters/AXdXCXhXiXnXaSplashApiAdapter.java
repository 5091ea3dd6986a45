package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Ration;

/**
 * The class LibUtilTool.getPlatformInfo names for type 21 splash rations; it is AdChinaSplashApiAdapter.
 */
public class AXdXCXhXiXnXaSplashApiAdapter extends AdChinaSplashApiAdapter {

	public AXdXCXhXiXnXaSplashApiAdapter(LibConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}
}
