package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Ration;

/**
 * The class LibUtilTool.getPlatformInfo names for type 21 banner rations; it is AdChinaBannerApiAdapter.
 */
public class AXdXCXhXiXnXaApiAdapter extends AdChinaBannerApiAdapter {

	public AXdXCXhXiXnXaApiAdapter(LibConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}
}
