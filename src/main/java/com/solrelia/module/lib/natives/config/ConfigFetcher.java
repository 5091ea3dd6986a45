/*
 * Downloads native configuration text from a shuffled list of config domains and keeps a raw copy
 * on the device. The constructor copies and randomly reorders the domains from LibRequestDomain
 * and builds a URL template with a %s slot for the domain. fetch then tries each domain in that
 * order and stops at the first response that passes LibUtil.isRtsResponse. A parsed result is
 * written to SharedPreferences under prefsName + "208" + appKey + "config", the key ConfigLoader
 * reads back.
 */
package com.solrelia.module.lib.natives.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solrelia.module.lib.adview.AdConfigHelper;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.natives.util.L;
import com.solrelia.module.lib.natives.util.LibRequestDomain;
import com.solrelia.module.lib.natives.util.LibUtil;

import java.util.ArrayList;
import java.util.Random;

public final class ConfigFetcher {

    private String urlTemplate;
    private String appKey;
    private String prefsName;
    private ArrayList<String> domains = new ArrayList<String>();
    private String timestamp;
    private Activity activity;

    public ConfigFetcher(Activity activity, String appKey, String prefsName, String timestamp){
    	this.timestamp = timestamp;
    	this.appKey = appKey;
    	this.activity = activity;
    	this.prefsName = prefsName;
    	ArrayList<String> tmpList;
		// Works on a clone so that removing entries below leaves the shared domain list intact.
		tmpList = (ArrayList<String>) LibRequestDomain.getDomains().clone();
		Random random = new Random();
		// 随机打乱域名顺序
		while (tmpList.size() > 0) {
			int indx = random.nextInt(
					tmpList.size());
			domains.add(tmpList.remove(indx));
		}
		// The %s left in the template is filled with each domain inside fetch.
		String domainTemplate = "http://cfg."
				+ LibRequestDomain.getDomainPrefix() + "%s"
				+ String.format(LibRequestDomain.configPathFormat,
						337, prefsName,
						appKey, 208);
		urlTemplate = domainTemplate;
	}
    
    
    /**
     * 获取服务器配置信息
     *
     * @return LibNativeConfigData 配置类
     */
    public final LibNativeConfigData fetch(){
    	
    	ConfigHttpClient chc = null;
    	// An empty timestamp keeps the client's 30 second default; any other value shortens the
    	// timeout to 12 seconds.
    	if(TextUtils.isEmpty(timestamp)){
			chc =new ConfigHttpClient();
    	}else{
			chc =new ConfigHttpClient(12*1000);
    	}
		String configData_string = null;
		Context context = activity;
		L.i("AdsMOGO SDK",
				"LibConfigCallService thirdDomains size is:"
						+ domains.size());
		for (int i = 0; i < domains.size(); i++) {

			String url = String.format(urlTemplate, domains.get(i));
			if (!TextUtils.isEmpty(timestamp)) {
				url += "/" + timestamp + "?utdid="
						+ GetUserInfo.getUtdid(activity);
			} else {
				url += "/0?utdid=" + GetUserInfo.getUtdid(activity);
			}
			L.i("AdsMOGO SDK", "getConfigData url is :"
					+ url);
			configData_string = chc.getContent(url);
			L.i("AdsMOGO SDK",
					"getConfigData is :" + configData_string);
			// A blank or rejected response moves on to the next domain.
			if (!TextUtils.isEmpty(configData_string)
					&& LibUtil.isRtsResponse(configData_string)) {
				L.i("AdsMOGO SDK",
						"getConfigData is not null");
				// An ["empty"] reply ends the search at once, and fetch returns null without
				// trying the remaining domains.
				if (configData_string.replace("\n", "").equals("[\"empty\"]")) {
					L.i("AdsMOGO SDK",
							"getConfigData is Empty");
					break;
				}
				L.i("AdsMOGO SDK",
						"getConfigData is no Empty");
				LibNativeConfigData configData = AdConfigHelper.parseNativeConfig(
						configData_string, appKey);
				if (configData != null) {
					if (activity == null) {
						L.i("AdsMOGO SDK",
								"LibConfigCallService getConfigData activity is null");
					} else {
						Activity activity = (Activity) context;
						SharedPreferences settings = context
								.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings
								.edit();
						editor.putString(prefsName + "208" + appKey
										+ "config", configData_string);
						editor.commit();
					}
				}
				// Returns after the first accepted response even when parsing gave null, so later
				// domains are not tried.
				return configData;
			}
			
		}
    	return null;
	}
}
