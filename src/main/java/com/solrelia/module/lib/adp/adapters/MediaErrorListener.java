/*
 * Handles a playback error. It reports the ad request as failed, clears the ad views and the video
 * state, and deletes the cached video file on a background thread.
 */
package com.solrelia.module.lib.adp.adapters;

import android.media.MediaPlayer;
import android.view.View;

import com.solrelia.module.lib.util.L;

final class MediaErrorListener
  implements MediaPlayer.OnErrorListener
{
  final PublicCustomInterstitialAdapter adapter;

  MediaErrorListener(PublicCustomInterstitialAdapter ad)
  {
    this.adapter = ad;
  }

  public final boolean onError(MediaPlayer mp, int what, int extra)
  {
    L.e("AdsMOGO SDK", "Can not play video");
    this.adapter.sendInterstitialRequestResult(false);
    this.adapter.configCenter.getView().removeAllViews();
    PublicCustomInterstitialAdapter.resetVideoStarted(this.adapter, false);
    if (this.adapter.videoOverlay != null)
      this.adapter.videoOverlay.setVisibility(View.GONE);
    if (this.adapter.videoView != null)
    {
      this.adapter.videoView.setVisibility(View.GONE);
      PublicCustomInterstitialAdapter.clearVideoView(this.adapter, null);
    }
    new VideoFileDeleteThread(this).start();
    // Returning true marks the error as handled, so the MediaPlayer does not go on to call its
    // completion listener.
    return true;
  }
}
