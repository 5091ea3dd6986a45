/*
 * Background thread that keeps running while the adapter's video is started. Whenever the video is
 * playing and not paused, it sends message 1 to the adapter's handler and then waits about a
 * second. It ends once videoStarted turns false, and any exception in the loop also ends it
 * without a report.
 */
package com.solrelia.module.lib.adp.adapters;

import android.os.Message;

public final class ProgressPollThread extends Thread{
	private PublicCustomInterstitialAdapter adapter;

	   public ProgressPollThread(PublicCustomInterstitialAdapter videoActivity)
	  {
	    this.adapter = videoActivity;
	  }

	  @Override
	  public final void run()
	  {
	    try
	    {
	      while (true)
	      {
	        if (!adapter.videoStarted)
	          return;

	        if ((adapter.videoPaused) || (!adapter.videoView.isPlaying()))
	          continue;

	        try
	        {
	          Message message = new Message();
	          message.what = 1;
	          adapter.adapterHandler.sendMessage(message);
	          // The sleep after each message sets the one-second pace of the updates.
	          Thread.sleep(1000L);
	        }
	        catch (InterruptedException e)
	        {
	          e.printStackTrace();
	        }
	      }
	    }
	    catch (Exception e)
	    {
	    }
	  }
}
