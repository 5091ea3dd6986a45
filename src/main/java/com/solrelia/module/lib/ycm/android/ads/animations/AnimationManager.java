package com.solrelia.module.lib.ycm.android.ads.animations;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.solrelia.module.lib.ycm.android.ads.common.AdManager;

public class AnimationManager {

	/**
	 * Fades the view in when AdManager animation is on.
	 */
	public static void startAnimation(View view) {
		if (view == null || !AdManager.getAnimation()) {
			return;
		}
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		view.startAnimation(animation);
	}
}
