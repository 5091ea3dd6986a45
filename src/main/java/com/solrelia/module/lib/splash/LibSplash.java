package com.solrelia.module.lib.splash;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.LibSplashMode;
import com.solrelia.module.lib.util.LibUtil;
import com.solrelia.module.lib.util.LibUtilTool;
import com.solrelia.module.lib.util.NetworkJudge;
import com.solrelia.module.lib.util.SchedulerService;

import android.widget.RelativeLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * Splash ad display. The ad is shown in a container that is added to the
 * activity's content view.
 * 
 * Call LibSplash.clear() before constructing a new LibSplash.
 */
public class LibSplash implements LibConfigInterface {

	/**
	 * Static, so ControllerStartTask is scheduled only once per process, across all LibSplash
	 * instances.
	 */
	private static boolean isFirstLoad = true;
	final SchedulerService scheduler = new SchedulerService();

	/**
	 * Bound to the Looper of the constructing thread, so LibSplash must be built on a thread that
	 * has one, normally the UI thread.
	 */
	protected final Handler handler = new Handler();
	protected LibConfigCenter configCenter;

	private WeakReference<Activity> activityRef;

	/**
	 * Shared by all instances; setting it on one splash replaces it for every other.
	 */
	public static LibSplashListener listener = null;
	
	private LibSplashCore core;
	private ViewGroup splashContainer;
	private ViewGroup customContainer;

	/**
	 * Creates a splash ad in a container added to the activity.
	 * 
	 * @param activity The current activity, the ad container is added to it
	 * @param appID Ad appID
	 * @param type Ad display location; LibSplashMode.TOP and LibSplashMode.BOTTOM use 70% of the screen
	 */
	public LibSplash(final Activity activity, final String appID, LibSplashMode type) {
		// The container is added to the activity right away, before any ad is loaded.
		this.splashContainer = createContainer(activity, type);
		loadSplash(activity, appID, splashContainer, splashContainer, 0, 0, type);
	}
	
	/**
	 * Creates a splash ad shown in a custom container.
	 * 
	 * @param activity The current activity, the ad container is added to it
	 * @param appID Ad appID
	 * @param container Custom display container
	 * @param width Width value passed on with the container
	 * @param height Height value passed on with the container
	 * @param type Ad display location, LibSplashMode.TOP or LibSplashMode.BOTTOM
	 */
	public LibSplash(final Activity activity, final String appID,
			ViewGroup container, int width, int height, LibSplashMode type) {
		// Even with a custom container, an extra container is still added to the activity so that
		// hideSplash can clear it.
		this.splashContainer = createContainer(activity, type);
		this.customContainer = container;
		loadSplash(activity, appID, splashContainer, customContainer, width, height, type);
	}

	private void loadSplash(Activity activity, String appID,
			ViewGroup container, ViewGroup customContainer, int width, int height, LibSplashMode type) {
		Activity parentActivity = activity;
		try {
			// Walks up to the top-level activity for embedded child activities; on any error it
			// keeps the given activity.
			while (parentActivity.isChild()) {
				parentActivity = parentActivity.getParent();
			}
		} catch (Exception e) {
			parentActivity = activity;
		}
		File adwoFile = new File("/sdcard/adwo/entryad");
		if(!adwoFile.exists()){
			LibUtil.isAdwoSplashSD = false;
		}else{
			LibUtil.isAdwoSplashSD = true;
		}

		String localAppID = appID;
		L.d_developer("AdsMOGO SDK", "Welcome to use MogoSplash SDK 1.6.3"
				+ "\nYour appId is " + localAppID);
		L.d("AdsMOGO SDK", "Internal version number :337");
		
		// Weak, so the splash does not keep the activity alive; callers must expect get() to
		// return null.
		activityRef = new WeakReference<Activity>(parentActivity);
		scheduler.scheduleNow(new ConfigSetupTask(this, this, parentActivity,
				localAppID, container, customContainer, width, height, type), 0, TimeUnit.SECONDS);
		LibUtilTool.checkBaiduSdk(activity);
	}
	
	/**
	 * For TOP and BOTTOM the height is 70% of screens[0] when horizontal and screens[1] otherwise,
	 * e.g. 1280 gives 896. CENTER, or fewer than two values, fills the parent.
	 */
	private static ViewGroup createContainer(Activity activity, LibSplashMode mode){
		FrameLayout parentContainer = new FrameLayout(activity);
		
		int gravity = Gravity.CENTER;
		int boundHeight = FrameLayout.LayoutParams.FILL_PARENT;
		int[] screens = LibScreenCalc.getWidthAndHeight(activity);
		
		if(mode.equals(LibSplashMode.TOP)){
			gravity = Gravity.TOP;
			if(screens.length > 1){
				if(LibScreenCalc.getScreenIsHorizontal(activity)){
					boundHeight = (int)(screens[0] * 0.7f);
				}else{
					boundHeight = (int)(screens[1] * 0.7f);
				}
			}
		}else if(mode.equals(LibSplashMode.BOTTOM)){
			gravity = Gravity.BOTTOM;
			if(screens.length > 1){
				if(LibScreenCalc.getScreenIsHorizontal(activity)){
					boundHeight = (int)(screens[0] * 0.7f);
				}else{
					boundHeight = (int)(screens[1] * 0.7f);
				}
			}
		}
		
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, boundHeight);
		containerParams.gravity = gravity;
		activity.addContentView(parentContainer, containerParams);
		return parentContainer;
	}
	
	/**
	 * Empties and hides both containers; they stay attached to their parents.
	 */
	public void hideSplash(){
		if(splashContainer != null){
			splashContainer.removeAllViews();
			splashContainer.setVisibility(View.GONE);
		}
		if(customContainer != null){
			customContainer.removeAllViews();
			customContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the splash ad callback.
	 * 
	 * @param splashListener Ad callback processing
	 */
	public void setLibSplashListener(LibSplashListener splashListener) {
		LibSplash.listener = splashListener;

		// An existing core keeps its listener; only a core without one takes the new one.
		if (this.core != null) {
			if (this.core.getListener() == null) {
				this.core.setListener(splashListener);
			}
		}
	}

	/**
	 * Shuts down the scheduler threads.
	 */
	public void clearThread() {
		L.d("AdsMOGO SDK", "Thread Is Cleaning");
		if (scheduler != null) {
			scheduler.shutdown();
			scheduler.shutdownNow();
		}
	}

	/**
	 * Clears the cached adapters.
	 * This method should be executed before calling new LibSplash(...)
	 */
	public static void clear() {
		L.d_developer("AdsMOGO SDK", "cache Is Cleaning");
		NetworkJudge.cancelAll();
		LibAdapter.mogoAdapterList.clear();
	}
	
	@Override
	public void isReadyLoadAd() {
		L.d_developer("AdsMOGO SDK", "getInfo finish");
		// The controller starts only on the first call in the process. The core is created once
		// per instance, and every call restarts rotation.
		if(isFirstLoad){
			isFirstLoad = false;
			scheduler.scheduleNow(new ControllerStartTask(this), 0, TimeUnit.SECONDS);
		}
		if(core == null){
			core = new LibSplashCore(this, listener);
		}
		core.startRotate();
	}
	
	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void addMogoView(ViewGroup container, RelativeLayout.LayoutParams params) {
		
	}

	@Override
	public LibConfigCenter getLibConfigCenter() {
		return configCenter;
	}

	@Override
	public WeakReference<Activity> getActivityReference() {
		return activityRef;
	}

	@Override
	public SchedulerService getScheduler() {
		return scheduler;
	}

	@Override
	public boolean getDownloadIsShowDialog() {
		return false;
	}

	@Override
	public boolean isGetinfoRefresh() {
		return false;
	}

	@Override
	public boolean getIsOtherSizes() {
		return false;
	}

	@Override
	public void isSplashNotGetInfo() {
		// Without configuration the listener gets only onSplashClose, not onSplashError.
		L.e("AdsMOGO SDK", "rom and service not configured");
		if (LibSplash.listener != null) {
			LibSplash.listener.onSplashClose();
		}
	}

	@Override
	public void setCloseButtonVisibility(int visibility) {
		
	}
}
