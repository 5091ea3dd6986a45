/*
 * Drives one splash ad session: it picks the next ration, creates its adapter, relays adapter
 * callbacks to the app's listener and sends count reports. startRotate calls rotateSync, which
 * asks the RationManager for the next ration and posts a RationDispatchTask carrying it to the
 * LibSplash handler; when no ration can be had, it reports an error and a close instead.
 * buildAndRequestAdapter finishes the previously registered adapter, registers the new one under a
 * key, wires this core in as its listeners and starts it. A failed request schedules a
 * RotateTimerTask on a fresh Timer. Count reports write fields on the shared adsCount, then start
 * a thread running a task given this core.
 */
package com.solrelia.module.lib.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.solrelia.module.lib.adapter.AdHelper;
import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.controller.RationManager;
import com.solrelia.module.lib.controller.count.AdsCount;
import com.solrelia.module.lib.controller.listener.LibCoreListener;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Timer;

/**
 * Implements both callback interfaces so adapters report to this core. It mostly forwards to the
 * app's listener and adds counting on success, click and failure.
 */
public class LibSplashCore implements LibCoreListener, LibSplashListener{
	
	LibSplash splash;
	AdsCount adsCount;
	/**
	 * Adapters in creation order, keyed by the adapter's toString() and held weakly, so the map
	 * alone does not keep finished adapters alive. Iterating the keys ends at the newest
	 * insertion, which buildAndRequestAdapter relies on.
	 */
	LinkedHashMap<String, WeakReference<LibAdapter>> adapterMap;
	String currentAdapterKey;
	/**
	 * rotateSync treats a rationType equal to this value as the first pick of the session.
	 */
	private int startType = 1;
	private RationManager rationManager;
	private Timer timer;
	private LibSplashListener listener;
	/**
	 * Key of the adapter that last reported requestAdSuccess; onSplashSucceed uses it to find the
	 * ration for the exposure count.
	 */
	private String succeedKey;
	/**
	 * Reset on each success, so onSplashClickAd and the click report fire at most once per shown
	 * ad while every click still reaches onSplashRealClickAd.
	 */
	private boolean clickReported = false;
	
	public LibSplashCore(LibSplash splash, LibSplashListener listener) {
		
		this.splash = splash;
		this.listener = listener;
		rationManager = new RationManager(splash.getLibConfigCenter());
		adsCount = new AdsCount(splash.getActivityReference().get());
		adapterMap = new LinkedHashMap<String, WeakReference<LibAdapter>>();
	}
	
	/* rotate ration by ration type */
	void rotateSync(int rationType) {

		if (rationManager == null) {
			L.e("AdsMOGO SDK", "splash core rationManager is null");
			
			// Every early exit in rotateSync reports an error and then a close, so the app's
			// listener always sees the splash end.
			if(listener != null){
				listener.onSplashError("Gets the configuration failed msg : rationManager is null");
				listener.onSplashClose();
			}
			return;
		}
		
		/* no ration with a weight, so no ad can be shown */
		if (!rationManager.hasValidRations()) {
			L.e("AdsMOGO SDK", "splash Sum of ration weights is 0 - no ads to be shown");
			
			if(listener != null){
				listener.onSplashError("Gets the configuration failed msg : no ads");
				listener.onSplashClose();
			}
			return;
		}

		Ration nextRation = null;
		// True only when called with startType; it is passed to nextRation to mark the first pick
		// of the session.
		boolean isFirst = (rationType == startType);
		// An exception from nextRation is logged and leaves nextRation null, so it ends in the
		// same error path as having no ration.
		try {
			nextRation = rationManager.nextRation(isFirst);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "full core getNextRation err:" + e);
		}
		
		L.i("AdsMOGO SDK", "private void core ration -->" + nextRation);
		
		if (nextRation != null) {
			// The ration is handed over through the LibSplash handler. That Handler was created
			// with the default constructor, so the task runs on the thread that constructed the
			// LibSplash.
			splash.handler.post(new RationDispatchTask(this, nextRation));
			return;
		}
		// error
		L.e("AdsMOGO SDK", "adsmogosplashcore ration is null");
		// Before giving up, a blank count is sent for the adapter under currentAdapterKey, if that
		// adapter, its ration and the activity are all still reachable.
		if (splash != null) {
			Context context = splash.getActivityReference().get();
			WeakReference<LibAdapter> wra = adapterMap.get(currentAdapterKey);
			if (wra != null && wra.get() != null && wra.get().getRation() != null	&& null != context) {
				this.sendCountBlock(context, wra.get().getRation());
			}
		}
		
		if(listener != null){
			listener.onSplashError("Gets the configuration failed msg : ration is null");
			listener.onSplashClose();
		}
	}

	public final void startRotate() {
		L.d_developer("AdsMOGO SDK", "core startRotate");
		try {
			rotateSync(startType);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "splash Core core err:" + e);
		}
	}
	
	@Override
	public void requestAdFail(ViewGroup viewGroup) {
		
		// Cancelling drops any task still pending from an earlier failure. A cancelled Timer
		// cannot schedule again, so a new one is made each time.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// immediately rotate to next ration
		timer.schedule(new RotateTimerTask(this, 0), 0);
	}
	
	@Override
	public void requestAdSuccess(ViewGroup viewGroup, int timeout) {
		
		clickReported = false;
		succeedKey = currentAdapterKey;
		
		// For these six values of timeout the listener is told directly and no exposure count is
		// sent. Every other value goes through onSplashSucceed, which sends the exposure first.
		if (9 == timeout ||
				27 == timeout ||
				45 == timeout ||
				48 == timeout ||
				54 == timeout ||
				2000 == timeout) {
			L.e("AdsMOGO SDK", "mogo");
			if (listener != null) {
				listener.onSplashSucceed();
			}
		} else {
			onSplashSucceed();
		}
	}

	public void countClick(Ration ration){

		// onSplashRealClickAd fires on every call, but the part after the clickReported check runs
		// only for the first click after a success. For example, three clicks on one ad give three
		// real-click callbacks but one onSplashClickAd and one RationLoadTask.
		if(listener != null){
			listener.onSplashRealClickAd(ration.name);
		}
		if(clickReported){
			return;
		}
		clickReported = true;
		if(listener != null){
			listener.onSplashClickAd(ration.name);
		}
		if (splash != null) {
			Context context = splash.getActivityReference().get();
			// RationLoadTask runs on its own thread with this core, the ration and the activity,
			// which is null once the activity has been collected.
			Thread thread = new Thread(new RationLoadTask(this, ration, context));
			thread.start();
		}
	}
	
	public final void sendCountClick(Ration nRation, Context context) {

		if (nRation == null) {
			L.e("AdsMOGO SDK", "Shlash send CountClick ration is null ");
			return;
		}
		try {
			// The ration's ids are written to the shared adsCount before the thread that receives
			// this core starts. Of the count methods here, only this one sets the action tag.
			adsCount.setAid(splash.configCenter.getAppid());
			adsCount.setNid(nRation.nid);
			adsCount.setType(nRation.type + "");
			adsCount.setActionTag(nRation.tag);
			Thread thread = new Thread(new ClickCountTask(this, context));
			thread.start();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Exception e:" + e.getMessage());
		}
	}
	
	/**
	 * Reports a blank result for a ration; it is called when rotation finds no next ration and
	 * from ErrorPlayEnd.
	 */
	private void sendCountBlock(Context context, Ration rationBlk) {

		if (rationBlk == null) {
			L.e("AdsMOGO SDK", "Shlash send countBlk ration is null ");
			return;
		}
		L.i("AdsMOGO SDK", "Shlash send countBlk type:" + rationBlk.type);
		try {
			adsCount.setAid(splash.configCenter.getAppid());
			adsCount.setNid(rationBlk.nid);
			adsCount.setType(rationBlk.type + "");
			Thread thread = new Thread(new BlankCountTask(this, context));
			thread.start();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Exception e:" + e.getMessage());
		}
	}
	
	/**
	 * Sends the exposure count; onSplashSucceed calls it for the adapter stored under succeedKey.
	 */
	public final void sendExposure(Context context, Ration nRation) {

		if (nRation == null) {
			L.e("AdsMOGO SDK", "Shlash send Exmet ration is null ");
			return;
		}
		L.i("AdsMOGO SDK", "Shlash send Exmet type:" + nRation.type);
		try {
			adsCount.setAid(splash.configCenter.getAppid());
			adsCount.setNid(nRation.nid);
			adsCount.setType(nRation.type + "");
			Thread thread = new Thread(new ExmetCountTask(this, context));
			thread.start();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Exception e:" + e.getMessage());
		}
	}

	/* creates the adapter for the ration, finishes the previous one and starts the request */
	void buildAndRequestAdapter(Ration ration) {
		L.d_developer("AdsMOGO SDK", "bulidAndRequestAdapter:  " + ration.name + "  " + ration.type);
		LibAdapter adapter = AdHelper.createAdapter(splash, ration.clone(), false);
		if (adapter != null) {
			if (adsCount == null) {
				adsCount = new AdsCount(splash.getActivityReference().get());
			}
			// Only adapters for these six type codes are given adsCount. These are the same values
			// for which requestAdSuccess skips the exposure count.
			if (9 == ration.type ||
					27 == ration.type ||
					45 == ration.type ||
					48 == ration.type ||
					54 == ration.type ||
					2000 == ration.type) {
				adapter.setAdCount(adsCount);
			}
			L.d_developer("AdsMOGO SDK", String.format(
					"request ad info: \nkey: %s\nnid: %s\ntype: %s\nname:%s",
					ration.key, ration.nid, Integer.valueOf(ration.type), ration.name));
			// Finds the newest entry by walking the insertion-ordered keys to the end, then
			// finishes that adapter, if not yet collected, before the new one is registered. With
			// an empty map, nothing is finished.
			if (adapterMap != null && adapterMap.size() > 0) {
				// finish the most recently added adapter
				String lastKey = null;
				for (String key : adapterMap.keySet()) {
					lastKey = key;
				}
				if (!TextUtils.isEmpty(lastKey)) {
					LibAdapter lastAdapter = adapterMap.get(lastKey).get();
					if (lastAdapter != null) {
						lastAdapter.finish();
					}
				}
			}
			// The new key becomes currentAdapterKey, which blank counts in rotateSync and
			// ErrorPlayEnd read and which is copied to succeedKey on success.
			currentAdapterKey = adapter.toString();
			adapterMap.put(currentAdapterKey, new WeakReference<LibAdapter>(adapter));
			// The listeners are attached before handle(), so callbacks raised while the request
			// starts already reach this core.
			adapter.setLibCoreListener(this);
			adapter.setLibSplashListener(this);
			adapter.setLibSplashCore(this);
			adapter.handle();
			Context context = null;
			if (splash != null) {
				context = splash.getActivityReference().get();
			}
			if (ration == null) {
				L.e("AdsMOGO SDK", "Shlash send Exrequest ration is null ");
			} else {
				L.i("AdsMOGO SDK", "Shlash send Exrequest type:" + ration.type);
				// A request count follows every created adapter, using the activity read above,
				// which is null when the activity is gone.
				try {
					adsCount.setAid(splash.configCenter.getAppid());
					adsCount.setNid(ration.nid);
					adsCount.setType(ration.type + "");
					Thread thread = new Thread(new ExrequestCountTask(this, context));
					thread.start();
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "Exception e:" + e.getMessage());
				}
			}
		} else {
			// A null adapter goes through requestAdFail, which schedules a RotateTimerTask with no
			// delay.
			L.d_developer("AdsMOGO SDK", "Request Adapter is null");
			requestAdFail(null);
		}
	}
	
	@Override
	public void requestAdSuccess(ViewGroup viewGroup, int adWidth, int adHeight,
			int adBackgroundColor) {
	}
	
	@Override
	public void playEnd() {
		if(listener != null){
			listener.onSplashClose();
		}
	}
	
	@Override
	public void onSplashClickAd(String platformName) {
		if(listener != null){
			listener.onSplashClickAd(platformName);
		}
	}
	
	@Override
	public void onSplashRealClickAd(String platformName) {
		if(listener != null){
			listener.onSplashRealClickAd(platformName);
		}
	}
	
	@Override
	public void onSplashError(String errorMsg) {
		if(listener != null){
			listener.onSplashError(errorMsg);
		}
	}
	

	@Override
	public void onSplashSucceed() {
		// No exposure count is sent when no success was recorded or the adapter has been
		// collected, but the listener is told either way.
		if(succeedKey != null){
			WeakReference<LibAdapter> wra = adapterMap.get(succeedKey);
			Context context = null;
			if(splash != null){
				context = splash.getActivityReference().get();
			}
			if(wra != null && wra.get() != null){
				sendExposure(context, wra.get().getRation());
			}
		}
		if(listener != null){
			listener.onSplashSucceed();
		}
	}
	
	@Override
	public void onSplashClose() {
		if(listener != null){
			listener.onSplashClose();
		}
	}
	
	/**
	 * LibSplash.setLibSplashListener reads this and installs its listener only when none is set.
	 */
	public final LibSplashListener getListener(){
		return listener;
	}
	
	public final void setListener(LibSplashListener listener){
		this.listener = listener;
	}

	@Override
	public void ErrorPlayEnd() {
		L.d("AdsMOGO SDK", "ErrorPlayEnd");
		try{
			// A missing map entry or a collected adapter throws here; the catch makes sure the
			// close callback below still runs.
			if(splash != null)
				sendCountBlock(splash.getActivityReference().get(),adapterMap.get(currentAdapterKey).get().getRation());
		}catch(Exception e){
			L.d("AdsMOGO SDK", "ErrorPlayEnd Exception :"+e.getMessage());
		}
		
		if(listener != null)
			listener.onSplashClose();	
	}
}
