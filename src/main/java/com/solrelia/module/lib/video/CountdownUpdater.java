/*
 * Runnable posted once a second by ProgressThread. It writes the remaining whole seconds of a
 * millisecond position into the player's time text as a fixed prefix, the number and "S". Below
 * one second it also clears the player's active flag and dismisses its exit dialog.
 */
package com.solrelia.module.lib.video;

final class CountdownUpdater
    implements Runnable
{

    public final void run()
    {
        // Integer division decides the branch: 1500 ms gives 1 and keeps playing, while 999 ms
        // gives 0 and ends the countdown.
        if(position / 1000 > 0)
        {
            host.timeText.setText((new StringBuilder("\u5269\u4F59\u65F6\u95F4")).append(position / 1000).append("S").toString());
            host.active = true;
        } else
        {
            host.timeText.setText((new StringBuilder("\u5269\u4F59\u65F6\u95F4")).append(position / 1000).append("S").toString());
            host.active = false;
            if(host.exitDialog != null)
                host.exitDialog.dismiss();
        }
    }

    private int position;
    private VideoPlayer host;

    public CountdownUpdater(VideoPlayer videoplayer, int i)
    {
        super();
        host = videoplayer;
        position = i;
    }
}
