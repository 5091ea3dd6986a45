/*
 * A thread that sends one click report. It fills the adapter's click URL template with the VERSION
 * constant, app id, ration type, custom ad id, the "x,y" offset and four device identifiers. It
 * then issues a GET and logs only the status code. Nothing is passed back to the adapter.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;

final class PublicCustomClickReportThread extends Thread {
	private PublicCustomAdapter adapter;
	private int offsetX;
	private int offsetY;
	PublicCustomClickReportThread(PublicCustomAdapter adapter, int offsetX, int offsetY) {
		this.adapter = adapter;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	
	@Override
	public final void run() {	
		String imei = GetUserInfo.getImei(adapter.activity);
		String aid = GetUserInfo.getAndroidId(adapter.activity);
		String mac = GetUserInfo.getIDByMAC(adapter.activity).replace(":", "");
		String provider = GetUserInfo.getDeviceID(adapter.activity);
		// The nine arguments must stay in the order of the template's placeholders. Offsets are
		// joined as "x,y", so (12, 7) is sent as "12,7".
		String url = String.format(PublicCustomAdapter.getClickUrlTemplate(adapter), VERSION, adapter.configCenter.getAppid(), adapter.getRation().type, adapter.custom.cid, offsetX + "," + offsetY, imei, aid, mac, provider);
		LibNetWorkHelper net = new LibNetWorkHelper();
		int code = net.getStatusCodeByGetType(url);	
		L.i("AdsMOGO SDK", "tow Click url:" + url + ",StatusCode:" + code);
	}
	private static final int VERSION = 337;
}
