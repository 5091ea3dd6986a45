/*
 * Holds the settings passed at construction: requestUrl, trackUrl, pk, mRraidV and mRraidUrl. It
 * also has a needReset flag, which can only be changed through its setter. All fields stay mutable
 * after construction.
 */
package com.solrelia.module.lib.ycm.android.ads.base;

public class AdInitData {
	private String requestUrl;
	private String trackUrl;
	private String pk;
	private String mRraidV;
	private String mRraidUrl;
	/**
	 * Not a constructor parameter, so it stays false until setNeedReset(true) is called.
	 */
	private boolean needReset = false;

	/**
	 * The arguments are stored as given, with no null or format checks; rraidV and rraidUrl go
	 * into mRraidV and mRraidUrl.
	 */
	public AdInitData(String requestUrl, String trackUrl, String pk, String rraidV, String rraidUrl) {
		this.requestUrl = requestUrl;
		this.trackUrl = trackUrl;
		this.pk = pk;
		this.mRraidV = rraidV;
		this.mRraidUrl = rraidUrl;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public String getTrackUrl() {
		return trackUrl;
	}

	public void setTrackUrl(String trackUrl) {
		this.trackUrl = trackUrl;
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	/**
	 * The getters and setters keep the m prefix of the field names, giving getmRraidV and
	 * setmRraidV.
	 */
	public String getmRraidV() {
		return mRraidV;
	}

	public void setmRraidV(String mRraidV) {
		this.mRraidV = mRraidV;
	}

	public String getmRraidUrl() {
		return mRraidUrl;
	}

	public void setmRraidUrl(String mRraidUrl) {
		this.mRraidUrl = mRraidUrl;
	}

	public boolean isNeedReset() {
		return needReset;
	}

	public void setNeedReset(boolean needReset) {
		this.needReset = needReset;
	}
}
