package com.solrelia.module.lib.adp.adapters;

import android.media.MediaPlayer;

final class MediaCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  private PublicCustomInterstitialAdapter adapter;

  MediaCompletionListener(PublicCustomInterstitialAdapter ad)
  {
    this.adapter = ad;
  }

  /**
   * Stops the player and hides the views. onVideoComplete runs last, after the player reference is
   * cleared.
   */
  public final void onCompletion(MediaPlayer mp)
  {
    mp.stop();
    this.adapter.configCenter.getView().removeAllViews();
    this.adapter.setVideoShowing(false);
    this.adapter.countdownText.setVisibility(8);
    this.adapter.videoView.setVisibility(8);
    this.adapter.setVideoPlayer(null);
    this.adapter.onVideoComplete();
  }
}
