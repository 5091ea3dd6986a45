package com.solrelia.module.lib.adp.adapters;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	DialogCancelListener(PublicCustomInterstitialAdapter adapter)
	{
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
