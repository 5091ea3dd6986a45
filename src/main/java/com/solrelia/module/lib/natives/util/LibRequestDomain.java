/*
 * Supplies host pieces and path templates for the native request, impression, click, configuration
 * and IP calls. Test mode is switched on just by a marker file existing on external storage when
 * the class loads. It changes the host prefix and makes getDomains build a fresh list on every
 * call; otherwise the one shared list is returned.
 */
package com.solrelia.module.lib.natives.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class LibRequestDomain
{
	public static boolean isTestModel = false;
	
	static {
		try {
			File file = new File("/sdcard/Mogo/test.mogo");
			if (file.exists()) 
				isTestModel = true;
			else 
				isTestModel = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static ArrayList<String> domains  = new StringList(new String[]{"com"});
	public static ArrayList<String> getDomains(){
		if(isTestModel){
			return new StringList(new String[]{"com"});
		}else {
			return domains;
		}
	}
	
	/**
	 * Filled positionally by String.format: the request template takes 9 values, the impression
	 * and click templates 13 each, and the config template 4.
	 */
	public static String requestPathFormat = "/nat/req/337/%s/%s/%s?uuid=%s&mac=%s&imei=%s&anid=%s&url=%s&utdid=%s";
	public static String impressionPathFormat = "/nat/imp/337/%s/%s/%s/%s/%s/%s?uuid=%s&adid=%s&mac=%s&imei=%s&anid=%s&url=%s&utdid=%s";
	public static String clickPathFormat = "/nat/clk/337/%s/%s/%s/%s/%s/%s?uuid=%s&adid=%s&mac=%s&imei=%s&anid=%s&url=%s&utdid=%s";

	public static String configPathFormat = "/cf/%s/%s/%s/%s";
	public static String ipPath="/GetIP.ashx";
	
	public static String getDomainPrefix(){
		if(isTestModel){
			return "himogo.";
		}else {
			return "adsmogo.";
		}
	}
	
	/**
	 * getDomains is called twice; in test mode each call builds a new list from the same entries,
	 * so the random index stays in range.
	 */
	public static String getRandomDomain(){
		String link = getDomains().get(new Random().nextInt(getDomains().size()));
		return link;
	}
}
