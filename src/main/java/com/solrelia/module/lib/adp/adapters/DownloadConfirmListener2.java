package com.solrelia.module.lib.adp.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.solrelia.module.lib.controller.service.UpdateService;
import com.solrelia.module.lib.util.L;

final class DownloadConfirmListener2 implements DialogInterface.OnClickListener {
    private String clickUrl;
    private ClickWebViewClient2 client;

    DownloadConfirmListener2(ClickWebViewClient2 client, String clickUrl) {
        this.client = client;
        this.clickUrl = clickUrl;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            if (this.client.adapter.appIds != null && this.client.adapter.appIds.length > 1 && this.client.adapter.ad != null) {
                Intent intent;
                try {
                    intent = new Intent(this.client.adapter.activity, UpdateService.class);
                    intent.putExtra("mogo_title", "APK");
                    intent.putExtra("mogo_link", this.clickUrl);
                    intent.putExtra("isAXdXuXu", true);
                    intent.putExtra("uuid", this.client.adapter.appIds[0]);
                    intent.putExtra("reqid", this.client.adapter.ad.getReqid());
                    intent.putExtra("adid", this.client.adapter.ad.getAdid());
                    this.client.adapter.activity.startService(intent);
                } catch (Exception e) {
                    intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(this.clickUrl));
                    this.client.adapter.activity.startActivity(intent);
                }
                this.client.adapter.reportClick();
            }
        } catch (Exception e2) {
            L.e("AdsMOGO SDK", "adsmogo not UpdateService");
        }
    }
}
