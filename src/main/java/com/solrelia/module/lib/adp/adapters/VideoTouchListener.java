/*
 * Turns a touch on a playing video into a click. It marks the video paused, opens the ad link in
 * LibWebView or else the system browser, and counts the click either way. Touches are ignored when
 * no activity can be resolved or the video isn't playing.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.controller.SendClickSingleton;

final class VideoTouchListener
  implements View.OnTouchListener
{
  private PublicCustomInterstitialAdapter adapter;

  VideoTouchListener(PublicCustomInterstitialAdapter ad)
  {
    this.adapter = ad;
  }

  public final boolean onTouch(View view, MotionEvent event)
  {
    Activity activity = null;
    try
    {
      activity = this.adapter.adsMogoConfigInterfaceReference.get().getActivityReference().get();
    }
    catch (Exception e)
    {
    }
    if (activity == null)
      return false;
    if (!this.adapter.videoView.isPlaying())
      return false;
    PublicCustomInterstitialAdapter.markVideoPaused(this.adapter, true);
    SendClickSingleton clickSingleton = SendClickSingleton.getInstance();
    // This listener's toString is the key: LibWebView receives it in the bundle and uses it to
    // find this adapter in SendClickSingleton.
    String key = toString();
    try
    {
      clickSingleton.getAdapters().put(key, this.adapter);
      Intent intent = new Intent(activity, LibWebView.class);
      Bundle bundle = new Bundle();
      bundle.putString("link", this.adapter.customAd.link);
      bundle.putString("sendClickSingleton", key);
      intent.putExtras(bundle);
      activity.startActivity(intent);
      this.adapter.sendCountClick();
    }
    catch (Exception e)
    {
      // fall back to the system browser
      clickSingleton.getAdapters().remove(key);
      Intent browserIntent = new Intent();
      browserIntent.setAction("android.intent.action.VIEW");
      browserIntent.setData(Uri.parse(this.adapter.customAd.link));
      activity.startActivity(browserIntent);
      this.adapter.sendCountClick();
    }
    // This path runs for any touch action while the video plays, not only ACTION_DOWN; returning
    // false leaves the event unconsumed.
    return false;
  }
}
