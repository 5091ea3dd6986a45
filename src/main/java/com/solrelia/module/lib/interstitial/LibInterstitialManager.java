/*
 * Keeps a process-wide registry of LibInterstitial objects in static fields. Image interstitials
 * are keyed by app key and video ones by app key plus "Video", so one key can own both. Callers
 * first set the init Activity (plus a ViewGroup for video) and optionally a default key and
 * refresh mode. The get-or-create methods then build instances lazily from those values, and the
 * remove methods take an instance out of the map before cancelling and releasing it.
 */
package com.solrelia.module.lib.interstitial;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.solrelia.module.lib.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LibInterstitialManager { 
	
	/**
	 * 广告平台进行初始化的id
	 */
	private static String defaultAppKey = null;
	/**
	 * 进行初始化的Activity
	 */
	private static Activity initActivity = null;
	
	/**
	 * Needed only to create video instances; adsMogoVideoByAppKey returns null while it is unset.
	 */
	private static ViewGroup videoViewGroup = null;
	/**
	 * 是否手动刷新
	 */
	private static boolean manualRefresh = false;
	/**
	 * 存储所有图片插屏和视频插屏的容器
	 */
	private static HashMap<String,LibInterstitial> interstitials = null;
	
	/**
	 * 单例
	 */
	private static LibInterstitialManager instance = null;
	
	private LibInterstitialManager(){
	}
	
	/**
	 * 设置默认初始化的APP KEY，独立于defaultInterstitial()
	 */
	public static void setDefaultInitAppKey(String appKey){
		if (TextUtils.isEmpty(appKey)){
			L.e("AdsMOGO SDK", "setDefaultInitAppKey appkey is null");
			return;
		}
		// A new key is ignored only when a default already exists, the map is non-empty and the
		// new key is already registered. For example, with default "A" and both "A" and "B"
		// registered, passing "B" keeps "A", but passing "C" switches to "C".
		if(!TextUtils.isEmpty(defaultAppKey)&&(interstitials!=null&&interstitials.size()>0)){
			if(interstitials.containsKey(appKey)){
				return;
			}
		}
		defaultAppKey = appKey;		
	}
	
	/**
	 * 设置进行初始化的APP KEY是否手动刷新
	 * @param isRefresh 是否手动刷新
	 */
	public static void setDefaultInitManualRefresh(boolean isRefresh){
		// Read only when an instance is created, so changing it does not affect instances already
		// in the map.
		manualRefresh = isRefresh;		
	}
	
	/**
	 * 判断默认初始化的插屏对象是否已存在
	 * @return true:存在；false:不存在
	 */
	public boolean containDefaultInterstitia(){
		// A default key that was never set gives false through the empty-key check.
		return containInterstitiaByAppKey(defaultAppKey);
	}
	
	/**
	 * 判断指定AppKey初始化的插屏对象是否已存在
	 * @return true:存在；false:不存在
	 */
	public boolean containInterstitiaByAppKey(String appKey){
		if (TextUtils.isEmpty(appKey)){
			L.e("AdsMOGO SDK", "containInterstitiaByAppKey appkey is null");
			return false;
		}
		if(interstitials==null||interstitials.size()<=0){
			return false;
		}else{
			if(!interstitials.containsKey(appKey)){
				return false;
			}	
		}
		return true;
	}
	
	/**
	 *  判断指定AppKey初始化的视频插屏对象是否已存在
	 * 
	 * @return true: 已存在; false: 不存在
	 */
	public boolean containVideoByAppKey(String appKey) {
		if (TextUtils.isEmpty(appKey)) {
			L.e("AdsMOGO SDK", "containVideoByAppKey appkey is null");
			return false;
		}
		// Video instances are stored under the key with "Video" appended, so "abc" is looked up as
		// "abcVideo".
		return containInterstitiaByAppKey(appKey + "Video");
	}
	
	/**
	 * 设置进行初始化的Activity，非weakreference，请确保onDestory后被提前调用释放
	 */
	public static void setInitActivity(Activity activity){
		if (activity == null){
			L.e("AdsMOGO SDK", "setInitActivity Activity is null");
			return;
		}		
		initActivity = activity;
	}
	
	/**
	 * 设置进行初始化的ViewGroup，用于视频广告，如果是图片广告，则可以不设置
	 */
	public static void setInitVideoViewGroup(ViewGroup videoViewGroup) {
		if (videoViewGroup == null) {
			L.e("AdsMOGO SDK", "setInitVideoViewGroup ViewGroup is null");
			return;
		}
		LibInterstitialManager.videoViewGroup = videoViewGroup;
	}
	
	public static LibInterstitialManager shareInstance(){
		if(instance==null){
			instance =  new LibInterstitialManager();
		}
		return instance;
	}

   /**
	* 初始化默认的广告对象
	*/
	public void initDefaultInterstitial(){		
		defaultInterstitial();
	}
	
	
	/**
	 * On the first call with initActivity set, this creates the default instance; later calls
	 * return that same object.
	 */
	public LibInterstitial defaultInterstitial(){
		if(TextUtils.isEmpty(defaultAppKey)){
			L.e("AdsMOGO SDK", "defaultInterstitial defaultInitAppKey is null");
			return null;
		}
		return adsMogoInterstitialByAppKey(defaultAppKey);		
	}
	
	/**
	 * 获取或者创建图片插屏
	 * 
	 * @param appKey: 准备好的AppKey
	 */
	public LibInterstitial adsMogoInterstitialByAppKey(String appKey){
		if(TextUtils.isEmpty(appKey)){
			L.e("AdsMOGO SDK", "adsMogoInterstitialByAppKey appKey is null");
			return null;
		}
		// An empty map and a missing key lead to the same outcome: a new instance is built from
		// initActivity and the current manualRefresh and stored under appKey. An existing entry is
		// returned untouched.
		if(interstitials==null||interstitials.size()<=0){
			if (initActivity==null){
				L.e("AdsMOGO SDK", "defaultInterstitial initActivity is null");
				return null;
			}			
			LibInterstitial newI = new LibInterstitial(initActivity, appKey, manualRefresh);
			if(interstitials==null){
				interstitials = new HashMap<String, LibInterstitial>();
			}			
			interstitials.put(appKey, newI);
		}else{
			if(!interstitials.containsKey(appKey)){
				if (initActivity==null){
					L.e("AdsMOGO SDK", "defaultInterstitial initActivity is null");
					return null;
				}
				LibInterstitial newI = new LibInterstitial(initActivity, appKey, manualRefresh);				
				interstitials.put(appKey, newI);
			}	
		}
		
		return interstitials.get(appKey);
		
	}
	
	public LibInterstitial adsMogoVideoByAppKey(String appKey) {
		if (TextUtils.isEmpty(appKey)) {
			return null;
		}
		if (interstitials == null || interstitials.size() <= 0) {
			if (initActivity == null) {
				L.e("AdsMOGO SDK", "defaultInterstitial initActivity is null");
				return null;
			}
			if (videoViewGroup == null) {
				L.e("AdsMOGO SDK", "defaultInterstitial initViewGroup is null");
				return null;
			}
			// The video constructor also takes the ViewGroup, and both guards must pass before
			// anything is stored.
			LibInterstitial newI = new LibInterstitial(initActivity, appKey,
					videoViewGroup, manualRefresh);
			if (interstitials == null) {
				interstitials = new HashMap<String, LibInterstitial>();
			}
			interstitials.put(appKey + "Video", newI);
		} else {
			if (!interstitials.containsKey(appKey + "Video")) {
				if (initActivity == null) {
					L.e("AdsMOGO SDK", "defaultInterstitial initActivity is null");
					return null;
				}
				if (videoViewGroup == null) {
					L.e("AdsMOGO SDK", "defaultInterstitial initViewGroup is null");
					return null;
				}
				LibInterstitial newI = new LibInterstitial(initActivity, appKey,
						videoViewGroup, manualRefresh);
				interstitials.put(appKey + "Video", newI);
			}
		}
		return interstitials.get(appKey + "Video");
	}
	
	/**
	 * 清除默认插屏资源（如果已存在实例）
	 */
    public void removeDefaultInterstitialInstance() {
    	removeInterstitialInstanceByAppKey(defaultAppKey);
    }
	
	/**
	 * 根据appKey清除视频插屏资源，（如果已存在实例）
	 */
	public void removeVideoInstanceByAppKey(String appKey) {
		if (TextUtils.isEmpty(appKey)) {
			L.e("AdsMOGO SDK", "removeVideoInstanceByAppKey appKey is null");
			return;
		}
		removeInterstitialInstanceByAppKey(appKey + "Video");
	}
    
    /**
     * 根据appKey清除插屏（图片 / 视频）资源，（如果已存在实例）
     */
    public void removeInterstitialInstanceByAppKey(String appKey) {
    	if (TextUtils.isEmpty(appKey)) {
			L.e("AdsMOGO SDK", "removeInterstitialInstanceByAppKey appKey is null");
			return;
		}
    	if (interstitials == null||interstitials.size() <= 0) {
			return;
		 } else {
			if(!interstitials.containsKey(appKey)){
				return;
			}else{
				// The entry is taken out of the map first, so a later get-or-create builds a fresh
				// instance instead of returning this one. The removed instance is then cancelled,
				// its threads cleared and released, and the static LibInterstitial.clear() is
				// called.
				LibInterstitial temp = interstitials.remove(appKey);
				temp.interstitialCancel();
				temp.clearThread();
				temp.release();
				LibInterstitial.clear();
				WeakReference<LibInterstitial> intersitialWf = new  WeakReference<LibInterstitial>(temp); 
				intersitialWf.clear();
			}
		}
    }
	
    /**
     * 清除所有的插屏实例
     */
	public void removeAllInterstitialInstance(){
		if (interstitials == null||interstitials.size() <= 0) {
			return;
		 } else {
			Iterator <Map.Entry<String, LibInterstitial>> it = interstitials.entrySet().iterator();
			// The keys are copied out first because each removal changes the map, which would
			// break iteration over its entry set.
			ArrayList<String> appkeys = new ArrayList<String>();
			while (it.hasNext()){
				Map.Entry<String, LibInterstitial> entry = it.next(); 
				appkeys.add(entry.getKey().toString());
			}
			removeInstancesByAppKeys(appkeys);
		 }
	}
	
	private void removeInstancesByAppKeys(ArrayList<String> appKeys){
		if(appKeys!=null&&appKeys.size()>0){
			for (String s : appKeys) {
				removeInterstitialInstanceByAppKey(s);
			}
			// The caller's list is emptied after all removals.
			appKeys.clear();
		}
	}

	/**
	 * 取消默认插屏
	 */
	public void defaultInterstitialCancel(){
		// Checking first stops defaultInterstitial from creating a new instance just to cancel or
		// show it.
		if (containDefaultInterstitia()){
			defaultInterstitial().interstitialCancel();	
		}
	}
	
	/**
	 * 显示默认插屏
	 */
	public void defaultInterstitialShow(boolean isAnim){
		if (containDefaultInterstitia()){
			defaultInterstitial().interstitialShow(isAnim);	
		}
	}

 }
