/*
 * Serializable callbacks for a full-screen ad's landing page, as Parse and Resume, and for its
 * finish.
 */
package com.solrelia.module.lib.ycm.android.ads.conListener;

import java.io.Serializable;

public interface AdFsLaunchListener extends Serializable{
	
	public void fsLandingPageParse();
	
	public void fsLandingPageResume();
	
	public void fsFinish();

}
