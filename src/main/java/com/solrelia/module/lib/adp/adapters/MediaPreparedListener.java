/*
 * Reports a successful request when the video is prepared, but only while initialized is true; it
 * then passes false to clearInitialized, so later prepares don't report again.
 */
package com.solrelia.module.lib.adp.adapters;

import android.media.MediaPlayer;

final class MediaPreparedListener
  implements MediaPlayer.OnPreparedListener
{
  private PublicCustomInterstitialAdapter adapter;

  MediaPreparedListener(PublicCustomInterstitialAdapter ad)
  {
    this.adapter = ad;
  }

  public final void onPrepared(MediaPlayer mp)
  {
    if (this.adapter.initialized)
    {
      this.adapter.notifyRequestSucceed();
      PublicCustomInterstitialAdapter.clearInitialized(this.adapter, false);
    }
  }
}
