package com.solrelia.module.lib.adview;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrelia.module.lib.util.LibScreenCalc;

/**
 * The share button's popup above the toolbar: one entry that opens the page in the system browser.
 */
final class BrowserPopup implements View.OnClickListener {
    private LibWebView webView;
    private PopupWindow popup;
    private String url;

    BrowserPopup(LibWebView webView) {
        this.webView = webView;
    }

    final void show(View anchor, String url) {
        if (anchor == null || url == null) {
            return;
        }
        this.url = url;
        if (this.popup == null) {
            int padding = LibScreenCalc.convertToScreenPixels(12, LibScreenCalc.getDensity(this.webView));
            TextView item = new TextView(this.webView);
            item.setText("在浏览器中打开");
            item.setTextColor(Color.WHITE);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(this);
            this.popup = new PopupWindow(item, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            this.popup.setBackgroundDrawable(new ColorDrawable(Color.argb(220, 40, 40, 40)));
            this.popup.setOutsideTouchable(true);
        }
        if (this.popup.isShowing()) {
            this.popup.dismiss();
            return;
        }
        this.popup.showAtLocation(anchor, Gravity.RIGHT | Gravity.BOTTOM, 0, anchor.getHeight());
    }

    final void dismiss() {
        if (this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
        }
    }

    public final void onClick(View v) {
        dismiss();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
            this.webView.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
