package com.solrelia.module.lib.ycm.android.ads.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Countdown that can be paused and resumed. Callbacks run on the main thread.
 */
public abstract class AdCountdownTimer {
	private static final int MSG = 1;
	private final long mMillisInFuture;
	private final long mCountdownInterval;
	private long mStopTimeInFuture;
	private long mPauseTimeRemaining;
	private boolean mRunning = false;
	private boolean mPaused = false;

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			synchronized (AdCountdownTimer.this) {
				if (!mRunning || mPaused) {
					return;
				}
				long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
				if (millisLeft <= 0) {
					mRunning = false;
					onFinish();
				} else if (millisLeft < mCountdownInterval) {
					sendMessageDelayed(obtainMessage(MSG), millisLeft);
				} else {
					long lastTickStart = SystemClock.elapsedRealtime();
					onTick(millisLeft, percent(millisLeft));
					long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();
					while (delay < 0) {
						delay += mCountdownInterval;
					}
					sendMessageDelayed(obtainMessage(MSG), delay);
				}
			}
		}
	};

	public AdCountdownTimer(long millisInFuture, long countDownInterval) {
		mMillisInFuture = millisInFuture;
		mCountdownInterval = countDownInterval;
	}

	private int percent(long millisLeft) {
		if (mMillisInFuture <= 0) {
			return 100;
		}
		return (int) ((mMillisInFuture - millisLeft) * 100 / mMillisInFuture);
	}

	/**
	 * Starts from the full time; a start while running starts over.
	 */
	public final synchronized AdCountdownTimer start() {
		mHandler.removeMessages(MSG);
		if (mMillisInFuture <= 0) {
			mRunning = false;
			onFinish();
			return this;
		}
		mRunning = true;
		mPaused = false;
		mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
		mHandler.sendMessage(mHandler.obtainMessage(MSG));
		return this;
	}

	public final synchronized void cancel() {
		mRunning = false;
		mPaused = false;
		mHandler.removeMessages(MSG);
	}

	public final synchronized void pause() {
		if (mRunning && !mPaused) {
			mPaused = true;
			mPauseTimeRemaining = mStopTimeInFuture - SystemClock.elapsedRealtime();
			mHandler.removeMessages(MSG);
		}
	}

	public final synchronized void resume() {
		if (mRunning && mPaused) {
			mPaused = false;
			mStopTimeInFuture = SystemClock.elapsedRealtime() + mPauseTimeRemaining;
			mHandler.sendMessage(mHandler.obtainMessage(MSG));
		}
	}

	public abstract void onTick(long millisUntilFinished, int percent);

	public abstract void onFinish();
}
