/*
 * Base for custom-ad adapters. Its lifecycle methods do nothing by default, and browser events are
 * forwarded to the ad view when webView is an AdViewContainer. richMediaHtml rewrites a rich-media
 * page so it loads two bridge scripts. parseCustomJson turns the server's ad JSON into a
 * PXuXbXlXiXcXCustom, reading the config center on each call to decide whether ad scripts are
 * fetched and how image links are resized. An installed app can make it recurse on a spare or
 * alternate JSON. A finished parse writes the ad id and a tag onto the current ration and hands
 * the impression and click URLs to whichever counter exists.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.WebView;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.adview.AdViewContainer;
import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.PXuXbXlXiXcXCustom;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.RepeatCheck;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicCustomSuperAdapter extends LibAdapter {
	
	/**
	 * Set by parseCustomJson to the ad's package name when an installed app makes opt 1 swap in
	 * the adc material.
	 */
	protected String alternatePackage;
	/**
	 * Both are refreshed on each parseCustomJson call, which returns null when either is
	 * unavailable.
	 */
	private LibConfigInterface configInterface;
	private LibConfigCenter configCenter;
	public int adWidth;
	public int adHeight;
	/**
	 * The browser hooks below act only when this is an AdViewContainer.
	 */
	WebView webView;
	private String urlFormat = "%s://%s.%s.com";


	public PublicCustomSuperAdapter(LibConfigInterface configInterfaceReference,
			Ration ration) {
		super(configInterfaceReference, ration);
	}

	@Override
	public void handle() {
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
	}
	public void showCustom(){
		
	}
    public void closeCustom(){
		
	}
	public void onAdClick(){}
	public void checkAppRepeated(){}

	/**
	 * Each of the four browser hooks calls the matching method on the container's ad view and does
	 * nothing for any other webView.
	 */
	@Override
	public void openMogoBrowser() {
		if (webView != null && webView instanceof AdViewContainer) {
			((AdViewContainer) webView).adView.openBrowser();
		}
	}

	@Override
	public void mogoBrowserFinish() {
		if (webView != null && webView instanceof AdViewContainer) {
			((AdViewContainer) webView).adView.browserFinish();
		}
	}

	@Override
	public void mogoBrowserClose() {
		if (webView != null && webView instanceof AdViewContainer) {
			((AdViewContainer) webView).adView.browserClose();
		}
	}

	@Override
	public void mogoBrowserJump() {
		if (webView != null && webView instanceof AdViewContainer) {
			((AdViewContainer) webView).adView.browserJump();
		}
	}

	/** The page of a rich-media ad with "mraid.js" swapped for the bridge scripts. */
	final String richMediaHtml(String html) {
		// The scheme argument carries the opening quote, so the original src quote is kept:
		// "mraid.js" becomes a quoted bridge-script URL, then a closing tag and a new script tag
		// whose src opens with a quote, then the second URL. The original closing quote ends that
		// second attribute.
		String processedHtml = html.replace("\"mraid.js\"",
				String.format(urlFormat, "\"http", "my", "adsmogo")
						+ "/SDK/IOS/rm/mogoRM/android_mogo_bridge.js\"></script><script type=\"application/javascript\" src=\""
						+ String.format(urlFormat, "http", "my", "adsmogo")
						+ "/SDK/IOS/rm/mogoRM/android_mraid.js\"");
		return processedHtml;
	}

	/**
	 * The keys id, img, img1, type, size and lnt are required, and a JSONException from any of
	 * them ends in null. Other keys are optional with per-field fallbacks. Only JSONException is
	 * caught here, so other runtime errors propagate.
	 */
	protected final PXuXbXlXiXcXCustom parseCustomJson(final String jsonString) {
		L.i("AdsMOGO SDK", "jsonString:" + jsonString);
		PXuXbXlXiXcXCustom publicCustomAd = new PXuXbXlXiXcXCustom();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			final String adSource = jsonObject.getString("id");
			final String imgLink = jsonObject.getString("img");
			publicCustomAd.cid = adSource;
			publicCustomAd.imageLink = imgLink;
			publicCustomAd.imageLink1 = jsonObject.getString("img1");
			// The config center read here later selects script loading (ad types 2, 128 and 16)
			// and the image-size rules.
			configInterface = adsMogoConfigInterfaceReference.get();
			if (configInterface == null) {
				return null;
			}
			configCenter = configInterface.getLibConfigCenter();
			if (configCenter == null) {
				return null;
			}
			if (configCenter.getAdType() == 2 || 
				configCenter.getAdType() == 128||
				configCenter.getAdType() == 16) {
				// Each jsurl entry's script body is cached in the adomogojs preferences under its
				// URL. On a miss it is fetched with a helper built with 5000 and then stored. A
				// fetched empty body is also stored, and isEmpty treats it as a miss on the next
				// call. Any failure, including a missing jsurl key, is swallowed.
				try {
					JSONArray jsArr = jsonObject.getJSONArray("jsurl");
					LibConfigInterface	 configInterface = adsMogoConfigInterfaceReference.get();
					Activity	mActivity = configInterface.getActivityReference().get();
					SharedPreferences ad = mActivity.getSharedPreferences("adomogojs", 0);
					if(jsArr!=null&&jsArr.length()>0){
						for(int i=0;i<jsArr.length();i++){
							String jsurl = jsArr.getString(i);
							L.e("AdsMOGO SDK", "ad js url ==  "+jsurl);
							String jsContent = "";
							if(TextUtils.isEmpty(ad.getString(jsurl, ""))){
								L.e("AdsMOGO SDK", "ad js 从网络获取并缓存");
								LibNetWorkHelper helper = new LibNetWorkHelper(5000);
								jsContent = helper.getContentByGetType(jsurl);
								ad.edit().putString(jsurl, jsContent).commit();
							}else{
								L.e("AdsMOGO SDK", "ad js 缓存中读取");
								jsContent = ad.getString(jsurl, "");
							}
							// The first empty body replaces ad_js_list with a new empty list and
							// stops the loop, which drops scripts gathered from earlier URLs.
							if(TextUtils.isEmpty(jsContent)){
								L.e("AdsMOGO SDK", "ad js 存在异常");
								publicCustomAd.ad_js_list = new ArrayList<String>();
								break;
							}else{
								publicCustomAd.ad_js_list.add(jsContent);
							}
						}
					}
				} catch (Exception e) {
				}
			}
			//是否提升安装
			try {
				// Optional keys from here fall back when absent or of the wrong type: 0 for
				// numbers, an empty string for text, and "1" for dr.
				publicCustomAd.promptInstall = jsonObject.getInt("pit");
			} catch (Exception e) {
				publicCustomAd.promptInstall = 0;
			}
			try {
				publicCustomAd.cpapkg = jsonObject.getString("cpapkg");
			} catch (Exception e) {
				publicCustomAd.cpapkg = "";
			}
			try {
				publicCustomAd.cparurl = jsonObject.getString("cparurl");
			} catch (Exception e) {
				publicCustomAd.cparurl = "";
			}
			try {
				publicCustomAd.cpadurl = jsonObject.getString("cpadurl");
			} catch (Exception e) {
				publicCustomAd.cpadurl = "";
			}
			try {
				publicCustomAd.cpaiurl = jsonObject.getString("cpaiurl");
			} catch (Exception e) {
				publicCustomAd.cpaiurl = "";
			}
			try {
				publicCustomAd.cW = jsonObject.getInt("cw");
			} catch (Exception e) {
				publicCustomAd.cW = 0;
			}
			try {
				publicCustomAd.cH = jsonObject.getInt("ch");
			} catch (Exception e) {
				publicCustomAd.cH = 0;
			}
			try {
				publicCustomAd.dR = jsonObject.getString("dr");
			} catch (Exception e) {
				publicCustomAd.dR = "1";
			}
			try {
				// isDialog is true only when all eight ad_pop keys read. Fields read before a
				// failing key stay set.
				JSONObject dialog = jsonObject.getJSONObject("ad_pop");
				publicCustomAd.title = dialog.getString("title");
				publicCustomAd.desc = dialog.getString("desc");
				publicCustomAd.logo_h = dialog.getString("logo_H");
				publicCustomAd.logo_l = dialog.getString("logo_L");
				publicCustomAd.confirm = dialog.getString("confirm");
				publicCustomAd.cancel = dialog.getString("cancel");
				publicCustomAd.clk = dialog.getString("clk");
				publicCustomAd.clktype = dialog.getInt("clktype");
				publicCustomAd.isDialog = true;
			} catch (Exception e) {
				publicCustomAd.isDialog = false;
			}
			//广告资源
			try {
				// A failure reading type, url, closable or ext logs and sets ad_res_type to 0.
				// Only clkUrl has its own fallback.
				JSONObject ad_res = jsonObject.getJSONObject("ad_res");
				publicCustomAd.ad_res_type = ad_res.getInt("type");
				publicCustomAd.ad_res_url = ad_res.getString("url");
				publicCustomAd.ad_res_closable = ad_res.getInt("closable");
				publicCustomAd.ad_res_ext = ad_res.getString("ext");
				try {
					publicCustomAd.ad_res_clkUrl = ad_res.getString("clkUrl");
				} catch (Exception e) {
					publicCustomAd.ad_res_clkUrl = "";
				}
			} catch (Exception e) {
				L.w(
						"AdsMOGO SDK",
						"parsePublicCustomJsonString is ad_res error"+e);
				publicCustomAd.ad_res_type = 0;
			}
			try {
				publicCustomAd.ach = jsonObject.getInt("ach");
			} catch (Exception e) {
				publicCustomAd.ach = 0;
			}
			//落地页url
			try {
				publicCustomAd.link = jsonObject.getString("lnk");
			} catch (Exception e) {
				publicCustomAd.link = "";
			}
			//type
			publicCustomAd.type = jsonObject.getInt("type");
			//广告尺寸的描述
			publicCustomAd.ad_size = jsonObject.getString("size");
			//点击类型
			publicCustomAd.linkType = jsonObject.getInt("lnt");
			try {
				publicCustomAd.pw = jsonObject.getInt("pw");
			} catch (Exception e) {
				publicCustomAd.pw = 0;
			}
			try {
				publicCustomAd.ph = jsonObject.getInt("ph");
			} catch (Exception e) {
				publicCustomAd.ph = 0;
			}
			
			//广告描述
			try {
				// On failure, text and lat keep whatever value the new object started with.
				publicCustomAd.adText = jsonObject.getString("text");
			} catch (Exception e) {
			}
			
			try {
				publicCustomAd.launchType = jsonObject.getInt("lat");
			} catch (Exception e) {
			}
			
			try {
				// adt falls back to the DisplayTime key, then to an empty string.
				publicCustomAd.adt = jsonObject.getString("adt");
			} catch (Exception e) {
				try {
					publicCustomAd.adt = jsonObject.getString("DisplayTime");
				} catch (Exception e1) {
					publicCustomAd.adt = "";
				}
			}
			
			try {
				publicCustomAd.ade = jsonObject.getString("ade");
			} catch (Exception e) {
				publicCustomAd.ade = "";
			}
			
			try {
				// apk holds a JSON object encoded as a string, hence the second parse. A failure
				// part way keeps the fields already set and skips the rest.
				String jsonStr = jsonObject.getString("apk");
				if(!TextUtils.isEmpty(jsonStr)){
					JSONObject materialObject = new JSONObject(jsonStr);
					publicCustomAd.al = materialObject.getInt("cpa");
					publicCustomAd.pn = materialObject.getString("pn");//包名
					publicCustomAd.appName =  materialObject.getString("name");//应用名称
					publicCustomAd.iconLink =  materialObject.getString("icon");//icon图片
					publicCustomAd.appDes = materialObject.getString("des");//应用描述
					JSONArray Imgarray = materialObject.getJSONArray("img");
					publicCustomAd.imageUrlList = parseImageList(Imgarray);
				}
			} catch (Exception e) {
			}
			
			//展现上报Url列表
			try {
				// iurl is also a JSON array in string form. impUrlStrings keeps the raw text even
				// if parsing then fails, and impUrls is replaced only when the array has at least
				// one entry.
				String impUrl = jsonObject.getString("iurl");
				if(!TextUtils.isEmpty(impUrl)){
					publicCustomAd.impUrlStrings = impUrl;
					JSONArray imparray = new JSONArray(publicCustomAd.impUrlStrings);
					int arraylength=imparray.length();
					ArrayList<String> arraylist = new ArrayList<String>();  
					for(int i =0; i<arraylength;i++){
						arraylist.add(imparray.getString(i));
					}
					if(arraylist.size()>0){ publicCustomAd.impUrls = arraylist; }
				}
			} catch (Exception e) {
			}
			//点击上报Url列表
			try {
				// Same handling as iurl, for the click URL list.
				String clickUrl = jsonObject.getString("curl");
				if(!TextUtils.isEmpty(clickUrl)){
					publicCustomAd.clickUrlStrings = clickUrl;
					JSONArray clickarray = new JSONArray(publicCustomAd.clickUrlStrings);
					int arraylength=clickarray.length();
					ArrayList<String> arraylist = new ArrayList<String>();  
					for(int i =0; i<arraylength;i++){
						arraylist.add(clickarray.getString(i));
					}
					if(arraylist.size()>0){publicCustomAd.clickUrls = arraylist;}
				}
			} catch (Exception e) {
			}
			try {
				// isCc records only whether cc was present.
				publicCustomAd.cc = jsonObject.getString("cc");
				publicCustomAd.isCc = true;
			} catch (Exception e) {
				publicCustomAd.isCc = false;
				publicCustomAd.cc = "";
			}
			try {
				publicCustomAd.isRm = jsonObject.getBoolean("rm");
			} catch (Exception e) {
				publicCustomAd.isRm = false;
			}
			
			// App ads (linkType 2 with a package name) need opt, and a missing opt leaves isExtend
			// false. If the app is installed, opt 0 parses the spare string instead. opt 1 parses
			// adc after copying id, size, ade and ach into it and recording the package. Any other
			// opt, or an app that is not installed, keeps this ad.
			try {
				if (!TextUtils.isEmpty(publicCustomAd.pn)
						&& publicCustomAd.linkType == 2) {
					Activity mActivity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
					if(mActivity!=null){
						int opt = jsonObject.getInt("opt");
						publicCustomAd.isExtend = true;
						if (RepeatCheck.isAppInstalled(mActivity, publicCustomAd.pn)) {
							L.d("AdsMOGO SDK", "this app is installed,opt:" + opt);
							if (opt == 0) {
								String spareResponse = jsonObject.getString("spare");
								L.d("AdsMOGO SDK", "排重:" + spareResponse);
								return parseCustomJson(spareResponse);
							} else if(opt == 1){
								String adc = jsonObject.getString("adc");
								JSONObject adcObject = new JSONObject(adc);
								adcObject.put("id", publicCustomAd.cid);
								adcObject.put("size", publicCustomAd.ad_size);
								adcObject.put("ade", publicCustomAd.ade);
								adcObject.put("ach", publicCustomAd.ach);
								String adcString = adcObject.toString();
								alternatePackage = publicCustomAd.pn;
								L.d("AdsMOGO SDK", "使用另一个物料:" + adcString);
								return parseCustomJson(adcString);
							}
						}
					}
				}
			} catch (Exception e) {
				publicCustomAd.isExtend = false;
			}
			//设置不同Icon和imagelink尺寸的大小
			if(adsMogoConfigInterfaceReference.get().getLibConfigCenter().getAdType() != 128 )
				switch (adsMogoConfigInterfaceReference.get().getLibConfigCenter().getPngSize()){
				// Except for ad type 128, pngSize 1 or 2 turns 76x76 icons into 38x38. Size 3
				// turns them into 60x60, uses img1 for imageLink when it is not empty, and doubles
				// 104x156 list images to 208x312. Other values change nothing.
				case 1:
					if(publicCustomAd.iconLink!=null)
						publicCustomAd.iconLink = publicCustomAd.iconLink.replace("76x76","38x38");
					break;
				case 2:
					if(publicCustomAd.iconLink!=null)
						publicCustomAd.iconLink = publicCustomAd.iconLink.replace("76x76","38x38");
					break;
				case 3:
					if(!publicCustomAd.imageLink1.equals(""))
						publicCustomAd.imageLink = publicCustomAd.imageLink1;
					if(publicCustomAd.iconLink!=null)
						publicCustomAd.iconLink = publicCustomAd.iconLink.replace("76x76","60x60");
					if(publicCustomAd.imageUrlList!=null){
						for (int i = 0, count = publicCustomAd.imageUrlList.size(); i<count; i++){
							publicCustomAd.imageUrlList.set(i,publicCustomAd.imageUrlList.get(i).replace("104x156", "208x312"));
						}
					}
					break;
				default:
					break;
				}
		} catch (JSONException e) {
			L.w("AdsMOGO SDK",
					"parsePublicCustomJson Exception or not have ads " + e);
			e.printStackTrace();
			return null;
		}
		// With an empty id the ration keeps its earlier nid and tag. Otherwise the tag is "3" for
		// app ads and "0" for all others.
		if(!TextUtils.isEmpty(publicCustomAd.cid)){
			getRation().nid = publicCustomAd.cid;
			String  tag = "0";
			if(publicCustomAd.linkType == 2)//应用类型
				tag = "3";
			getRation().tag = tag;
		}
		try {
			// The banner counter takes precedence over the interstitial counter, and failures here
			// are only logged.
			if(RIBAdcount != null){
				RIBAdcount.setImpList(publicCustomAd.impUrls);
				RIBAdcount.setClickList(publicCustomAd.clickUrls);
			}else if(RIBInterstitialCount != null){
				RIBInterstitialCount.setImpList(publicCustomAd.impUrls);
				RIBInterstitialCount.setClickList(publicCustomAd.clickUrls);
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "e:"+e.getMessage());
		}
		return publicCustomAd;
	}

	/**
	 * Returns null, not a partial list, when any entry fails to read, so imageUrlList may end up
	 * null.
	 */
	private static List<String> parseImageList(final JSONArray array) {
		final List<String> imgList = new ArrayList<String>();
		try {
			for (int i = 0; i < array.length(); ++i) {
				final String jsonStr = array.getString(i);
				if (jsonStr != null) {
					imgList.add(jsonStr);
				}
			}
		} catch (JSONException e) {
			L.e("AdsMOGO SDK",
					"JSONException in parsing image JSON. This may or may not be fatal.",
					e);
			return null;
		}
		return imgList;
	}
}
