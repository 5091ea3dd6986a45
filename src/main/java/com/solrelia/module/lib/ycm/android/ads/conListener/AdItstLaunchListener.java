/*
 * Serializable callback with a single hook, itstClose, for an interstitial closing.
 */
package com.solrelia.module.lib.ycm.android.ads.conListener;

import java.io.Serializable;

public interface AdItstLaunchListener extends Serializable{
	
	public void itstClose();
}
