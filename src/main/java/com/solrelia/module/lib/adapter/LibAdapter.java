/*
 * Base class for one ad-network adapter: each instance wraps a Ration, joins the static
 * mogoAdapterList when constructed and reports request, show, close, click and reward events to
 * the cores and listeners set on it. Cores are held through weak references, and the code checks
 * get() for null before each use. The core listener and the interstitial-closed listener are set
 * to null after they fire, so a later event reaches them only if they are set again. Two
 * java.util.Timer fields drive a request timeout and a stale-dated timeout; a successful
 * interstitial result starts the second, and show, close, end and cancel stop both.
 */
package com.solrelia.module.lib.adapter;

import android.text.TextUtils;

import com.solrelia.module.lib.controller.LibCore;
import com.solrelia.module.lib.controller.count.AdsCount;
import com.solrelia.module.lib.controller.listener.LibCoreListener;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.interstitial.LibInterstitialCloseedListener;
import com.solrelia.module.lib.interstitial.LibInterstitialCore;
import com.solrelia.module.lib.interstitial.LibInterstitialCount;
import com.solrelia.module.lib.interstitial.LibInterstitialShowListener;
import com.solrelia.module.lib.interstitial.ValueListener;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.splash.LibSplashCore;
import com.solrelia.module.lib.splash.LibSplashListener;
import com.solrelia.module.lib.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public abstract class LibAdapter {

	/**
	 * Network type codes compared with Ration.type, as sendInterstitialShowSucceed does with 107;
	 * the values skip numbers and are not declared in numeric order.
	 */
	public static final int NETWORK_TYPE_ADMOB = 1;
	public static final int NETWORK_TYPE_JUMPTAP = 2;
	public static final int NETWORK_TYPE_VIDEOEGG = 3;
	public static final int NETWORK_TYPE_MEDIALETS = 4;
	public static final int NETWORK_TYPE_LIVERAIL = 5;
	public static final int NETWORK_TYPE_MILLENNIAL = 6;
	public static final int NETWORK_TYPE_GREYSTRIP = 7;
	public static final int NETWORK_TYPE_QUATTRO = 8;
	public static final int NETWORK_TYPE_CUSTOM = 9;
	public static final int NETWORK_TYPE_ADMOGO = 10;
	public static final int NETWORK_TYPE_MOBCLIX = 11;
	public static final int NETWORK_TYPE_MDOTM = 12;
	public static final int NETWORK_TYPE_4THSCREEN = 13;
	public static final int NETWORK_TYPE_ADSENSE = 14;
	public static final int NETWORK_TYPE_DOUBLECLICK = 15;
	public static final int NETWORK_TYPE_EVENT = 17;
	public static final int NETWORK_TYPE_INMOBI = 18;
	public static final int NETWORK_TYPE_ZESTADZ = 20;
	public static final int NETWORK_TYPE_ADCHINA = 21;
	public static final int NETWORK_TYPE_WIYUN = 22;
	public static final int NETWORK_TYPE_OWBO = 23;
	public static final int NETWORK_TYPE_YOUMI = 24;
	public static final int NETWORK_TYPE_SMART = 26;
	public static final int NETWORK_TYPE_MOGO = 27;
	public static final int NETWORK_TYPE_ADTOUCH = 28;
	public static final int NETWORK_TYPE_DOMOB = 29;
	public static final int NETWORK_TYPE_VPON = 30;
	public static final int NETWORK_TYPE_MOBISAGE = 31;
	public static final int NETWORK_TYPE_AIRAD = 32;
	public static final int NETWORK_TYPE_ADWO = 33;
	public static final int NETWORK_TYPE_LSENSE = 34;
	public static final int NETWORK_TYPE_SMAATO = 35;
	public static final int NETWORK_TYPE_APPMEDIA = 36;
	public static final int NETWORK_TYPE_ADMORE = 39;
	public static final int NETWORK_TYPE_IZP = 40;
	public static final int NETWORK_TYPE_BAIDU = 44;
	public static final int NETWORK_TYPE_EXCHANGE = 45;
	public static final int NETWORK_TYPE_LMMOB = 46;
	public static final int NETWORK_TYPE_ZHIDIAN = 47;
	public static final int NETWORK_TYPE_PREMIUMAD = 48;
	public static final int NETWORK_TYPE_FRACTAL = 50;
	public static final int NETWORK_TYPE_WINSMEDIA = 52;
	public static final int NETWORK_TYPE_MOBWIN = 53;
	public static final int NETWORK_TYPE_RECOMMENDAD = 54;
	public static final int NETWORK_TYPE_ALIMAMA = 55;
	public static final int NETWORK_TYPE_WEIQIAN = 56;
	public static final int NETWORK_TYPE_ADER = 57;
	public static final int NETWORK_TYPE_ALLYES = 59;
	public static final int NETWORK_TYPE_ADUU = 60;
	public static final int NETWORK_TYPE_WWWUMENG = 62;
	public static final int NETWORK_TYPE_Midi = 63;
	public static final int NETWORK_TYPE_API = 66;
	public static final int NETWORK_TYPE_JUDIAN = 67;
	public static final int NETWORK_TYPE_MOMARK = 69;
	public static final int NETWORK_TYPE_ADFONIC = 70;
	public static final int NETWORK_TYPE_AIRPUSH = 71;
	public static final int NETWORK_TYPE_CHARBOOST = 74;
	public static final int NETWORK_TYPE_GUOMENG = 75;
	public static final int NETWORK_TYPE_YJF = 77;
	public static final int NETWORK_TYPE_PUNCHBOX = 79;
	public static final int NETWORK_TYPE_PINGCOO = 80;
	public static final int NETWORK_TYPE_LOMARK = 85;
	public static final int NETWORK_TYPE_MIX = 88;
	public static final int NETWORK_TYPE_LEADBOLT = 89;
	public static final int NETWORK_TYPE_MOBFOX = 90;
	public static final int NETWORK_TYPE_MOJIVA = 91;
	public static final int NETWORK_TYPE_VUNGLE = 92;
	public static final int NETWORK_TYPE_HAOBAI = 95;
	public static final int NETWORK_TYPE_ADARRIVE = 99;
	public static final int NETWORK_TYPE_OTOMOD = 104;
	public static final int NETWORK_TYPE_IISENSE = 106;
	public static final int NETWORK_TYPE_GUANGDIANTONG = 107;
	public static final int NETWORK_TYPE_ADSAME = 108;
	public static final int NETWORK_TYPE_RENREN = 110;
	public static final int NETWORK_TYPE_ADWALKER = 114;
	public static final int NETWORK_TYPE_BEIJINGMOBILE = 115;
	public static final int NETWORK_TYPE_ADCOLONY = 128;
	public static final int NETWORK_TYPE_4399YUANCHUANG = 135;
	public static final int NETWORK_TYPE_ZMEDIA = 145;
	public static final int NETWORK_TYPE_ADCOCOA = 149;
	public static final int NETWORK_TYPE_APPLOVIN = 163;
	public static final int NETWORK_TYPE_TAPJOY = 164;
	public static final int NETWORK_TYPE_ADSHOW = 165;
	public static final int NETWORK_TYPE_DYD = 166;
	public static final int NETWORK_TYPE_MOBGI = 168;
	public static final int NETWORK_TYPE_APPCOACHS = 169;
	public static final int NETWORK_TYPE_MEDIAV = 167;
	public static final int NETWORK_TYPE_PHUNWARE = 170;
	public static final int NETWORK_TYPE_WANDOUJIA = 103;
	public static final int NETWORK_TYPE_BEIDUO = 174;
	public static final int NETWORK_TYPE_S2S = 20000;
	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1 = 81;
	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_2 = 82;
	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_3 = 83;
	/**
	 * Custom ad kinds; these share the values 1 and 2 with the MOGO_TYPE codes below, so the two
	 * sets are separate code spaces and must not be mixed.
	 */
	public static final int CUSTOM_TYPE_BANNER = 1;
	public static final int CUSTOM_TYPE_ICON = 2;
	public static final int CUSTOM_TYPE_FULL = 3;
	public static final int CUSTOM_TYPE_HTML = 6;
	public static final int CUSTOM_TYPE_GIF = 7;
	public static final int MOGO_TYPE_BANNER = 1;	//AdsMOGO banner
	public static final int MOGO_TYPE_ICON = 2;		//AdsMOGO ICON
	/**
	 * Static, and overwritten by every constructor whose ration has a nonzero timeOut, so the last
	 * such adapter built sets the value seen by all instances.
	 */
	public static int TIMEOUT_TIME = 15000;
	/**
	 * Minutes before a loaded ad goes stale; while it is -1, startStaleDatedTimer schedules
	 * nothing, and once a ration with ate > 0 is constructed the new value stays for every
	 * adapter.
	 */
	protected static int STALE_DATED = -1;

	/**
	 * Once true, sendInterstitialShowSucceed no longer forwards onShowSucceed; end, close and
	 * failed requests set it too, so a late show report after those is not forwarded.
	 */
	private boolean interstitialShown = false;
	protected AdsCount RIBAdcount;
	protected LibInterstitialCount RIBInterstitialCount;
	private Ration ration = null;
	/**
	 * True only between a successful interstitial result and the next show, close, end, cancel or
	 * startVideo, each of which clears it.
	 */
	private boolean requestSucceed = false;
	/**
	 * With requestSucceed false, a true value here makes startStaleDatedTimer return early, so an
	 * expired ad does not restart its timer until a new success.
	 */
	private boolean staleDated = false;

	/**
	 * The config is held weakly, while mogoAdapterList keeps this adapter reachable until
	 * clearCache removes it. A timeOut of 0 leaves TIMEOUT_TIME unchanged and an ate of 0 or less
	 * leaves STALE_DATED unchanged; ration must be non-null since its fields are read directly.
	 */
	public LibAdapter(LibConfigInterface configInterface, Ration ration)
	{
		adsMogoConfigInterfaceReference = new WeakReference<LibConfigInterface>(configInterface);
		this.ration = ration;
		if (mogoAdapterList != null) {
			mogoAdapterList.add(this);
		}
		if (ration.timeOut != 0) {
			TIMEOUT_TIME = ration.timeOut;
		}
		if (ration.ate > 0) {
			STALE_DATED = ration.ate;
		}
	}

	public void setAdCount(AdsCount Adcount)
	{
		RIBAdcount = Adcount;
	}
	public AdsCount getRIBAdcount()
	{
		return this.RIBAdcount;
	}
	public void setRIBInterstitialCount(LibInterstitialCount interstitialCount)
	{
		RIBInterstitialCount = interstitialCount;
	}
	public LibInterstitialCount getRIBInterstitialCount()
	{
		return this.RIBInterstitialCount;
	}
	public Ration getRation() {
		return ration;
	}

	public void setRation(Ration ration) {
		this.ration = ration;
	}

	public void setRequestSucceed(boolean requestSucceed) {
		this.requestSucceed = requestSucceed;
	}

	public boolean isRequestSucceed() {
		return requestSucceed;
	}

	public void setStaleDated(boolean staleDated) {
		this.staleDated = staleDated;
	}

	public boolean isStaleDated() {
		return staleDated;
	}

	/**
	 * Empty default hooks that subclasses may override; the base class does nothing for them.
	 */
	public void sendAdapterIswait(boolean b)
	{
		
	}
	public void sendAdapterCancel()
	{
		
	}

	public void openMogoBrowser(){}
	
	public void mogoBrowserFinish(){}
	
	public void mogoBrowserClose() {}
	
	public void mogoBrowserJump() {}

	public abstract void handle();

	public abstract Ration click();

	public abstract void finish();

	protected WeakReference<LibSplashCore> adsmogosplashCoreReference;

	/**
	 * A null argument is ignored, so any earlier reference stays in place; setLibInterstitialCore
	 * and setLibCore follow the same rule.
	 */
	public void setLibSplashCore(LibSplashCore splashcore)
	{
		if(splashcore != null)
		{
			adsmogosplashCoreReference = new WeakReference<LibSplashCore>(splashcore);
		}
	}
	
	public WeakReference<LibSplashCore> getLibSplashCore()
	{
		return adsmogosplashCoreReference;
	}
	
	/**
	 * Stays null until setLibInterstitialCore receives a non-null core; the show, stale-dated,
	 * click and close-button paths call get() on it, so it is expected to be set before they run.
	 */
	public WeakReference<LibInterstitialCore> adsMogoInterstitialCoreReference;

	public void setLibInterstitialCore(LibInterstitialCore afcore)
	{
		if(afcore != null)
		{
			adsMogoInterstitialCoreReference = new WeakReference<LibInterstitialCore>(afcore);
		}
	}
	
	public WeakReference<LibInterstitialCore> getLibInterstitialCore()
	{
		return adsMogoInterstitialCoreReference;
	}
	public WeakReference<LibCore> adsMogoCoreReference;

	public void setLibCore(LibCore afcore)
	{
		if(afcore != null)
		{
			adsMogoCoreReference = new WeakReference<LibCore>(afcore);
		}
	}
	
	public WeakReference<LibCore> getLibCore()
	{
		return adsMogoCoreReference;
	}
	protected ValueListener adsmogoVideoReward;
	
	public ValueListener getLibVideoReward()
	{
		return adsmogoVideoReward;
	}
	
	public void setLibVideoReward(ValueListener adsmogoVideoReward)
	{
		this.adsmogoVideoReward= adsmogoVideoReward;
	}
	
	/**
	 * Set to null after use by sendInterstitialCloseed, coreSendInterstitialEnd and a failed
	 * request that has a core listener.
	 */
	protected LibInterstitialCloseedListener adsMogoInterstitialCloseedListener;

	public LibInterstitialCloseedListener getLibInterstitialCloseedListener() {
		return adsMogoInterstitialCloseedListener;
	}
	
	public void setLibInterstitialCloseedListener(LibInterstitialCloseedListener adsMogoInterstitialCloseedListener) {
		this.adsMogoInterstitialCloseedListener = adsMogoInterstitialCloseedListener;
	}
	protected LibInterstitialShowListener adsMogoInterstitialShowListener;

	public void setLibInterstitialShowListener(LibInterstitialShowListener adsMogoInterstitialShowListener)
	{
		this.adsMogoInterstitialShowListener = adsMogoInterstitialShowListener;
	}

	public LibInterstitialShowListener getLibInterstitialShowListener()
	{
		return adsMogoInterstitialShowListener;
	}
	
	protected LibSplashListener adsMogoSplashListener;

	public void setLibSplashListener(LibSplashListener adsMogoSplashListener)
	{
		this.adsMogoSplashListener = adsMogoSplashListener;
	}

	public LibSplashListener getLibSplashListener()
	{
		return adsMogoSplashListener;
	}
	
	protected LibCoreListener adsMogoCorePlayEndListener;

	public LibCoreListener getLibCorePlayEndListener()
	{
		return adsMogoCorePlayEndListener;
	}
	
	public void setLibCorePlayEndListener(LibCoreListener adsMogoCorePlayEndListener)
	{
		this.adsMogoCorePlayEndListener = adsMogoCorePlayEndListener;
	}
	
	/**
	 * Cleared by sendInterstitialRequestResult after one result; while it is null, a failed result
	 * ends the interstitial through coreSendInterstitialEnd instead.
	 */
	protected LibCoreListener adsMogoCoreListener;

	public LibCoreListener getLibCoreListener()
	{
		return adsMogoCoreListener;
	}
	
	public void setLibCoreListener(LibCoreListener adsMogoCoreListener)
	{
		this.adsMogoCoreListener = adsMogoCoreListener;
	}
	
	/**
	 * Assigned once in the constructor; get() returns null once the config object has been
	 * collected.
	 */
	public final WeakReference<LibConfigInterface> adsMogoConfigInterfaceReference;

	public void startVideo()
	{
		// A started video counts as using up the loaded result; subclasses that override this keep
		// that only by calling super.
		setRequestSucceed(false);
	}
	
	public void PauseVideo()
	{
		
	}
	
	public void ResumeVideo()
	{
		
	}
	
	public void clearCache() {
		// ArrayList.remove(Object) drops the first entry equal to this adapter; without this call
		// the static list keeps the adapter from being collected.
		if (mogoAdapterList != null) {
			mogoAdapterList.remove(this);
		}
	}
	
	public void onPageComplete() {
	}
	
	/** 默认全屏请求超时时间 */
	private static int fullTimeout = 15000;
	/** 默认请求超时时间 */
	private static int timerTimeout = 8000;
	/** 默认开屏请求超时时间 */
	private static int splashTimeout = 3000;
	/** 请求超时计时器 */
	private Timer timer;
	/** 广告保质期计时器 */
	private Timer staleDatedTimer;
	/**
	 * Instances made by clone() never enter this list, because Object.clone runs no constructor.
	 */
	public static ArrayList<LibAdapter> mogoAdapterList = new ArrayList<LibAdapter>();

	/**
	 * 开始开屏广告定时器
	 */
	public void startSplashTimer(){
		// Uses the fixed 3000 ms splash default and ignores the ration's timeOut.
		startTimer(splashTimeout);
	}
	/**
	 * 开始请求超时定时器
	 */
	public void startTimer(){
		// A nonzero ration timeOut replaces the static default for later adapters too: after an
		// adapter with timeOut 5000 calls this, one whose timeOut is 0 also waits 5000 ms instead
		// of 8000.
		if (getRation().timeOut != 0) {
			timerTimeout = getRation().timeOut;
		}
		startTimer(timerTimeout);
	}
	
	public void startFullTimer(){
		// Same rule as startTimer(), but the shared default starts at 15000 ms.
		if (getRation().timeOut != 0) {
			fullTimeout = getRation().timeOut;
		}
		startTimer(fullTimeout);
	}

	/**
	 * 开始定时器
	 * @param time
	 */
	public void startTimer(int time) {
		L.i("AdsMOGO SDK", "startTimer time:" + time);
		// A negative delay is logged and ignored, leaving any running timer in place; 0 schedules
		// the task to run as soon as possible.
		if(time < 0){
			L.e("AdsMOGO SDK", "startTimer time < 0");
			return;
		}
		// A cancelled Timer cannot schedule again, so a new one is created each time; cancelling
		// first keeps only one timeout pending and stops the old timer's thread.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		TimerTask tast = new RequestTimeOutTask(this);
		// The task runs once, after time milliseconds, unless shoutdownTimer cancels it first.
		timer.schedule(tast, time);
	}

	/**
	 * 启动广告保质期计时器
	 */
	protected void startStaleDatedTimer() {
		// Skipped when the ad already went stale with no new success, when loading is unsupported,
		// or when no positive shelf life was configured.
		if (staleDated && !requestSucceed) {
			return;
		}
		if(!supportLoad)return;
		if (STALE_DATED > 0) {
			L.d("AdsMOGO SDK", "startStaleDatedTimer");
			shoutdownStaleDatedTimer();
			staleDatedTimer = new Timer();
			TimerTask tast = new StaleDatedTimeOutTask(this);
			// Minutes are converted to milliseconds in int arithmetic, e.g. 30 gives 1,800,000 ms;
			// values above 35791 minutes overflow the int.
			staleDatedTimer.schedule(tast, STALE_DATED * 1000 * 60);
		}
	}

	/**
	 * 广告保质期过期
	 */
	protected void onStaleDatedTimeOut() {
		L.d("AdsMOGO SDK", "onStaleDatedTimeOut");
		// The flag is set before the core is told, so anything the core checks during onStaleDated
		// already sees the ad as stale.
		setStaleDated(true);
		LibInterstitialCore core = adsMogoInterstitialCoreReference.get();
		if (core != null) {
			String message = "补余";
			// TextUtils.isEmpty is true for null as well as "", so a ration without a name is
			// reported with the fixed fallback label.
			if(!TextUtils.isEmpty(getRation().name)) message = getRation().name;
			core.onStaleDated(message);
		}
	}

	/**
	 * 关闭广告保质期计时器
	 */
	protected void shoutdownStaleDatedTimer() {
		// Safe to call repeatedly; it does nothing when no stale-dated timer is pending.
		if (staleDatedTimer != null) {
			L.i("AdsMOGO SDK", "shoutdownStaleDatedTimer");
			staleDatedTimer.cancel();
			staleDatedTimer = null;
		}
	}

	/**
	 * 关闭定时器
	 */
	public void shoutdownTimer() {
		L.i("AdsMOGO SDK", "shoutdownTimer");
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 请求超时
	 */
	public void requestTimeOut() {
	}
	
	public void changeCurrentActivity()
	{
		
	}

	public Object clone() {
		Object o = null;
		try {
			// Object.clone makes a shallow copy, so the copy shares the ration, listeners, weak
			// references and timers; if the runtime class does not implement Cloneable the
			// exception is printed and null is returned.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	protected void finalize() {
		L.v("AdsMOGO SDK", "LibAdapter finalize,type:" + getRation().type);
	}

	/**
	 * Only stored and returned here; no method of this class reads it.
	 */
	private boolean s2s = false;

	public boolean isS2s() {
		return s2s;
	}

	public void setS2s(boolean s2s) {
		this.s2s = s2s;
	}
	/**
	 * When false, startStaleDatedTimer returns without scheduling anything.
	 */
	private boolean supportLoad = true;

	public boolean isSupportLoad() {
		return supportLoad;
	}

	public void setSupportLoad(boolean supportLoad) {
		this.supportLoad = supportLoad;
	}
	
	/**
	 * Returns false unless a subclass overrides it.
	 */
	public boolean onInterstitialVideoSendClick()
	{
		return false;
	}
	
	public void onInterstitialVideoSendCloseed()
	{
	}
	
	public void onInterstitialVideoSendResult(boolean isclose)
	{
		
	}
	
	public void onInterstitialVideoEndSendResult()
	{
		
	}

	public void sendInterstitialShowSucceed() {
		// A shown ad no longer needs its timeout or shelf life, and the loaded result counts as
		// used.
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		setRequestSucceed(false);
		if (!interstitialShown) {
			interstitialShown = true;
			LibInterstitialCore core = adsMogoInterstitialCoreReference.get();
			if (core != null) {
				core.onShowSucceed(getRation());
			}
		}
		// The flag is set again after the block, so it ends true even when the core was already
		// collected; for a ration of type 107 it is reset to false, so each later show of that
		// ration is forwarded again.
		interstitialShown = true;
		try {
			if(getRation() != null && getRation().type == 107){
				interstitialShown = false;
				L.d("AdsMOGO SDK", "show type is gdt");
			}
		} catch (Exception e) {
		}
	}

	public synchronized void sendInterstitialRequestResult(boolean isSucceed) {
		// The result is stored before the timers stop, so the success branch's
		// startStaleDatedTimer sees requestSucceed true and does not return early on an earlier
		// stale flag.
		setRequestSucceed(isSucceed);
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		if(adsMogoCoreListener != null)
		{
			// A failure marks the interstitial as done, so a later show report is not forwarded,
			// and drops the closed listener without calling it.
			if (!isSucceed) {
				interstitialShown = true;
				adsMogoCoreListener.requestAdFail(null);
				adsMogoInterstitialCloseedListener = null;
			} else {
				adsMogoCoreListener.requestAdSuccess(null, getRation().type);
				// The shelf-life countdown starts only after the listener has heard of the
				// success.
				startStaleDatedTimer();
			}
			// The core listener hears one result per assignment; a second call falls to the branch
			// below.
			adsMogoCoreListener = null;
		}else {
			// With no core listener, only a failure has an effect: it ends the interstitial and
			// notifies the closed listener through onInterstitialEnd.
			if (!isSucceed) {
				coreSendInterstitialEnd();
			}
		}
	}

	public void sendInterstitialCloseed(boolean isClick) {
		interstitialShown = true;
		setRequestSucceed(false);
		shoutdownStaleDatedTimer();
		shoutdownTimer();
		// isClick true selects the automatic-closing callback and false the normal close callback;
		// either way the listener is then dropped.
		if (isClick) {
			if(adsMogoInterstitialCloseedListener != null)
				adsMogoInterstitialCloseedListener.onInterstitialAutomaticClosingCloseed();
			adsMogoInterstitialCloseedListener = null;
		} else {
			if(adsMogoInterstitialCloseedListener != null)
				adsMogoInterstitialCloseedListener.onInterstitialCloseed();
			adsMogoInterstitialCloseedListener = null;
		}
	}


	/** 发送视频奖励 */
	public void sendVideoReward(double sendVideoReward)
	{
		// Does nothing when no reward listener is set; otherwise passes the ration name with the
		// amount.
		if(adsmogoVideoReward != null)
		{
			adsmogoVideoReward.onValueReady(getRation().name,sendVideoReward);
		}
	}
	public void sendInterstitialClickCount() {
		L.d("AdsMOGO SDK", "sendInterstitialClickCount");
		// Any exception while reaching the core or counting is printed and swallowed, so click
		// reporting never interrupts the caller.
		try {
			LibInterstitialCore core = adsMogoInterstitialCoreReference.get();
			if (core != null) {
				core.countClick(getRation());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean onClickCloseButton() {
		boolean isInterstitialTimer = false;
		LibInterstitialCore core = adsMogoInterstitialCoreReference.get();
		// Returns false when the core has been collected; otherwise the core decides.
		if (core != null) {
			isInterstitialTimer = core.handleCloseButton();
		}
		return isInterstitialTimer;
	}

	/** 显示插屏广告 */
	public void showInterstitialAd() {
		// Showing consumes the loaded result; subclasses that override this keep that only by
		// calling super.
		setRequestSucceed(false);
	}

	/** 关闭插屏广告 */
	public void closeInterstitialAD() {
		
	}

	/** 取消定时任务 */
	public void cancelTimer() {
		// Stops both timers without notifying any listener.
		setRequestSucceed(false);
		shoutdownTimer();
		shoutdownStaleDatedTimer();
	}
	
	/**
	 * 结束插屏广告并通知监听器
	 */
	public void coreSendInterstitialEnd() {
		// Marks the interstitial done and stops both timers before telling the closed listener,
		// which is then dropped so it hears onInterstitialEnd at most once.
		interstitialShown = true;
		setRequestSucceed(false);
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		if (adsMogoInterstitialCloseedListener != null) {
			adsMogoInterstitialCloseedListener.onInterstitialEnd();
		}
		adsMogoInterstitialCloseedListener = null;
	}

	public void coreSendInterstitialFailure() {
		// Same as a failed request result: with a core listener set it receives requestAdFail,
		// otherwise the interstitial ends.
		sendInterstitialRequestResult(false);
	}

}
