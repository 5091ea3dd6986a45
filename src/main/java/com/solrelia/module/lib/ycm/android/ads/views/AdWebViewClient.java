/*
 * Intercepts link clicks and page-load events for an AdWebView and reads and writes that view's
 * fields directly. A clicked URL is decoded and routed by its scheme. mailto, sms and tel links
 * become Android intents started from the view's context. Every other URL, and any URL that throws
 * while it is handled, is loaded into the WebView. When a page finishes, an MRAID-enabled view
 * gets its placement, features, sizes, position and state pushed into mraidInterface before the
 * ready and viewable events fire, and the load listeners are notified once.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.MailTo;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrelia.module.lib.ycm.android.ads.util.EnumUtil;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;

import java.net.URLDecoder;

@SuppressWarnings("deprecation")
final class AdWebViewClient extends WebViewClient {
	private AdWebView webView;
    
	AdWebViewClient(AdWebView webview) {
		webView = webview;
	}

	/**
	 * 這裏攔截URL的跳轉
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {

		// The decoded form is used only to read the scheme and build intents, while the undecoded
		// URL is the one that gets loaded, so percent-escapes in ordinary links reach the page
		// unchanged.
		final String rawUrl = url;
		try {
			url = URLDecoder.decode(url, "UTF-8");
			Uri pUri = Uri.parse(url);
			// 特別處理：mailto、sms
			if (pUri.getScheme().equalsIgnoreCase("mailto")) {
				// MailTo.parse works on the decoded text; subject and body are put as extras as
				// they are, and CC is added only when present.
				MailTo pMailTo = MailTo.parse(url);
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_EMAIL,
						new String[] { pMailTo.getTo() });
				intent.putExtra(Intent.EXTRA_SUBJECT, pMailTo.getSubject());
				if (pMailTo.getCc() != null)
					intent.putExtra(Intent.EXTRA_CC, new String[] { pMailTo.getCc() });
				intent.putExtra(Intent.EXTRA_TEXT, pMailTo.getBody());
				webView.context.startActivity(intent);
			} else if (pUri.getScheme().equalsIgnoreCase("sms")) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setType("vnd.android-dir/mms-sms");
					int index = url.indexOf("?");
					String sendTo = "";
					String sendBody = "";
					if (index > 0) {
						// Skips the four characters of "sms:" and cuts at the first '?'; for
						// sms:12345?body=hi the address is 12345 and everything after the first
						// '=' (hi) becomes the body, whatever the parameter is named.
						sendTo = url.substring(4, url.indexOf("?"));
					} else
						sendTo = url.substring(4);
	
					if (url.indexOf("=") > 0)
						sendBody = url.substring(url.indexOf("=") + 1);
	
					intent.putExtra("address", sendTo);
					intent.putExtra("sms_body", sendBody);
					webView.context.startActivity(intent);
				} catch (Exception ex) {
					// If building or starting the SMS intent throws, the parsed URI is handed to
					// any app that can view it, in a new task.
					Intent intent = new Intent(Intent.ACTION_VIEW, pUri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					webView.context.startActivity(intent);
				}
			} else if (pUri.getScheme().equalsIgnoreCase("tel")) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(pUri);
				webView.context.startActivity(intent);
			} else {
				// Returning true below means the WebView will not navigate on its own, so ordinary
				// URLs must be loaded here explicitly.
				view.loadUrl(rawUrl);
			}
		} catch(Exception e) {
			// Any exception, including a URL with no scheme (getScheme returns null), ends with
			// the raw URL loaded as a normal link.
			view.loadUrl(rawUrl);
		}
		return (true);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogUtil.addLog("onPageStarted issupportMraid = " + webView.supportMraid);
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		if (webView.supportMraid) {
			webView.mraidInterface.setPlacementType(webView.adPlacementType);

			// Let the ad know what features the app supports
			webView.mraidInterface.setDeviceFeatures();

			// 判斷是否支持video
			if (webView.mraidInterface.getDeviceFeatures().isSupported(EnumUtil.FEATURES.inlineVideo)) {
				if (webView.context instanceof Activity) {
					Activity activity = (Activity) webView.context;

					Window window = activity.getWindow();

					// Hardware acceleration is set on the whole activity window so inline video
					// can play; this is only possible when the view's context is an Activity.
					window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
				} else {
					LogUtil.addLog("onPageFinished Video support enabled, but context is not an activity, so cannot adjust web view window properties for hardware acceleration");
				}
			}

			// 獲取屏幕的大小以傳遞給廣告
			Rect rect = new Rect();
			if (webView.context instanceof Activity) {
				Activity activity = (Activity) webView.context;
				Window window = activity.getWindow();
				View parent = window.getDecorView();
				// rect.top is where the visible window area starts; when the context is not an
				// Activity the rect stays all zeros and nothing is subtracted.
				parent.getWindowVisibleDisplayFrame(rect);
			}

			int width = webView.metrics.widthPixels;
			// Example: heightPixels 1920 with the visible frame starting at 72 gives an available
			// height of 1848.
			int height = webView.metrics.heightPixels - rect.top;

			if (webView.expandWidth != null && webView.expandHeight != null && webView.expandUseCustomClose != null) {
				// The ad's own expand size is used only when width, height and custom-close are
				// all set; Integer.valueOf throws NumberFormatException if the stored size text is
				// not a number.
				webView.mraidInterface.setDefaultExpandProperties(Integer.valueOf(webView.expandWidth), Integer.valueOf(webView.expandHeight), webView.expandUseCustomClose);
			} else {
				// Fall back to the screen size
				webView.mraidInterface.setDefaultExpandProperties(width, height, "false");
			}

			webView.mraidInterface.setScreenSize(width, height);
			webView.mraidInterface.setMaxSize(width, height);

			// From here width and height are the view's own laid-out size, not the screen's, so
			// both positions describe the ad's box on screen.
			width = webView.getWidth();
			height = webView.getHeight();

			// Now work out where on the screen our view is
			int[] locationOnScreen = { 0, 0 };
			webView.getLocationOnScreen(locationOnScreen);
			int x = locationOnScreen[0];
			int y = locationOnScreen[1];
			webView.mraidInterface.setDefaultPosition(x, y, width, height);
			webView.mraidInterface.setCurrentPosition(x, y, width, height);

			// A non-null otherWebLoadedListener is taken to mean this view is showing expanded
			// content.
			if (webView.otherWebLoadedListener == null) {
				// We're not expanded
				webView.mraidInterface.setState(EnumUtil.STATES.DEFAULT);
			} else {
				// We are expanded
				webView.mraidInterface.setState(EnumUtil.STATES.expanded);
			}

			// Ready fires only after placement, sizes, position and state are set, so the ad's
			// ready handler sees complete values.
			webView.mraidInterface.fireReadyEvent();
			webView.mraidInterface.setViewable(true);
			webView.mraidInterface.fireViewableChangeEvent(true);

		}
		
		// isLoaded makes the listener callbacks happen once per view, even when later pages finish
		// or the page reloads.
		if (!webView.isLoaded) {
			if (webView.mAdWebLoadedListener != null) {
				webView.mAdWebLoadedListener.onWebViewLoadFinished();
			}
			
			if (webView.otherWebLoadedListener != null) {
				webView.otherWebLoadedListener.onWebViewLoadFinished();
			}

			webView.isLoaded = true;

		}

		LogUtil.addLog("Banner webview onPageFinish");
	}
}
