package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Ration;

/**
 * The class LibUtilTool.getPlatformInfo names for type 21 video rations; it is AdChinaVideoApiAdapter.
 */
public class AXdXCXhXiXnXaVideoApiAdapter extends AdChinaVideoApiAdapter {

	public AXdXCXhXiXnXaVideoApiAdapter(LibConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}
}
