/*
 * Serializable pairs of ...Parse and ...Resume callbacks for a banner's landing page, expand,
 * resize and video-play states.
 */
package com.solrelia.module.lib.ycm.android.ads.conListener;

import java.io.Serializable;

public interface AdBannerLaunchListener extends Serializable {

	public void bannerLandingPageParse();
	
	public void bannerLandingPageResume();
	
	public void bannerExpandParse();
	
	public void bannerExpandResume();
	
	public void bannerResizeParse();
	
	public void bannerResizeResume();
	
	public void bannerPlayVideoParse();
	
	public void bannerPlayVideoResume();
}
