package com.solrelia.module.lib.video;

import android.content.Context;
import android.widget.VideoView;

final class MeasuredVideoView extends VideoView
{

    public MeasuredVideoView(VideoPlayer videoplayer, Context context)
    {
        super(context);
    }

    // Fill the whole available area instead of keeping the video's aspect ratio
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // With a default of 0, getDefaultSize returns the offered spec size. The view takes all
        // given space, and the picture may stretch.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
