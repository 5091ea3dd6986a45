/*
 * Receives the interpolated time of each FlipAnimation frame.
 */
package com.solrelia.module.lib.anim;

public interface FlipListener {
	
	public void onProgress(float progress);

}
