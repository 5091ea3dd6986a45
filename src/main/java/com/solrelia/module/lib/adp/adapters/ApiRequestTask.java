package com.solrelia.module.lib.adp.adapters;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibPone;
import com.solrelia.module.lib.util.LibUtilTool;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

final class ApiRequestTask implements Runnable {
   
	private APIAdapter adapter;

	private static String htmlEncode(String s) {
		return s == null ? null : TextUtils.htmlEncode(s);
	}

	public ApiRequestTask(APIAdapter adapter,APIAdapter apiadapter,Ration ration){
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		
		if (adapter.activity == null) {
			L.e("AdsMOGO SDK", "Request API activity=null");
			return;
		}
		String url = null;
		try {
			String osVer = Build.VERSION.RELEASE;
			String model = Build.MODEL;
			String brand = URLEncoder.encode(Build.MANUFACTURER);
			String deviceId = GetUserInfo.getIDByMAC(adapter.activity);
			String udid = GetUserInfo.getImei(adapter.activity);
			String subId = GetUserInfo.getImsi(adapter.activity);
			String telcom = GetUserInfo.getOperators(adapter.activity);
			String spv = adapter.sdkVersion;
			String net = GetUserInfo.getNetworkType(adapter.activity);
			String cid = GetUserInfo.getCell(adapter.activity);
			String cpid = GetUserInfo.getLac(adapter.activity);
			String size = GetUserInfo.getScreenSize(adapter.activity);
			String sdcardAccess = "0";
			String width = "320";
			String height = "480";
			if (GetUserInfo.IsCanUseSdCard()) {
				sdcardAccess = "1";
			}
			DisplayMetrics m = adapter.activity.getApplicationContext().getResources().getDisplayMetrics();
			float datadensity = m.density;
			String packageName = adapter.activity.getApplicationContext().getPackageName();

			String phoneNum = LibPone.PONE_NUM;

			String androidID = GetUserInfo.getAndroidId(adapter.activity);

			
			if (size.split("[*]").length == 2) {
				width = size.split("[*]")[0];
				height = size.split("[*]")[1];
			}
			String appid = adapter.configCenter.getAppid();
			adapter.sessionId = appid;
			String locationInfo = "";
			LocationManager lm = (LocationManager) adapter.activity.getSystemService(Context.LOCATION_SERVICE);
			try {
				Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location == null) {
					location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
				if (location != null) {
					locationInfo = location.getLatitude() + " " + location.getLongitude();
				}
			} catch (Exception e) {
			}

			url = String.format(APIAdapter.adRequestUrl, appid, "320", "50", udid, deviceId, spv,
					subId, net, telcom, brand, model, osVer, width, height, locationInfo,
					APIAdapter.userAgent, cid, cpid, sdcardAccess, datadensity, packageName,phoneNum, androidID);

		} catch (Exception e) {
			L.e("AdsMOGO SDK", "API parse JSON or Stringformat err :" + e);
			adapter.notifyResult(false, null);
		}

		HttpClient httpclient = null;
		try {
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, APIAdapter.TIMEOUT_TIME);
			HttpConnectionParams.setSoTimeout(params, APIAdapter.TIMEOUT_TIME);
			httpclient = new DefaultHttpClient(params);
			if(TextUtils.isEmpty(url)){
				return;
			}
			L.i("AdsMOGO SDK", url);
			String[] urlstring = url.split("[?]");
			url = url.replace(" ", "%20");
			// the query string plus the secret is signed and sent as a header
			String authString = urlstring[1] + "YOUR_API_SECRET";
			String authKey = "mogo_sdk";
			String hashString = LibUtilTool.convertToHex(authString);
			HttpGet getList = new HttpGet(url);
			getList.setHeader("MOGO_API_AUTHKEY", authKey);
			getList.setHeader("MOGO_API_SIGNATURE", hashString);

			HttpResponse httpResponse = httpclient.execute(getList);
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				L.e("AdsMOGO SDK", "API request StatusCode:"+httpResponse.getStatusLine().getStatusCode());
				adapter.notifyResult(false, null);
				return;
			}

			String str = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			L.i("json", "/" + str);
			adapter.parseAdJson(str);
			if (adapter.adData != null) {
				String page = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
				switch (adapter.adData.getType()) {
				case 1:
					page = page
							+ String.format(
									"<a href='%s'><img width='320' height='50' src='%s'></img></a>",
									htmlEncode(adapter.adData.link_Url),
									htmlEncode(adapter.adData.Img));
					break;
				case 2:
					page = page
							+ String.format(
									"<a href='%s'><div style='width:320px;height:50px;'><img style='width:45px;height:45px;float:left;padding:2px' src='%s'></img> <p style='line-height:50px;color:#000;'>%s</p></div></a>",
									htmlEncode(adapter.adData.link_Url),
									htmlEncode(adapter.adData.Img), htmlEncode(adapter.adData.Text));
					break;
				case 3:
					page = page + String
							.format("<div style='width:320px;height:50px;'>%s</div>",
									htmlEncode(adapter.adData.Text));
					break;
				case 7:
					page = page
							+ String.format(
									"<a href='%s'><div style='width:320px;height:50px;'><p style='line-height:50px;text-align:center'>%s</p></div></a>",
									htmlEncode(adapter.adData.link_Url),
									htmlEncode(adapter.adData.Text));
					break;
				}
				if (adapter.configInterface != null) {
					Handler handler = adapter.configInterface.getHandler();
					if (handler == null)
						return;
					handler.post(new APIAdapterLoadTask(adapter,page));
				}
			}
		} catch (Exception e) {
			adapter.notifyResult(false, null);
			L.e("AdsMOGO SDK", "API request err:"+e);
			e.printStackTrace();

		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

	}
}
