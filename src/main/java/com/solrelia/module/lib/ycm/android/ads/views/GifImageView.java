/*
 * Plays an animated GIF in an ImageView by drawing each frame into a canvas bitmap, mCurrPic,
 * which the view displays. Each setGif variant stops playback, loads or takes a GifEngine, lowers
 * the frame rate to suit the current frame's delay, recreates the canvas and starts a
 * java.util.Timer running a GifRefreshTask at a fixed period. handleMessage, reached through
 * mGifMsgHandler, advances the engine, draws the frame scaled and centred, and may restart the
 * timer at a slower rate. setBmp shows a still bitmap instead.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solrelia.module.lib.ycm.android.ads.base.AdBitmap;
import com.solrelia.module.lib.ycm.android.ads.base.GifEngine;
import com.solrelia.module.lib.ycm.android.ads.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

public class GifImageView extends ImageView implements Handler.Callback {

    /**
     * Frames per second; stopGif resets it to 12 once any timer has been created, and every setGif
     * calls stopGif first.
     */
    private float mSpeed = 12;
    private Timer mGifTimer;
    private GifEngine mGif;
    /**
     * Set by setGifSpeed; stops handleMessage from lowering mSpeed from frame delays, though
     * loadGifSpeed still can.
     */
    private boolean isSetSpeed = false;
    private Bitmap mCurrPic;
    Handler mGifMsgHandler;

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mGifMsgHandler = new Handler(this);
    }

    /**
     * 设置gif动画的播放速度。
     *
     * @param speed 每秒帧数。
     */
    public void setGifSpeed(int speed) {
        mSpeed = speed;
        isSetSpeed = true;
    }

    public void stopGif() {
        if (mGifTimer != null) {
            mGifMsgHandler.removeMessages(1);
            mGifTimer.cancel();
            mSpeed = 12;
        }
        if (mGif != null) {
            mGif.dispose();
            mGif = null;
        }
    }

    private void startGif() {
        // Timer period in ms from mSpeed: 12 fps gives 1000/12 = 83 ms; mSpeed 0 falls back to 100
        // ms.
        int speed = 100;
        if (mSpeed != 0) {
            speed = (int) (1000 / mSpeed);
        }
        mGifTimer = new Timer();
        // The first run is immediate; the task then repeats on the Timer's own thread, not the
        // view's.
        mGifTimer.schedule(new GifRefreshTask(this), 0, speed);
    }

    public void setBmp(Bitmap b) {
        stopGif();
        // A null b leaves the current picture in place; otherwise the old bitmap is recycled
        // before the new one is shown.
        if (b != null) {
            if (mCurrPic != null && !mCurrPic.isRecycled()) {
                mCurrPic.recycle();
            }
            mCurrPic = b;
            Utils.setSuitableBitmap(this, b);
        }
    }

    public void setGif(GifEngine gif) {
        stopGif();
        clearGif();
        mGif = gif;
        loadGifSpeed();
        // This second clear sizes the canvas to the new GIF; the first used the view's hit
        // rectangle, since stopGif had nulled mGif.
        clearGif();
        startGif();
    }

    private void loadGifSpeed() {
        if (mGif == null || mGif.getImage() == null) {
            return;
        }
        int frameTime = mGif.getImage().getDelay();
        // Delays below 100 ms count as 100, capping the rate at 10 fps; e.g. a 250 ms delay gives
        // 4 fps, replacing 12. It only ever lowers mSpeed.
        frameTime = (frameTime <= 100) ? 100 : frameTime;
        float speed = 1000f / frameTime;
        if (speed < mSpeed) {
            mSpeed = speed;
        }
    }

    /**
     * 从raw资源加载GIF并开始播放
     *
     * @param resId
     */
    public void setGif(int resId) {
        try {
            stopGif();
            clearGif();
            InputStream inputStream = this.getResources().openRawResource(resId);
            loadGifFromStream(inputStream);

            loadGifSpeed();
            clearGif();
            startGif();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 从输入流加载GIF并开始播放
    public void setGif(InputStream inputStream) {
        try {
            stopGif();
            clearGif();
            loadGifFromStream(inputStream);
            loadGifSpeed();
            clearGif();
            startGif();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void loadGifFromStream(InputStream inputStream) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            while (true) {
                // Reads the whole stream one byte at a time into memory, and GifEngine decodes the
                // full array.
                int bytetransffered = inputStream.read();
                if (bytetransffered == -1) break;
                baos.write(bytetransffered);
            }
            mGif = GifEngine.CreateGifImage(baos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Utils.closeStream(baos);
            Utils.closeStream(inputStream);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (mGif != null) {
            try {
                // Keeps the current frame before advancing, so this tick draws the frame that was
                // current when it arrived.
                AdBitmap curraddbitmap = mGif.getImage();
                mGif.nextFrame();
                if (curraddbitmap != null && curraddbitmap.getBitmap() != null
                        && !curraddbitmap.getBitmap().isRecycled()) {
                    if (mCurrPic == null) {
                        // Without a canvas, clearGif tries to create one sized to the GIF before
                        // drawing.
                        clearGif();
                    }
                    if (mCurrPic != null) {
                        drawGifFrame(curraddbitmap);
                        setImageBitmap(mCurrPic);
                    }
                    if (!isSetSpeed) {
                        // Unless the speed is pinned, a frame delay slower than the current rate
                        // restarts the timer at that rate; e.g. 200 ms gives 5 fps and a 200 ms
                        // period.
                        int frameTime = curraddbitmap.getDelay();
                        frameTime = (frameTime <= 100) ? 100 : frameTime;
                        float speed = 1000f / frameTime;
                        if (speed < mSpeed) {
                            mSpeed = speed;
                            mGifTimer.cancel();
                            startGif();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    private void drawGifFrame(AdBitmap mCurrFrame) {
        if (mCurrPic == null || mGif == null ||
                mCurrPic.getWidth() <= 0 || mCurrPic.getHeight() <= 0
                || mGif.getWidth() <= 0 || mGif.getHeight() <= 0) {
            return;
        }

        Canvas cvs = new Canvas();

        // 原bitmap不可变时，复制一份可变的再绘制
        if (!mCurrPic.isMutable()) {
            Bitmap old = mCurrPic;
            mCurrPic = mCurrPic.copy(Bitmap.Config.ARGB_4444, true);
            old.recycle();
        }
        cvs.setBitmap(mCurrPic);

        float scale1 = (float) mCurrPic.getWidth() / (float) mCurrPic.getHeight();
        float scale2 = (float) mGif.getWidth() / (float) mGif.getHeight();
        int width, height;
        // Fits the GIF's aspect ratio inside the canvas: a 400x200 canvas (ratio 2) with a 100x100
        // GIF (ratio 1) gives a 200x200 area.
        if (scale1 > scale2) {
            height = mCurrPic.getHeight();
            width = Math.round(height * scale2);
        } else {
            width = mCurrPic.getWidth();
            height = Math.round(width / scale2);
        }

        int offsetX = mCurrFrame.getOffsetX();
        int offsetY = mCurrFrame.getOffsetY();
        // Offsets scale from GIF pixels to that area and shift by half the spare room, e.g. an x
        // offset of 10 gives 10*200/100 + (400-200)/2 = 120.
        offsetX = offsetX * width / mGif.getWidth() + (mCurrPic.getWidth() - width) / 2;
        offsetY = offsetY * height / mGif.getHeight() + (mCurrPic.getHeight() - height) / 2;

        Rect src = new Rect(0, 0, mCurrFrame.getBitmap().getWidth(), mCurrFrame.getBitmap().getHeight());
        Rect dst = new Rect(offsetX,
                offsetY,
                offsetX + (mCurrFrame.getBitmap().getWidth() * width) / mGif.getWidth(),
                offsetY + (mCurrFrame.getBitmap().getHeight() * height) / mGif.getHeight());
        cvs.drawBitmap(mCurrFrame.getBitmap(), src, dst, null);
        cvs.save();
    }

    public Bitmap getImageBitmap() {
        return mCurrPic;
    }

    /**
     * 重新创建空白画布，清除上一次的画像
     */
    private void clearGif() {
        try {
            // The canvas takes the GIF's size when one is loaded, otherwise the view's hit
            // rectangle; a zero size, as before layout with no GIF, keeps the old canvas.
            Rect bmpRect = new Rect();
            getHitRect(bmpRect);
            int width = bmpRect.width();
            int height = bmpRect.height();
            if (mGif != null) {
                width = mGif.getWidth();
                height = mGif.getHeight();
            }
            if (width > 0 && height > 0) {
                if (mCurrPic != null) {
                    mCurrPic.recycle();
                }
                mCurrPic = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                Utils.setSuitableBitmap(this, mCurrPic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopGif();
        // Detaching stops playback, recycles the canvas and clears the image, so a reattached view
        // stays blank until an image or GIF is set again.
        if (mCurrPic != null && !mCurrPic.isRecycled()) {
            mCurrPic.recycle();
        }
        setImageBitmap(null);
    }
}
