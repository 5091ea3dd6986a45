/*
 * Callbacks for an interstitial ad being received or failing, then displayed, clicked and closed.
 */
package com.solrelia.module.lib.ycm.android.ads.conListener;

public interface AdItstControllerListener {
	//收到插屏请求成功
	public void onReceivedItstAd();
	//收到插屏请求失败
	public void onFailedToReceiveItstAd();
	//展示插屏广告
	public void onDisplayItst();
	//点击插屏广告
	public void onClickItst();
	//关闭插屏广告
	public void onCloseItst();
	
}
