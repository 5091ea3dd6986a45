/*
 * Runnable that carries one cached ad image's details to an OfflineCacheExecutor thread, where it
 * calls OfflineImageCache.downloadImageIfAbsent with the stored values.
 */
package com.solrelia.module.lib.util;

import android.app.Activity;

final class ImageDownloadTask implements Runnable {

	private String adId;

	private String directory;

	private String imageUrl;

	private Activity activity;

	private int adType;

	public ImageDownloadTask(OfflineImageCache offlineImageCache,
			Activity activity, int adtype, String directory, String imageUrl,
			String adId) {
		this.adId = adId;
		// Holds the appId, which names the per-app subfolder under the adtype cache directory.
		this.directory = directory;
		this.imageUrl = imageUrl;
		this.activity = activity;
		this.adType = adtype;
	}

	public void run() {
		OfflineImageCache.downloadImageIfAbsent(activity, adType, directory,
				imageUrl, adId);
	}

}
