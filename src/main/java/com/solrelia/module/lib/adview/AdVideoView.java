package com.solrelia.module.lib.adview;

import android.content.Context;
import android.widget.VideoView;

/**
 * The interstitial video player's view. It fills the whole area it is given instead of keeping
 * the video's aspect ratio.
 */
public class AdVideoView extends VideoView {

    public AdVideoView(Context context) {
        super(context);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
