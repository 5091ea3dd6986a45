/*
 * Touch listener on the overlay's WebView. It reads each event's action and coordinates, then
 * returns false in every case, so every event still reaches the WebView's own handling.
 */
package com.solrelia.module.lib.video;

import android.view.MotionEvent;
import android.view.View;

final class WebViewTouchListener
    implements android.view.View.OnTouchListener
{

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        if(motionevent.getAction() == MotionEvent.ACTION_UP)
        {
            motionevent.getX();
            motionevent.getY();
        } else
        if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
        {
            motionevent.getX();
            motionevent.getY();
        } else
        {
            motionevent.getAction();
        }
        return false;
    }

    WebViewTouchListener(VideoOverlayBuilder videooverlaybuilder)
    {
        super();
    }
}
