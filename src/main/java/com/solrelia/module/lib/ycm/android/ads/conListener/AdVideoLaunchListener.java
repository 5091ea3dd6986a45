/*
 * Serializable callbacks for a video ad's landing page, as Parse and Resume, for playback starting
 * or failing, and for its finish.
 */
package com.solrelia.module.lib.ycm.android.ads.conListener;

import java.io.Serializable;

public interface AdVideoLaunchListener extends Serializable{

	public void videoLandingPageParse();
	
	public void videoLandingPageResume();
	
	public void videoFinish();
	
	public void videoPlay();
	
	public void videoFailedToPlay();
}
