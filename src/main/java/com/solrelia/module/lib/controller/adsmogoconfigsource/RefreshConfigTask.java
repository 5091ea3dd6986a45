/*
 * Runnable that carries out one refresh for a ConfigSource. It builds either the express or the
 * classic chain (ram, rom, service, then offline), links the sources through nextSource and starts
 * the head. Then it decides what follows. For ad type 32 with location enabled, it hands the
 * readiness check to SplashConfigTask after one second. For ad types 2, 128 and 16, it loads the
 * config's JS URLs from a SharedPreferences cache or the network. When the config list is
 * non-empty it reports readiness; when it is empty it schedules a GetInfoTask retry or reports the
 * splash failure.
 */
package com.solrelia.module.lib.controller.adsmogoconfigsource;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.controller.adsmogoconfigsource.fast.RamSourceFast;
import com.solrelia.module.lib.controller.adsmogoconfigsource.fast.RomSourceFast;
import com.solrelia.module.lib.controller.adsmogoconfigsource.fast.ServiceSourceFast;
import com.solrelia.module.lib.controller.adsmogoconfigsource.normal.RamSourceNormal;
import com.solrelia.module.lib.controller.adsmogoconfigsource.normal.RomSourceNormal;
import com.solrelia.module.lib.controller.adsmogoconfigsource.normal.ServiceSourceNormal;
import com.solrelia.module.lib.model.obj.Extra;
import com.solrelia.module.lib.util.CacheCleaner;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

final class RefreshConfigTask implements Runnable {
	final ConfigSource source;
	RefreshConfigTask(ConfigSource source) {
		this.source = source;
	}

	@Override
	public final void run() {
		if (source.configInterface == null) {
			L.e("AdsMOGO SDK",
					"LibConfigSource refreshConfig adsMogoConfigInterface is null");
			return;
		}
		// The center is read again, so the rest of the run uses its current state.
		source.configCenter = source.configInterface.getLibConfigCenter();
		if (source.configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}
		if (source.configCenter.isExpressMode()) {
			L.i("AdsMOGO SDK", "ad is expressModel");
			// ram rom network
			source.expressHead = new RamSourceFast(source.configInterface);
			source.expressMiddle = new RomSourceFast(source.configInterface);
			source.expressTail = new ServiceSourceFast(source.configInterface);
			//本地备用配置文件
			source.offlineSource = new OfflineConfigSource(source.configInterface);
			source.expressHead.nextSource = source.expressMiddle;
			source.expressMiddle.nextSource = source.expressTail;
			source.expressTail.nextSource = source.offlineSource;
			// Only the head is started here; the checks below read whatever adsMogoConfigDataList
			// holds after this call returns.
			source.expressHead.refreshConfig();
		}else {
			L.i("AdsMOGO SDK", "ad not is expressModel");
			source.classicHead = new RamSourceNormal(source.configInterface);
			source.classicMiddle = new RomSourceNormal(source.configInterface);
			source.classicTail = new ServiceSourceNormal(source.configInterface);
			//本地备用配置文件
			source.offlineSource = new OfflineConfigSource(source.configInterface);
			source.classicHead.nextSource = source.classicMiddle;
			source.classicMiddle.nextSource = source.classicTail;
			source.classicTail.nextSource = source.offlineSource;
			source.classicHead.refreshConfig();
		}
		// For ad type 32 with location enabled, the readiness check waits 1000 ms in
		// SplashConfigTask. This return skips the JS step and the retry timer.
		if (source.configCenter.getAdType() == 32
				&& LibUtil.locationEnabled) {
			// 等待获取定位
			source.refreshTask = new SplashConfigTask(this);
			source.refreshTimer = new Timer();
			source.refreshTimer.schedule(source.refreshTask, 1000);
			return;
		}
		try {
			// Any exception in this block is printed and ignored, and the readiness check below
			// still runs.
			if (source.configCenter.getAdType() == 2 || source.configCenter.getAdType() == 128 || source.configCenter.getAdType() == 16) {
				// js文件缓存在客户端
				SharedPreferences preferences = source.activity
						.getSharedPreferences("getinfomogojs", Context.MODE_PRIVATE);
				LibConfigData configData = source.configCenter.adsMogoConfigDataList
						.getCurConfigData();
				Extra extra = configData.getExtra();
				List<String> js_urls = extra.js_url;
				List<String> mogojs = new ArrayList<String>();
				if (js_urls != null && js_urls.size() > 0) {
					for (int i = 0; i < js_urls.size(); i++) {
						L.e("AdsMOGO SDK", "getinfo js url ==  " + js_urls.get(i));
						String single_js;
						// The preferences file "getinfomogojs" is keyed by URL. A non-empty cached
						// body skips the download.
						if (!TextUtils.isEmpty(preferences.getString(js_urls.get(i), ""))) {
							L.e("AdsMOGO SDK", "getinfo js 从缓存中读取");
							single_js = preferences.getString(js_urls.get(i), "");
						} else {
							LibNetWorkHelper netWorkHelper = new LibNetWorkHelper(5000);
							single_js = netWorkHelper.getContentByGetType(js_urls.get(i));
							// The downloaded body is stored even when it is empty. Because empty
							// values fail the check above, that URL is downloaded again on the
							// next run.
							preferences.edit().putString(js_urls.get(i), single_js).commit();						
							L.e("AdsMOGO SDK", "getinfo js 从网络下载并存入缓存");
						}
						// 只要存在异常直接置空
						if (TextUtils.isEmpty(single_js)) {
							// One failed script discards all of them. With URLs [u1, u2, u3] and
							// u2 empty, mogojs becomes an empty list and u3 is never fetched.
							L.e("AdsMOGO SDK", "getinfo js 存在异常");
							mogojs = new ArrayList<String>();
							break;
						}
						mogojs.add(single_js);
					}
					// Only set when URLs exist; otherwise the center keeps its earlier script
					// list.
					source.configCenter.setMogo_js(mogojs);
				} else {
					L.e("AdsMOGO SDK", "getinfo 没有返回js url");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		L.i("AdsMOGO SDK", "get config ok");
		L.i("AdsMOGO SDK", "configList size:"
				+ source.configCenter.adsMogoConfigDataList.getConfigCount());
		if (source.configCenter.adsMogoConfigDataList.getConfigCount() > 0) {
			//关闭定时器
			source.stopInfoTimer();
			// With at least one config loaded, the retry timer is stopped before readiness is
			// reported. CacheCleaner runs only when extra.cl is true.
			source.configInterface.isReadyLoadAd();
			//缓存清理
			L.d("AdsMOGO SDK", "crash cl:"
					+ source.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cl);
			if (source.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cl) {
				CacheCleaner.getInstance(source.activity.getApplicationContext(), source.configCenter.getAppid());
			}
		}else if(source.configCenter.getAdType() != 32){
			L.d("AdsMOGO SDK", "startGetInfoTimer");
			if (source.configInterface != null) {
				if (source.configInterface.isGetinfoRefresh()) {
					// Any old timer is cancelled first, so at most one retry is pending. It fires
					// once, after 60000 ms.
					source.stopInfoTimer();
					source.infoTimer = new Timer();
					source.infoTimer.schedule(new GetInfoTask(source), 60000);					
				} else {
					source.stopInfoTimer();
				}
				
			}		
		}else {
			// Reached only for ad type 32 with location disabled and an empty config list.
			source.configInterface.isSplashNotGetInfo();
		}
	}
}
