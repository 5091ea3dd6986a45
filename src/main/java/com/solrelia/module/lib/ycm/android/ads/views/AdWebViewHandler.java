package com.solrelia.module.lib.ycm.android.ads.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solrelia.module.lib.ycm.android.ads.listener.MraidInterface;
import com.solrelia.module.lib.ycm.android.ads.util.EnumUtil;

/**
 * Main-thread messages of an AdWebView: the mraid close, and the storePicture result (1009) and
 * error (1010) of PictureStoreThread.
 */
public final class AdWebViewHandler extends Handler {
	private AdWebView webView;
	private ItstDialog itstDialog;

	AdWebViewHandler(AdWebView webView) {
		super(Looper.getMainLooper());
		this.webView = webView;
	}

	/**
	 * The interstitial the mraid close dismisses.
	 */
	public void setItstDialog(ItstDialog dialog) {
		this.itstDialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MraidInterface.MSG_CLOSE:
			if (itstDialog != null) {
				if (itstDialog.isShowing()) {
					itstDialog.dismiss();
				}
			} else if (webView.mraidInterface != null) {
				webView.mraidInterface.setState(EnumUtil.STATES.hidden);
			}
			break;
		case 1009: {
			Bundle data = msg.getData();
			boolean stored = data != null && data.getBoolean("storePicture");
			if (stored) {
				if (webView.mBannerTrackListener != null) {
					webView.mBannerTrackListener.onBannerStorePicture();
				}
				if (webView.mItstTrackListener != null) {
					webView.mItstTrackListener.onItstStorePicture();
				}
			}
			if (webView.mraidInterface != null) {
				webView.mraidInterface.fireEvent(EnumUtil.EVENTS.pictureAdded, stored);
			}
			break;
		}
		case 1010: {
			Bundle data = msg.getData();
			if (webView.mraidInterface != null && data != null) {
				webView.mraidInterface.fireErrorEvent(data.getString("error.Message"), data.getString("error.Action"));
			}
			break;
		}
		default:
			break;
		}
	}
}
