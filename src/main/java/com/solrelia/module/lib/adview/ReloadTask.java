/*
 * Timer task that calls notifyPageComplete on the web view from the timer's background thread.
 */
package com.solrelia.module.lib.adview;

import java.util.TimerTask;

final class ReloadTask
extends TimerTask
{
private LibWebView view;
ReloadTask(LibWebView webView)
{
view = webView;
}

@Override
public final void run()
{
view.notifyPageComplete();
}
}
