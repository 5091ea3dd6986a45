/*
 * Deletes the adapter's cached video file, if present, off the main thread after a playback error,
 * and logs whether the delete succeeded. The path is read when the thread runs.
 */
package com.solrelia.module.lib.adp.adapters;

import java.io.File;

import com.solrelia.module.lib.util.L;

final class VideoFileDeleteThread extends Thread
{
  private MediaErrorListener errorListener;

  VideoFileDeleteThread(MediaErrorListener listener)
  {
    this.errorListener = listener;
  }

  @Override
  public final void run()
  {
    File videoFile = new File(this.errorListener.adapter.cachedVideoPath);
    if (videoFile.exists())
    {
      boolean deleted = videoFile.delete();
      L.d("AdsMOGO SDK", "Delete local video is " + deleted);
    }
  }
}
