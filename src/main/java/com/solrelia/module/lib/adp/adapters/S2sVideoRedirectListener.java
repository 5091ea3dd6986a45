package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.video.UrlCallback;
import com.solrelia.module.lib.util.L;

/**
 * Redirect callback for the video's landing page. Each URL loaded there is handed to the adapter
 * as a click-open.
 */
final class S2sVideoRedirectListener implements UrlCallback {

	/** The adapter. */
	private LibS2sVideoAdapter adapter;

	/**
	 * Instantiates a new s2s video redirect listener.
	 *
	 * @param context the adapter
	 */
	S2sVideoRedirectListener(LibS2sVideoAdapter context) {
		this.adapter = context;
	}

	/* (non-Javadoc)
	 * @see com.solrelia.module.lib.video.UrlCallback#onUrlLoad(java.lang.String)
	 */
	@Override
	public void onUrlLoad(String url) {
		L.d("AdMediator SDK", "引导页被点击地址" + url);
		LibS2sVideoAdapter.handleAdClick(adapter, url);

	}

}
