/*
 * Click handler for a JavaScript alert dialog: the click confirms the pending JsResult, so the
 * page's script can continue.
 */
package com.solrelia.module.lib.adview;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmListener implements DialogInterface.OnClickListener
{
  private JsResult result = null;
  
  JsConfirmListener(LibWebChromeClient libWebChromeClient, JsResult result)
  {
    this.result = result;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    this.result.confirm();
  }
}
