package com.solrelia.module.lib.adp.adapters;

import android.media.MediaPlayer;
import android.view.View;

final class MediaCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  private PublicCustomInterstitialAdapter adapter;

  MediaCompletionListener(PublicCustomInterstitialAdapter ad)
  {
    this.adapter = ad;
  }

  /**
   * Stops the player and hides the views. The end and close reports run last, after the player reference is
   * cleared.
   */
  public final void onCompletion(MediaPlayer mp)
  {
    mp.stop();
    this.adapter.configCenter.getView().removeAllViews();
    PublicCustomInterstitialAdapter.resetVideoStarted(this.adapter, false);
    this.adapter.videoOverlay.setVisibility(View.GONE);
    this.adapter.videoView.setVisibility(View.GONE);
    PublicCustomInterstitialAdapter.clearVideoView(this.adapter, null);
    this.adapter.onInterstitialVideoEndSendResult();
    this.adapter.onInterstitialVideoSendCloseed();
  }
}
