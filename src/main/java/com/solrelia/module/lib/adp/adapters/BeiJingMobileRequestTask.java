/*
 * Fetches one ad for the adapter on a worker thread. It collects device, carrier and screen
 * details into a parameter map, signs the map, fills the adapter's URL template with the same
 * values and issues a GET. A JSON reply whose status is "100" is parsed by the adapter into
 * mobileAd, and then turned into an HTML snippet whose shape depends on the ad type. The snippet
 * goes to the UI side as a BeiJingLoadRunnable posted on the config interface's Handler. Each
 * failure path, including any exception, calls adapter.notifyAdResult(false, null) and returns;
 * this task never reports success itself.
 */
package com.solrelia.module.lib.adp.adapters;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

final class BeiJingMobileRequestTask implements Runnable {

	/**
	 * Supplies the activity, ration key, config center, URL template and result callbacks. It also
	 * receives the parsed ad in mobileAd, which the web view client and success task read later.
	 */
	private BeiJingMobileApiAdapter  adapter;

	BeiJingMobileRequestTask(BeiJingMobileApiAdapter adapter) {

		super();

		this.adapter = adapter;
	}

	@Override
	public void run() {

		try {

			// 制作参数

			String key_value = "mogo";

			String plat = "3";

			// The ration's key is sent as the app id, so each configured ration queries the server
			// under its own id.
			String appid = adapter.getRation().key;

			String packname = GetUserInfo.getPackageName(adapter.activity);

			String uuid = GetUserInfo.getImei(adapter.activity);

			String client = "1";// 1安卓2ios

			// This value is kept when the provider name matches none of the three names below; a
			// match replaces it with 1, 2 or 3.
			String operator_value = "4";// 运营商

			String operator_current = GetUserInfo.getProvidersName(adapter.activity);
			
			if(operator_current.equals("中国移动")) {
				
				operator_value = "1";
			}
			else if(operator_current.equals("中国联通")) {
				
				operator_value = "2";
			}
			else if(operator_current.equals("中国电信")) {
				
				operator_value = "3";
			}

			String adspacetype = "1";

			String ip = GetUserInfo.getIpAddress();

			String os_version = Build.VERSION.RELEASE;

			// The default ad space is 480 by 700; ad type 2 switches it to 320 by 50, while
			// adspacetype stays "1" in both cases.
			String aw = "480";

			String ah = "700";
			
			if(adapter.configCenter.getAdType() == 2) {
				
				adspacetype = "1";
				aw = "320";
				ah = "50";
			}

			String timestamp = (new Date().getTime()) + "";

			String density = LibScreenCalc.getDensity(adapter.activity) + "";// 密度

			String pw = "";// 屏幕宽

			String ph = "";// 屏幕高

			// If the returned array has fewer than two entries, pw and ph stay empty strings and
			// are still sent and signed that way.
			int[] size = LibScreenCalc.getWidthAndHeight(adapter.activity);

			if (size.length > 1) {

				pw = size[0] + "";

				ph = size[1] + "";
			}

			// 封装一个 Map

			HashMap<String, String> map = new HashMap<String, String>();

			map.put("key", key_value);
			map.put("plat", plat);
			map.put("appid", appid);
			map.put("packagename", packname);
			map.put("uuid", uuid);
			map.put("client", client);
			map.put("operator", operator_value);
			map.put("adspacetype", adspacetype);
			map.put("ip", ip);
			map.put("os_version", os_version);
			map.put("aw", aw);
			map.put("ah", ah);
			map.put("timestamp",
					timestamp);
			map.put("density", density);
			map.put("pw", pw);
			map.put("ph", ph);

			// The signature covers all sixteen map entries, so a value changed after this point
			// would no longer match what was signed.
			String sign = BeiJingMobileApiAdapter.sign(map, "mogo");

			// The arguments fill the template's placeholders by position, so their order must
			// follow dispatchUrl: here sign sits between timestamp and density, unlike the map
			// order.
			String dispatchUrl = String.format(adapter.dispatchUrl, key_value,
					plat, appid, packname, uuid, client, operator_value,
					adspacetype, ip, os_version, aw, ah, timestamp,
					sign, density, pw,  ph);

			L.d("AdsMOGO SDK", "BeiJingMobile api reurl:" + dispatchUrl);

			LibNetWorkHelper netWorkHelper = new LibNetWorkHelper(
					BeiJingMobileApiAdapter.TIMEOUT_TIME);

			String htmlStr = netWorkHelper.getContentByGetType(dispatchUrl);

			L.i("AdsMOGO SDK", "BeiJingMobile api htmlStr:" + htmlStr);

			// Covers both a null body and an empty body from the network helper.
			if (TextUtils.isEmpty(htmlStr)) {

				adapter.notifyAdResult(false, null);

				L.e("AdsMOGO SDK", "BeiJingMobile api htmlStr is null");

				return;
			}

			JSONObject jSONObject = new JSONObject(htmlStr);

			// getString throws when "status" is missing, which ends in the catch block's failure
			// report.
			String status = jSONObject.getString("status");

			if (!status.equals("100")) {

				adapter.notifyAdResult(false, null);

				L.e("AdsMOGO SDK",
						"BeiJingMobile api status is not 100  status == "
								+ status);

				return;
			}

			// parseAd is given the raw reply again rather than the JSONObject; a null result
			// counts as failure.
			adapter.mobileAd = adapter.parseAd(htmlStr);

			if (adapter.mobileAd == null) {

				adapter.notifyAdResult(false, null);

				return;
			}

			// Every branch except type 3 appends to this meta and style prefix; type 3 replaces
			// the whole string with the server's body.
			String htmlWebStr = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />";

			htmlWebStr += "<style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";

			switch (adapter.mobileAd.getAd_type()) {

			// An image ad needs both a link and an image, and it is accepted only when the
			// configured ad type is 2. The onload and onerror handlers call
			// window.javaScriptInterface, so the page relies on that object being registered on
			// the WebView that loads it.
			case 1:// 图片

				if (TextUtils.isEmpty(adapter.mobileAd.getUrl()) || TextUtils.isEmpty(adapter.mobileAd.getImg())) {

					adapter.notifyAdResult(false, null);

					return;
				}
				if(adapter.configCenter.getAdType() == 2) {
					
					htmlWebStr += String
							.format("<a href='%s'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='320' height='50' src='%s'></img></a>",
									adapter.mobileAd.getUrl(),
									adapter.mobileAd.getImg());
				} else {

					adapter.notifyAdResult(false, null);

					return;
				}
				break;

			// An icon-and-text ad needs an icon and text, but the link may be empty. A "#" is
			// prefixed to the background colour, so a value of FFFFFF becomes #FFFFFF.
			case 2:

				if (TextUtils.isEmpty(adapter.mobileAd.getIconurl()) || TextUtils.isEmpty(adapter.mobileAd.getAdtext())) {

					adapter.notifyAdResult(false, null);

					return;
				}

				htmlWebStr += String
						.format("<div style='width:320px;height:50px;background-color:%s'><a href='%s'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" style='width:44px;height:44px;float:left;padding-bottom:3; padding-left:3; padding-right:6; padding-top:3;' src='%s'></img> <table width=\"267\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" ><tr height=\"50\"><td height=\"50\"align=\"left\" >%s</td></tr></table></a></div>",
								"#" + adapter.mobileAd.getBackgroundcolor(),
								adapter.mobileAd.getUrl(),
								adapter.mobileAd.getIconurl(),
								adapter.mobileAd.getAdtext());
				break;

			// An HTML ad: the server's body is used verbatim, without the prefix.
			case 3:

				if (TextUtils.isEmpty(adapter.mobileAd.getBody())) {

					adapter.notifyAdResult(false, null);

					return;
				}

				htmlWebStr = adapter.mobileAd.getBody();

				break;

			// Like case 1, but only the image is required and the ad type is not checked.
			case 4:

				if (TextUtils.isEmpty(adapter.mobileAd.getImg())) {

					adapter.notifyAdResult(false, null);

					return;
				}

				htmlWebStr += String
						.format("<a href='%s'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='320' height='50' src='%s'></img></a>",
								adapter.mobileAd.getUrl(),
								adapter.mobileAd.getImg());
				break;

			// Any other ad_type value is reported as a failure.
			default:

				adapter.notifyAdResult(false, null);

				return;
			}

			// The snippet is loaded from the handler's thread, so without a Handler the ad cannot
			// be shown.
			Handler mHandler = adapter.configInterface.getHandler();

			if (mHandler == null) {

				adapter.notifyAdResult(false, null);

				L.e("AdsMOGO SDK", "BeiJingMobile api handler is null");

				return;
			}

			// Only failure is reported from this task; BeiJingLoadRunnable continues the display
			// from here.
			mHandler.post(new BeiJingLoadRunnable(adapter, htmlWebStr));

			return;

		} catch (Exception e) {
			
			// Catches JSON, network and formatting errors alike, and turns each of them into a
			// failed result.
			e.printStackTrace();

			L.e("AdsMOGO SDK", "BeiJingMobile api RequestAd error : "
					+ e.getMessage());

			adapter.notifyAdResult(false, null);

			return;
		}
	}
}
