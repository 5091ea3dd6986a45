package com.solrelia.module.lib.ycm.android.ads.common;

import com.solrelia.module.lib.ycm.android.ads.base.AdInitData;

public class Common {
	/**
	 * Set by AdResendThread when it starts, so only one resend thread runs per process.
	 */
	public static boolean mIsReSendThreadRun = false;
	/**
	 * Reply of the init request, shared by all controllers; null until init succeeds or after a
	 * reset.
	 */
	public static AdInitData mInitData;
}
