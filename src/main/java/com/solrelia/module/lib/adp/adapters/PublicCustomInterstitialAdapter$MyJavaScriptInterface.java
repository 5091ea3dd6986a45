/*
 * Bridges the ad page's image events into the adapter. JavaScript bridge calls arrive off the UI
 * thread, so a successful load is posted to the adapter's handler as an AdTypeCheckTask, while an
 * error reports a failed request directly.
 */
package com.solrelia.module.lib.adp.adapters;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.solrelia.module.lib.util.L;

public final class PublicCustomInterstitialAdapter$MyJavaScriptInterface {
   final PublicCustomInterstitialAdapter adapter;
   
   public PublicCustomInterstitialAdapter$MyJavaScriptInterface(PublicCustomInterstitialAdapter adapter) {
      this.adapter = adapter;
   }

   @JavascriptInterface
   public final void adsmogoImageOnload() {
   
      Handler handler = adapter.configInterface.getHandler();
      // With no handler the load event is dropped and nothing is reported.
      if (handler == null) 
         return;
   
      handler.post(new AdTypeCheckTask(adapter));
   }

   @JavascriptInterface
   public final void adsmogoImageOnError() {
      L.e("AdsMOGO SDK", "image err");
      adapter.sendInterstitialRequestResult(false);
   }

}
