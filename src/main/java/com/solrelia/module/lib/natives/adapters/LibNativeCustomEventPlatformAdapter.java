package com.solrelia.module.lib.natives.adapters;

import android.app.Activity;

import com.solrelia.module.lib.natives.model.Ration;
import com.solrelia.module.lib.natives.util.L;

import static com.solrelia.module.lib.natives.util.LibUtil.ADMOGO;

/**
 * Base of the app's own native adapters (ration types 81-83). AdHelper builds the subclass the
 * app's LibNativeListener names, through this (Ration, Activity) constructor.
 */
public abstract class LibNativeCustomEventPlatformAdapter extends LibNativeAdapter {

	public LibNativeCustomEventPlatformAdapter(Ration ration, Activity activity) {
		super(ration, activity);
		L.d(ADMOGO, "LibNativeCustomEventPlatform start,name:" + ration.name);
	}
}
