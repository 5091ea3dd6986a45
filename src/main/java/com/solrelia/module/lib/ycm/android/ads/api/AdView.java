/*
 * A LinearLayout that hosts a banner ad and hands all ad work to an AdBannerController built with
 * this view, whether the view is created in code or inflated from XML attributes. Controller
 * events reach the host through BannerListenerBridge and the AdBannerListener set here. The view
 * also ties the controller to its window. Detaching stops it. When the window goes GONE, a visible
 * banner is hidden and paused, and it is shown and resumed once the window is VISIBLE again.
 */
package com.solrelia.module.lib.ycm.android.ads.api;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solrelia.module.lib.ycm.android.ads.common.AdManager;
import com.solrelia.module.lib.ycm.android.ads.controller.AdBannerController;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;

public class AdView extends LinearLayout {
	private AdBannerController mController;
	AdBannerListener mBannerListener;
	/**
	 * Records the view's own visibility at the time its window last went GONE. It starts as GONE
	 * so that a first VISIBLE window event neither forces the view visible nor calls resume.
	 */
	private int mOriginVisibility = View.GONE;

	/**
	 * 构造方法
	 */
	public AdView(Activity act, String adspaceId, boolean autoStart, boolean islog) {
		super(act);
		init(act, adspaceId, autoStart, islog);
	}

	/**
	 * Inflation constructor; the ad settings come from XML attributes rather than parameters.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAdAttributes(context, attrs);
	}

	private void loadAdAttributes(Context context, AttributeSet attrs) {
		// With null attrs, init is skipped and mController stays null, so every public method
		// below does nothing.
		if (attrs != null) {
			// Attributes are looked up with a null namespace, so they must be plain names; a
			// missing adspace_id gives null, which is passed on as is, and both booleans default
			// to false.
			String adspaceId = attrs.getAttributeValue(null, "adspace_id");
			boolean autoStart = attrs.getAttributeBooleanValue(null, "autoStart", false);
			boolean isLog = attrs.getAttributeBooleanValue(null, "log", false);
			init(context, adspaceId, autoStart, isLog);
		}
	}

	private void init(Context context, String adspaceId, boolean autoStart, boolean isLog) {
		mController = new AdBannerController(context, adspaceId, this);
		// The bridge is installed before any auto start, so events raised during start already
		// reach it.
		initListener();
		// The log flag is handed to AdManager through a static call rather than kept on this view.
		AdManager.setLogMode(isLog);
		if (autoStart) {
			start();
		}
	}

	private void initListener() {
		mController.setAdBannerControllerListener(new BannerListenerBridge(this));
	}

	/**
	 * 启动广告
	 */
	public void start() {
		// mController is null only when the inflation constructor received no attributes.
		if (mController != null)
			mController.start();
	}

	/**
	 * 停止广告，在view移出窗口时会自动调用。
	 */
	public void stop() {
		if (mController != null)
			mController.stop();
	}

	/**
	 * 此接口防止后台计再数，但不重置计数
	 */
	public void parse() {
		if (mController != null) {
			// Pauses without resetting, so a later resume continues the same count.
			mController.visibileParse();
		}
	}

	/**
	 * 此接口回复后台计数
	 */
	public void resume() {
		if (mController != null) {
			mController.visibileResume();
		}
	}

	public void setAdBannerListener(AdBannerListener listener) {
		this.mBannerListener = listener;
	}

	/**
	 * 设置广告参考尺寸
	 */
	public void setAdReferenceSize(int width, int height) {
		// Sizes must both be positive: for example, (320, 0) is not passed to the controller at
		// all.
		if (width > 0 && height > 0 && mController != null) {
			mController.setAdReferenceSize(width, height);
		}
	}

	/**
	 * 设置广告刷新时间
	 */
	public void setAdRefreshTime(int milliseconds) {
		if (mController != null) {
			// Unlike the reference size, the refresh time is passed on without any range check.
			mController.setRefreshTime(milliseconds);
		}
	}

	/*
	 * 在外部将此view清除回调中必须自动调用stop释放所有资源
	 */
	@Override
	protected void onDetachedFromWindow() {
		LogUtil.addLog("AdView stop");
		// The controller is stopped before the superclass handles the detach, so every removal
		// from a window stops the ad.
		stop();
		super.onDetachedFromWindow();
	}

	/**
	 * Example trace: the view is VISIBLE and the window goes GONE, so VISIBLE is recorded, the
	 * view turns INVISIBLE and the ad pauses; when the window becomes VISIBLE, the view is made
	 * VISIBLE and the ad resumes. If the view was already INVISIBLE or GONE, that value is
	 * recorded and the return to VISIBLE leaves the view untouched. A window change to INVISIBLE
	 * matches neither branch.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		if (visibility == View.VISIBLE) {
			if (mOriginVisibility == View.VISIBLE) {
				setVisibility(View.VISIBLE);
				resume();
			}
		} else if (visibility == View.GONE) {
			// Only a view that is itself visible gets hidden and paused; any other state is just
			// remembered.
			if (this.getVisibility() != View.VISIBLE) {
				mOriginVisibility = this.getVisibility();
			} else {
				mOriginVisibility = View.VISIBLE;
				this.setVisibility(View.INVISIBLE);
				parse();
			}
		}
		super.onWindowVisibilityChanged(visibility);
	}
}
