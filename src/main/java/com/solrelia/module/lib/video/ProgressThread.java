/*
 * Background loop that runs while the player is active. Once a second it posts a countdown update
 * to the player's handler and reports progress to the playback listener.
 */
package com.solrelia.module.lib.video;

final class ProgressThread extends Thread
{

    public final void run()
    {
        int i = 0;
        try
        {
            while(host.active)
            {
                // The remaining time comes from the tick count, not from the player. With a 30000
                // ms duration, the third pass (i = 2) posts 28000.
                host.handler.post(new CountdownUpdater(host, host.position - i * 1000));
                if(host.playbackListener != null)
                    host.playbackListener.onProgress(host.videoView.getCurrentPosition(), host.position);
                i++;
                try
                {
                    // An interrupt is printed and the loop goes on; it does not stop the loop.
                    Thread.sleep(1000L);
                }
                catch(InterruptedException interruptedexception)
                {
                    interruptedexception.printStackTrace();
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return;
    }

    private VideoPlayer host;

    ProgressThread(VideoPlayer videoplayer)
    {
        super();
        host = videoplayer;
    }

}
