/*
 * Runs the full-screen dialog's ad countdown. Each tick stores the whole seconds left in the
 * dialog's mNumber and shows them in its timer label. On finish, if the dialog is still showing,
 * it notifies the track listener, zeroes the count and dismisses the dialog.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import com.solrelia.module.lib.ycm.android.ads.base.AdCountdownTimer;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;

final class FsDialogCountdownTimer  extends AdCountdownTimer{
		private FsDialog fsDialog;
		public FsDialogCountdownTimer(FsDialog fsDialog,long millisInFuture, long countdownInterval) {
			super(millisInFuture, 1000);
			  this.fsDialog =fsDialog;
		}
		@Override
		public final void onFinish() {
			LogUtil.addLog("AdCountDownTimer onFinish");
			if (fsDialog.isShowing()) {
				if (fsDialog.mTrackListener != null) {
					fsDialog. mTrackListener.onFsEnd();
				}
				fsDialog. mNumber = 0;
				fsDialog.dismiss();// 倒计时结束后关闭广告
			}
		}
		@Override
		public final void onTick(long millisUntilFinished, int percent) {
			// Integer division floors, e.g. 4999 ms left shows 4.
			fsDialog. mNumber = (int) (millisUntilFinished / 1000);
			if (fsDialog. mTxtTimer != null) {
				fsDialog. mTxtTimer.setText(" 广告剩余 ");
				fsDialog. mTxtTimer.append(fsDialog. mNumber + "");
				fsDialog. mTxtTimer.append(" 秒 ");
			}
			LogUtil.addLog("倒计时 onTick = " + fsDialog. mNumber);
		}
	    	
	    }
