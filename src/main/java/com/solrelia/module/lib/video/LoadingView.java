/*
 * Custom view that plays a loading GIF in a loop. The constructor reads the whole GIF into memory,
 * first from the class path and otherwise from the app's assets, and decodes it as a Movie; onDraw
 * picks the frame from the time elapsed since the first draw and invalidates itself so drawing
 * repeats. If loading fails the error is printed and the view draws nothing.
 */
package com.solrelia.module.lib.video;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

final class LoadingView extends View {
    private InputStream gifStream = null;
    private Movie movie;
    private long startTime;

    public LoadingView(VideoDownloader downloader, Context ctx) {
        super(ctx);
        // Forces software rendering for this view, which Movie drawing relies on.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        try {
            gifStream = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/video_loading.gif");
            if (gifStream == null) {
                AssetManager assetManager = ctx.getResources().getAssets();
                gifStream = assetManager.open("video_loading.gif");
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[30000];
            int n;
            while ((n = gifStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            byte[] array = out.toByteArray();
            movie = Movie.decodeByteArray(array, 0, array.length);
            gifStream.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 166 by 177 pixels unless the parent's measure specs dictate otherwise.
        this.setMeasuredDimension(measureDimension(166, widthMeasureSpec),
                measureDimension(177, heightMeasureSpec));
    }

    /**
     * EXACTLY uses the parent's size, AT_MOST caps the suggestion at it, and UNSPECIFIED keeps the
     * suggestion; e.g. 166 under AT_MOST 120 gives 120.
     */
    private static int measureDimension(int suggestedSize, int measureSpec) {
        int result = suggestedSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(suggestedSize, specSize);
        }
        return result;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        if (movie != null) {
            int duration = movie.duration();
            // A zero duration would make the modulo below divide by zero, so one second is used
            // instead.
            if (duration == 0) {
                duration = 1000;
            }
            // e.g. 2,500 ms after the first draw with a 1,000 ms GIF shows the frame at 500 ms.
            int relTime = (int) ((now - startTime) % duration);
            movie.setTime(relTime);
            movie.draw(canvas, 0, 0);
            this.invalidate();
        }
    }
}
