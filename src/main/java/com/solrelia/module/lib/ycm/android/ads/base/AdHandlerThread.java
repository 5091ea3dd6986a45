/*
 * A HandlerThread that repeatedly posts one WorkRunnable onto its own looper. start launches the
 * thread, builds a Handler on its looper with this object as callback, and sends a first message.
 * The callback answers any message by posting the runnable. postRunable can also post it again,
 * either straight away or after a wait.
 */
package com.solrelia.module.lib.ycm.android.ads.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class AdHandlerThread extends HandlerThread implements Handler.Callback {

	private Handler mHandler;
	private WorkRunnable workThread;
	/**
	 * Package-private; it is only stored here and is never read within this class.
	 */
	RunContent runContent;

	public AdHandlerThread() {
		super("AdHandlerThread");
	}

	public void setRunContent(RunContent runContent) {
		this.runContent = runContent;
	}

	@Override
	public void start() {
		super.start();
		// getLooper waits until the new thread has a looper, so the Handler is created only after
		// super.start.
		mHandler = new Handler(this.getLooper(), this);
		workThread = new WorkRunnable(this);
		Message msg = new Message();
		msg.what = 999;
		// 启动的时候只要够第一次任务发送
		mHandler.sendMessage(msg);
	}

	/**
	 * The wait runs on the calling thread before the post: for example, 3 blocks the caller for
	 * 3000 ms. An interrupt prints the stack trace and the post still happens. Like the overload
	 * below, it needs start to have run first, since mHandler is only created there.
	 */
	public void postRunable(long delaySec) {
		try {
			Thread.sleep(delaySec * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mHandler.post(workThread);
	}

	public void postRunable() {
		mHandler.post(workThread);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.what is not checked, so any message triggers one more run of the same runnable.
		mHandler.post(workThread);

		// Returning false lets the Handler go on to its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}

}
