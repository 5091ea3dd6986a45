/*
 * Updates the remaining-time label over the video each time message 1 arrives. It never
 * reschedules itself, so the sender must post one message per update.
 */
package com.solrelia.module.lib.adp.adapters;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class VideoCountdownHandler extends Handler
{
  private PublicCustomInterstitialAdapter adapter;

  VideoCountdownHandler(PublicCustomInterstitialAdapter ad)
  {
    this.adapter = ad;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    // 1: refresh the remaining-time label of the playing video
    case 1:
      if (this.adapter.videoOverlay.getVisibility() == View.GONE)
        this.adapter.videoOverlay.setVisibility(View.VISIBLE);
      // A duration of 0 or less means the length isn't known yet, so the label is hidden instead.
      if (this.adapter.videoView.getDuration() > 0)
      {
        if (this.adapter.videoView.getDuration() - this.adapter.videoView.getCurrentPosition() >= 0)
        {
          // Integer division truncates: a duration of 30000 ms at position 12500 ms shows 17
          // seconds. A negative remainder shows 0.
          this.adapter.videoOverlay.setText("剩余时间:" + (this.adapter.videoView.getDuration() - this.adapter.videoView.getCurrentPosition()) / 1000 + "秒");
          return;
        }
        this.adapter.videoOverlay.setText("剩余时间:0秒");
        return;
      }
      this.adapter.videoOverlay.setVisibility(View.GONE);
      break;
    default:
      break;
    }
  }
}
