package com.solrelia.module.lib.ycm.android.ads.base;

/**
 * Result of a track request: status, error code and reset flag, as strings.
 */
public class AdResponeData {
	private String status;
	private String errcode;
	private String needReset;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrcode() {
		return errcode;
	}

	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}

	public String getNeedReset() {
		return needReset;
	}

	public void setNeedReset(String needReset) {
		this.needReset = needReset;
	}
}
