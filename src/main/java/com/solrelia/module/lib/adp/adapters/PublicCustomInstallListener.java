/*
 * A dialog confirm listener. It starts the download of the custom ad's app through LibUtilTool
 * with the ad's link, name, package, report URLs and the given install list. Then, in order, it
 * counts the click, reports the install result for the ration type and runs checkAppRepeated.
 */
package com.solrelia.module.lib.adp.adapters;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.solrelia.module.lib.util.LibUtilTool;

import java.util.List;

final class PublicCustomInstallListener implements OnClickListener {
	private PublicCustomAdapter adapter;
	private List installList;
	PublicCustomInstallListener(PublicCustomAdapter adapter, List installList) {
		this.adapter = adapter;
		this.installList = installList;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
		LibUtilTool.startDownload(adapter.custom.promptInstall, adapter.custom.link, adapter.custom.appName, adapter.activity, adapter.custom.cpapkg, adapter.custom.cpaiurl, adapter.custom.cparurl, adapter.custom.cpadurl, installList);
		adapter.sendCountClick();
		adapter.reportInstallResult(adapter.getRation().type);
		adapter.checkAppRepeated();
	}
}
