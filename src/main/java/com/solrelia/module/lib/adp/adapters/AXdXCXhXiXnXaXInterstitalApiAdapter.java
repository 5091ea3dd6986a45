package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Ration;

/**
 * The class LibUtilTool.getPlatformInfo names for type 21 interstitial rations; it is AdChinaInterstitialApiAdapter.
 */
public class AXdXCXhXiXnXaXInterstitalApiAdapter extends AdChinaInterstitialApiAdapter {

	public AXdXCXhXiXnXaXInterstitalApiAdapter(LibConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}
}
