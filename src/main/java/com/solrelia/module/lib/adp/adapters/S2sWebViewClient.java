/*
 * Drives an S2S ad's WebView and decides what each navigation means. URLs starting with the
 * adapter's domainFormat base are script callbacks counted against jsLoadState. Any other URL is
 * an ad click, filtered by touch position when s2sEntity.isCc() is set. Success comes from those
 * load callbacks or, when jsLoadState is zero or less, from onPageFinished. The client reads
 * adapter fields such as touchX, touchY, loaded and density, and writes spareCounter and lastUrl.
 */
package com.solrelia.module.lib.adp.adapters;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrelia.module.lib.adview.AdViewContainer;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;

final class S2sWebViewClient extends WebViewClient {

    /** The adapter. */
    private LibS2sAdapter adapter;

    /**
     * Instantiates a new s2s web view client.
     *
     * @param decorView the owning adapter
     */
    private S2sWebViewClient(LibS2sAdapter decorView) {
        this.adapter = decorView;
    }

    S2sWebViewClient(LibS2sAdapter adapter, byte ignored) {
        this(adapter);
    }

    /* (non-Javadoc)
     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // The base is rebuilt from domainFormat on each call; below, only the exact ?action=load
        // and ?action=error suffixes are acted on, and other callback URLs report nothing.
        if (url.startsWith(String.format(adapter.domainFormat,
                "admediator", "www", "admediator"))) {
            // When jsLoadState is above zero, success is counted from "?action=load" callbacks,
            // not from onPageFinished.
            if (adapter.jsLoadState > 0) {
                if (url.equals(String
                        .format(adapter.domainFormat, "admediator", "www", "admediator")
                        + "?action=load")) {
                    adapter.spareCounter++;
                    // Success fires once spareCounter reaches jsLoadState. With a target of 3,
                    // the third load callback reports success. The counter only grows here, so
                    // every later load reports success again.
                    if (adapter.spareCounter >= adapter.jsLoadState) {
                        L.d("AdMediator SDK","s2s succeed");
                        adapter.onAdResult(true, view);
                    }
                } else if (url.equals(String.format(adapter.domainFormat, "admediator",
                        "www", "admediator")
                        + "?action=error")) {
                    L.e("AdMediator SDK","s2s img err");
                    adapter.onAdResult(false, null);
                } else {
                    L.e("AdMediator SDK","nonsupport url:" + url);
                }
            } else {
                // With jsLoadState at zero or below, a callback URL reports nothing, since
                // onPageFinished reports success in that mode.
                L.e("AdMediator SDK","s2s shouldOverrideUrlLoading err:admediatorJs<=0");
            }
        } else {
            if(adapter.s2sEntity!=null&&adapter.s2sEntity.isCc()){
                // lastUrl is stored before the loaded check, so a click that arrives before
                // loading is recorded but not acted on.
                adapter.lastUrl = url;
                if (!adapter.loaded) {
                    return true;
                }
                // Default margins are 32, 10, 32 and 10 for left, top, right and bottom, in the
                // units convertToScreenPixels takes.
                int left = 32;
                int top = 10;
                int right = 32;
                int bottom = 10;
                try {
                    // The value "cc" keeps the defaults; otherwise a list such as "20,8,20,8" sets
                    // left 20, top 8, right 20 and bottom 8, and fewer than four parts are
                    // ignored.
                    if (adapter.s2sEntity != null && !TextUtils.isEmpty(adapter.s2sEntity.getCc())
                            && !adapter.s2sEntity.getCc().equals("cc")) {
                        String[] array = adapter.s2sEntity.getCc().split(",");
                        if (array.length > 3) {
                            left = Integer.parseInt(array[0]);
                            top = Integer.parseInt(array[1]);
                            right = Integer.parseInt(array[2]);
                            bottom = Integer.parseInt(array[3]);
                        }
                    }
                } catch (Exception e) {
                    // All four are reset because a bad later part, as in "20,8,x,8", would
                    // otherwise leave left and top already changed.
                    left = 32;
                    top = 10;
                    right = 32;
                    bottom = 10;
                    L.i("AdMediator SDK","get xy err:" + e);
                }
                // 转换为实际显示像素
                int leftPixels = LibScreenCalc.convertToScreenPixels(left, adapter.density);
                int topPixels = LibScreenCalc.convertToScreenPixels(top, adapter.density);
                int rightPixels = LibScreenCalc.convertToScreenPixels(right, adapter.density);
                int bottomPixels = LibScreenCalc.convertToScreenPixels(bottom, adapter.density);
                L.i("AdMediator SDK","ad onTouch , touchX:" + adapter.touchX + ",touchY:" + adapter.touchY
                        + ",left：" + leftPixels + ",top:" + topPixels + ",right:"
                        + rightPixels + ",below:" + bottomPixels);
                // The valid area is the ad minus its margins: with adWidth 640 and left and right
                // margins of 64 pixels, touchX must lie between 64 and 576, and touchY is checked
                // the same way against adHeight.
                if (adapter.touchX >= leftPixels && adapter.touchX <= adapter.adWidth - rightPixels && adapter.touchY >= topPixels
                        && adapter.touchY <= adapter.adHeight - bottomPixels) {
                    // 点击有效区域
                    if (adapter.expandLayout != null && adapter.expandLayout.getVisibility() == View.VISIBLE) {
                        // While expandLayout is showing, a valid touch only calls
                        // toggleConfirmButton(0, 0) and returns false, leaving the WebView to load
                        // the URL itself.
                        if (adapter.expandLayout != null) {
                            adapter.toggleConfirmButton(0, 0);
                            return false;
                        }
                    }
                    if (adapter.webView instanceof AdViewContainer) {
                        ((AdViewContainer) adapter.webView).listener
                                .reportClick(adapter.touchX + "," + adapter.touchY,
                                        adapter.s2sEntity.getSid(), adapter.s2sEntity.getType() + "", "1");
                    }
                    // Touch coordinates are truncated into ration.cc just before handleAdClick; a
                    // touch at 120.7, 33.2 gives "/0?cp=120,33&".
                    adapter.getRation().cc = "/0?cp=" + (int) adapter.touchX + "," + (int) adapter.touchY + "&";
                    adapter.handleAdClick(url);
                } else {
                    // 无效点击
                    adapter.toggleConfirmButton((int) adapter.touchX, (int) adapter.touchY);
                }
                // A touch outside the area sends no click and only toggles the confirm button at
                // its truncated coordinates; both outcomes return true here.
                return true;
            }
            // Without cc filtering, any non-callback URL goes straight to handleAdClick.
            adapter.handleAdClick(url);
        }
        return true;
    }

    /* (non-Javadoc)
     * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        // In this mode every finished page calls onAdResult(true, view).
        if (!(adapter.jsLoadState > 0)) {
            L.d("AdMediator SDK","s2s succeed");
            adapter.onAdResult(true, view);
        }
    }

    /* (non-Javadoc)
     * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The JS handshake runs only for an entity with status 1 while configCenter has JS
        // counting on.
        if (adapter.s2sEntity != null && adapter.s2sEntity.getStatus() == 1
                && adapter.configCenter.getIsJsCount()) {
            adapter.runJsHandshake();
        }
        if (adapter.webView != null && adapter.webView instanceof AdViewContainer) {
            ((AdViewContainer) adapter.webView).listener.onPageStarted(view);
        }
    }

    /* (non-Javadoc)
     * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, java.lang.String, java.lang.String)
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // An error reports no ad result; it only reaches the container's listener, and only when
        // webView is an AdViewContainer.
        if (adapter.webView != null && adapter.webView instanceof AdViewContainer) {
            ((AdViewContainer) adapter.webView).listener.onReceivedError(description);
        }
    }

}
