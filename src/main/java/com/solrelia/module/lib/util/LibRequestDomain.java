/*
 * Holds the pieces that ad-server URLs are assembled from: host prefixes, a second-level label, a
 * pool of top-level suffixes, and path or query templates. Callers join a prefix,
 * getSecondDomain(), one suffix and a path template, then fill the template's %s or numbered {n}
 * placeholders. A static initializer sets test mode once, when the class loads, from whether a
 * marker file exists. The getters read that flag on every call, so in test mode hosts use the test
 * label and the single suffix "com".
 */
package com.solrelia.module.lib.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class LibRequestDomain {
    /**
     * Public and mutable, so code can reassign it after class load; getSecondDomain and
     * getThirdDomains read it on each call rather than caching it.
     */
    public static boolean isTestModel = false;
    
    // Test mode is switched on by a marker file on the SD card
    static {
        // If exists() throws, for example a SecurityException, the trace is printed and the flag
        // keeps its default of false.
        try {
            File file = new File("/sdcard/Mogo/test.mogo");
            if (file.exists()) {
                isTestModel = true;
            } else {
                isTestModel = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static final String firstCfgDomain = "http://cfg.";
    
    public static final String firstCusDomain = "http://cus.";
    
    public static final String firstImpDomain = "http://imp.";
    
    public static final String firstClkDomain = "http://clk.";
    
    public static final String firstReqDomain = "http://req.";
    
    public static final String firstBlkDomain = "http://blk.";

	public static final String firstFullUrlDomain = "http://ins.";
    
    /**
     * Paths begin with "/" so they append straight after the chosen suffix.
     */
    public static final String fourthFullReqUrl = "/ins/req";
    
    public static final String fourthFullImpUrl = "/ins/imp";
    
    public static final String fourthFullClkUrl = "/ins/clk";
    
    public static final String fourthFullChncUrl = "/ins/chnc";
    
    /**
     * The last placeholder ({9} here, the final %s in fifthFullUrl) sits right after a value with
     * no separator, so whatever fills it must bring its own "&".
     */
    public static final String js_fifthFullUrl = "/{0}/{1}/{2}/{3}/{4}/{5}?mac={6}&imei={7}&androidid={8}{9}";
    
    public static final String fifthFullUrl = "/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s&utdid=%s%s";
    
    /**
     * The first two %s form the host after "api2." (second-level label, then suffix); the rest
     * fill path segments and query values.
     */
    public static final String js_s2sClickUrl = "http://api2.%s%s/clk/{0}/{1}/{2}/{3}";
    
    public static final String s2sClickUrl = "http://api2.%s%s/clk/%s/%s/%s/%s?imei=%s&anid=%s&mac=%s&utdid=%s";
    
    public static final String fourthExrequestDomain = "/exrequest.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s&utdid=%s";
    
    public static final String fourthExmetDomain = "/exmet.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s&uuid=%s&utdid=%s";
    
    public static final String fourthBlankDomain = "/blank.ashx?appid=%s&nid=%s&type=%s&uuid=%s&client=2&adtype=%s&sdkver=%s&country=%s&utdid=%s";
    
    public static final String secondDomain = "adsdk.";
    
    public static final String secondTestDomain = "adsdktest.";
    
    public static final String offlineCache_Url = "/addownload?appid=%s&adtype=%s&platform=2&country=%s&networktype=%s&density=%s&sdkver=%s&uuid=%s&w=%s&h=%s&adtypeReq=%s&utdid=%s";
    
    /**
     * One shared list of four suffixes; getThirdDomains hands out this same instance in normal
     * mode, so changes made through it affect every later pick.
     */
    public static final ArrayList<String> thirdDomains = new StringList(new String[] {"com", "org", "mobi", "net"});
    
    /**
     * These templates are non-final and can be replaced at runtime; callers format whatever value
     * is current.
     */
    public static String urlConfig = "/cf/%s/%s/%s/%s";
    
    public static String urlStat = "/stat/337/%s/%s/%s/%s/%s?uuid=%s&imei=%s&anid=%s&mac=%s&utdid=%s";
    
    public static String js_urlStat = "/stat/{0}/{1}/{2}/{3}/{4}/{5}?uuid={6}";
    
    public static String urlUpdate = "/avr/%s/%s/%s/%s/%s?ver=%s";
    
    public static String urlCustom = "/ad/9/337/%s/%s/%s/%s/%s/%s/%s?uuid=%s&imei=%s&anid=%s&mac=%s&utdid=%s";
    
    public static String urlCustom_defind = "/ad/9/337/%s/%s/%s/%s/%s/%s?uuid=%s&imei=%s&anid=%s&mac=%s&utdid=%s";
    
    public static String urlCustom_splash = "/ad/9/337/%s/%s/%s/%s/%s/%s?uuid=%s&adps=%s&dr=%s&imei=%s&anid=%s&mac=%s&utdid=%s";
    
    public static String urlExchange = "/ad/45/337/%s/%s/%s/%s/%s/%s/%s/%s/%s?uuid=%s&imei=%s&anid=%s&mac=%s&utdid=%s";
    
    public static String urlExchange_splash = "/ad/45/337/%s/%s/%s/%s/%s/%s?uuid=%s&adps=%s&dr=%s&imei=%s&anid=%s&mac=%s&utdid=%s";
    
    public static String urlMogo = "/ad/27/337/%s/%s/%s/%s/%s/%s/%s?uuid=%s&imei=%s&anid=%s&mac=%s&utdid=%s";
    
    public static String urlPremium = "/ad/48/337/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s?uuid=%s&imei=%s&anid=%s&mac=%s&ipb=%s&lan=%s&np=%s&utdid=%s";
    
    public static String urlPremium_defind = "/ad/48/337/%s/%s/%s/%s/%s/%s/%s/%s/%s?uuid=%s&imei=%s&anid=%s&mac=%s&ipb=%s&lan=%s&np=%s&utdid=%s";
    
    public static String urlPremium_splash = "/ad/48/337/%s/%s/%s/%s/%s/%s/%s/%s/%s?uuid=%s&adps=%s&dr=%s&imei=%s&anid=%s&mac=%s&ipb=%s&lan=%s&np=%s&utdid=%s";
    
    public static String urlRecommend = "/ad/54/337/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s?uuid=%s&imei=%s&anid=%s&mac=%s&utdid=%s";
    
    public static String urlRecommend_splash = "/ad/54/337/%s/%s/%s/%s/%s/%s/%s?uuid=%s&adps=%s&dr=%s&imei=%s&anid=%s&mac=%s&utdid=%s";
    
    public static String urlRecordData = "/batch.ashx";
    
    /**
     * The placeholder between the path and "uuid=" ({8} here, the second of the adjacent %s in
     * urlClick) must supply the "?" or "&" separator.
     */
    public static String js_urlClick = "/clk/{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}{8}uuid={9}";
    
    public static String urlClick = "/clk/337/%s/%s/%s/%s/%s/%s/%s%suuid=%s&imei=%s&anid=%s&mac=%s&utdid=%s";
    
    public static String urlAction = "/act/337/%s/%s/%s/%s/%s/%s/%s?uuid=%s&utdid=%s";
    
    public static String urlGetIp = "/GetIP.ashx";
    
    public static String urlCheckApp = "/InstalledApp.ashx?uuid=%s&pn=%s&mac=%s";
    
    public static String urlBrowserList = "http://storage.adsdk.example/sdk/browser/";
    
    public static String getSecondDomain() {
        if (LibRequestDomain.isTestModel == true) {
            return secondTestDomain;
        } else {
            return secondDomain;
        }
    }
    
    /**
     * Test mode builds a new one-item list on each call; normal mode returns the shared
     * thirdDomains list itself.
     */
    public static ArrayList<String> getThirdDomains() {
        if (LibRequestDomain.isTestModel == true) {
            return new StringList(new String[] {"com"});
        } else {
            return thirdDomains;
        }
    }
    
    /**
     * Picks a uniform random index over the list size, e.g. nextInt(4) returning 2 selects "mobi";
     * in test mode the size is 1, so the result is always "com". An empty list would make
     * nextInt(0) throw IllegalArgumentException.
     */
    public static String getThirdDomain(){
    	return getThirdDomains().get(new Random().nextInt(getThirdDomains().size()));
    }
}
