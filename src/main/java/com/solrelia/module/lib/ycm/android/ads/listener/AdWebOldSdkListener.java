package com.solrelia.module.lib.ycm.android.ads.listener;

/**
 * Actions a creative's script asks for through the AdWebView script bridge.
 */
public interface AdWebOldSdkListener {
	void opensensor();

	void closesensor();

	void adClick(String data);

	void actevt(String data);

	void openvideo(String data);

	void openweb(String data);

	void closeweb(String data);

	void supports();

	void startblow();

	void endblow();

	void share(String data);

	void setShareContent(String data);

	void openbysystem(String data);

	void addcalendar(String data);

	void addpicture(String data);

	void addbookmark(String data);

	void loadsdkinfo(String data);
}
