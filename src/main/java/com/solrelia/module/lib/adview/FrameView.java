package com.solrelia.module.lib.adview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A white 6 px frame drawn around an ad of the given size.
 */
final class FrameView extends View {
    private int width;
    private int height;
    private Paint paint = new Paint();

    FrameView(ShowFullScreenDialog owner, Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(3, 3, this.width + 9, this.height + 9, this.paint);
    }
}
