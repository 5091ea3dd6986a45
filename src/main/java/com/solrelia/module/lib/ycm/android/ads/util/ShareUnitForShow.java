/*
 * Holds one share platform's display data (its ID, logo bitmap, Chinese label and click listener),
 * which callers set and read through plain accessors.
 */
package com.solrelia.module.lib.ycm.android.ads.util;

import android.graphics.Bitmap;

import com.solrelia.module.lib.ycm.android.ads.listener.OnPaltformListener;

/*
 * 用户保存分享需要展示的单元
 */
public class ShareUnitForShow {

	/**
	 * -1 means no ID has been set; SPUtil matches stored IDs against GetID.
	 */
	private int mID = -1;
	private Bitmap mBitmap = null;
	OnPaltformListener mListener = null;
	private String mChinese = "";

	
	public String getChinese() {
		return mChinese;
	}

	public void setChinese(String mChinese) {
		this.mChinese = mChinese;
	}

	public void SetOnClickListener(OnPaltformListener listener) {
		mListener = listener;
	}
	
	public OnPaltformListener GetListener() {
		return mListener;
	}
	
	public void SetID(int id) {
		mID = id;
	}

	public void SetLogo(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public int GetID() {
		return mID;
	}

	public Bitmap GetLogo() {
		return mBitmap;
	}
}
