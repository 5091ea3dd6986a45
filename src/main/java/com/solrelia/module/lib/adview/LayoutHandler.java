/*
 * Handler that turns numbered messages into UI actions on the SplashAd it holds, reading that
 * object's fields directly. Message 1 sends exposure and reports success, 2 stops the timer and
 * reports failure, 3 adds the ad image view to a container, and 5 stops the timer and ends
 * playback once. Any other code is ignored.
 */
package com.solrelia.module.lib.adview;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.solrelia.module.lib.util.L;

final class LayoutHandler extends Handler {
	
    private SplashAd splashAd;

	LayoutHandler(SplashAd splashAd) {
    	super();
        this.splashAd = splashAd;
    }
    

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1: {
            	L.d("AdsMOGO SDK", "adsmogo splash  AdSuccess");
            	splashAd.splashCore.sendExposure(splashAd.activity, splashAd.ration);
                if (splashAd.coreListener != null)splashAd.coreListener.requestAdSuccess(null, splashAd.adType);
                
                break;
            }
            case 2: {
            	L.d("AdsMOGO SDK", "adsmogo splash AdFail");
                if (splashAd.timer != null && splashAd.timerTask != null)splashAd.timer.cancel();
                if (splashAd.coreListener != null)splashAd.coreListener.requestAdFail(splashAd.splashContainer);
                
                break;
            }
            case 3: {
                // For ad types 9 and 48 the image goes into bannerContainer when it exists;
                // otherwise it goes into splashContainer, and nothing is added if that is null.
                if (splashAd.bannerContainer != null && (splashAd.adType == 9	|| splashAd.adType == 48)) {
                	splashAd.bannerContainer.addView(splashAd.imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                	if (splashAd.splashContainer == null) return;splashAd.splashContainer.addView(splashAd.imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                
                break;
            }
            case 5: {
                if (splashAd.timer != null && splashAd.timerTask != null) {
                	splashAd.timer.cancel();
                }

                L.d("AdsMOGO SDK", "adsmogo splash  jump");
                // actionDone lets playEnd fire at most once, even if message 5 is handled again.
                if (splashAd.coreListener != null && !splashAd.actionDone) {
                	splashAd.actionDone = true;
                	splashAd.coreListener.playEnd();
                }
                
                break;
            }
        }
    }
}
