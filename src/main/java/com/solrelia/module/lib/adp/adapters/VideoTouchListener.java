package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.controller.SendClickSingleton;

/**
 * A touch counts as a click only while the video plays. The event is never consumed.
 */
final class VideoTouchListener
  implements View.OnTouchListener
{
  private PublicCustomInterstitialAdapter adapter;

  VideoTouchListener(PublicCustomInterstitialAdapter ad)
  {
    this.adapter = ad;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    Activity localActivity = null;
    try
    {
      localActivity = this.adapter.adsMogoConfigInterfaceReference.get().getActivityReference().get();
    }
    catch (Exception localException)
    {
    }
    if (localActivity == null)
      return false;
    if (!this.adapter.videoView.isPlaying())
      return false;
    PublicCustomInterstitialAdapter.markVideoPaused(this.adapter, true);
    SendClickSingleton localSendClickSingleton = SendClickSingleton.getInstance();
    // This listener's toString is the key the web view activity receives to find the adapter in
    // the singleton.
    String localObject = toString();
    try
    {
      // Registered before the activity starts. On failure the entry is removed again before
      // falling back to the browser.
      localSendClickSingleton.getAdapters().put(localObject, this.adapter);
      Intent localIntent1 = new Intent(localActivity, LibWebView.class);
      Bundle localBundle = new Bundle();
      localBundle.putString("link", this.adapter.customAd.link);
      localBundle.putString("sendClickSingleton", localObject);
      localIntent1.putExtras(localBundle);
      localActivity.startActivity(localIntent1);
      // The click is counted once per touch on either path.
      this.adapter.sendCountClick();
    }
    catch (Exception localException1)
    {
      // fall back to the system browser
      localSendClickSingleton.getAdapters().remove(localObject);
      Intent localIntent2 = new Intent();
      localIntent2.setAction("android.intent.action.VIEW");
      localIntent2.setData(Uri.parse(this.adapter.customAd.link));
      localActivity.startActivity(localIntent2);
      this.adapter.sendCountClick();
    }
    return false;
  }
}
