package com.solrelia.module.lib.ycm.android.ads.views;

import com.solrelia.module.lib.ycm.android.ads.listener.AdWebOldSdkListener;

/**
 * Script object "adsdk" of an AdWebView: each call of the page is run on the main thread by the
 * view's AdWebOldSdkListener.
 */
final class AdWebJsBridge {
	private AdWebView webView;

	AdWebJsBridge(AdWebView webView) {
		this.webView = webView;
	}

	@android.webkit.JavascriptInterface
	public void opensensor() {
		call("opensensor", null);
	}

	@android.webkit.JavascriptInterface
	public void closesensor() {
		call("closesensor", null);
	}

	@android.webkit.JavascriptInterface
	public void adClick(String data) {
		call("adClick", data);
	}

	@android.webkit.JavascriptInterface
	public void actevt(String data) {
		call("actevt", data);
	}

	@android.webkit.JavascriptInterface
	public void openvideo(String data) {
		call("openvideo", data);
	}

	@android.webkit.JavascriptInterface
	public void openweb(String data) {
		call("openweb", data);
	}

	@android.webkit.JavascriptInterface
	public void closeweb(String data) {
		call("closeweb", data);
	}

	@android.webkit.JavascriptInterface
	public void supports() {
		call("supports", null);
	}

	@android.webkit.JavascriptInterface
	public void startblow() {
		call("startblow", null);
	}

	@android.webkit.JavascriptInterface
	public void endblow() {
		call("endblow", null);
	}

	@android.webkit.JavascriptInterface
	public void share(String data) {
		call("share", data);
	}

	@android.webkit.JavascriptInterface
	public void setShareContent(String data) {
		call("setShareContent", data);
	}

	@android.webkit.JavascriptInterface
	public void openbysystem(String data) {
		call("openbysystem", data);
	}

	@android.webkit.JavascriptInterface
	public void addcalendar(String data) {
		call("addcalendar", data);
	}

	@android.webkit.JavascriptInterface
	public void addpicture(String data) {
		call("addpicture", data);
	}

	@android.webkit.JavascriptInterface
	public void addbookmark(String data) {
		call("addbookmark", data);
	}

	@android.webkit.JavascriptInterface
	public void loadsdkinfo(String data) {
		call("loadsdkinfo", data);
	}

	private void call(String name, String data) {
		webView.getMessageHandler().post(new CallRunnable(webView, name, data));
	}

	private static final class CallRunnable implements Runnable {
		private AdWebView webView;
		private String name;
		private String data;

		CallRunnable(AdWebView webView, String name, String data) {
			this.webView = webView;
			this.name = name;
			this.data = data;
		}

		@Override
		public void run() {
			AdWebOldSdkListener l = webView.mAdWebOldSdkListener;
			if (l == null) {
				return;
			}
			switch (name) {
			case "opensensor": l.opensensor(); break;
			case "closesensor": l.closesensor(); break;
			case "adClick": l.adClick(data); break;
			case "actevt": l.actevt(data); break;
			case "openvideo": l.openvideo(data); break;
			case "openweb": l.openweb(data); break;
			case "closeweb": l.closeweb(data); break;
			case "supports": l.supports(); break;
			case "startblow": l.startblow(); break;
			case "endblow": l.endblow(); break;
			case "share": l.share(data); break;
			case "setShareContent": l.setShareContent(data); break;
			case "openbysystem": l.openbysystem(data); break;
			case "addcalendar": l.addcalendar(data); break;
			case "addpicture": l.addpicture(data); break;
			case "addbookmark": l.addbookmark(data); break;
			case "loadsdkinfo": l.loadsdkinfo(data); break;
			default: break;
			}
		}
	}
}
