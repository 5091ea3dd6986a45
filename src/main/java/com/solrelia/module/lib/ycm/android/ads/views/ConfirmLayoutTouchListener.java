package com.solrelia.module.lib.ycm.android.ads.views;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * touch listener <br>
 * ConfirmLayoutTouchListener
 */
final class ConfirmLayoutTouchListener implements View.OnTouchListener {

    private AdContentView contentView;

    ConfirmLayoutTouchListener(AdContentView contentView) {
        this.contentView = contentView;
    }

    /**
     * Only ACTION_DOWN is examined, yet every event is consumed by returning true, so views
     * underneath get no touches.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int[] locaion = new int[2];
            // 获取窗口大小后判断点击位置是否在 confirm上
            contentView.mConfirmButton.getLocationOnScreen(locaion);
            int x = locaion[0];
            int y = locaion[1];
            int w = contentView.mConfirmButton.getWidth();
            int h = contentView.mConfirmButton.getHeight();
            // Both sides use screen coordinates, e.g. a 200x80 button at (100, 800) covers x 100
            // to 300 and y 800 to 880 of the raw event.
            Rect rect = new Rect(x, y, x + w, y + h);
            // 如果打开应该 运行listener后关闭
            if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                // mBannerTrackListener must be non-null; only the banner touch listener is
                // checked.
                contentView.mBannerTrackListener.onBannerAreaClickConfirm();
                if (contentView.mBannerTouchListener != null) {
                    contentView.mBannerTouchListener.onTouch(v, event);
                }
            } else {
                contentView.mBannerTrackListener.onBannerAreaClickCancle();
            }
            // The confirm layer is hidden after the first down, whether or not it hit the button.
            contentView.mConfirmLayout.setVisibility(View.GONE);
            contentView.requestLayout();
        }
        return true;
    }
}
