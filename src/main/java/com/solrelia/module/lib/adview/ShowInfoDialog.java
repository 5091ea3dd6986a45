package com.solrelia.module.lib.adview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelia.module.lib.util.AsyncDrawableLoader;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.LibUtilTool;

import java.util.List;

/**
 * The download prompt of an app ad: icon, name, description and screenshots, with an install and
 * a cancel button. Install starts the download through UpdateService; the listener hears of the
 * install, the close and the showing.
 */
public class ShowInfoDialog extends Dialog {
    private static final int ICON_ID = 1;
    private static final int IMAGE_ID = 10;

    InfoDialogListener listener;
    private Activity activity;
    private String title;
    private String link;
    private int promptInstall;
    private String pkg;
    private String iurl;
    private String rurl;
    private String durl;
    private List<String> browserList;
    private AsyncDrawableLoader loader = new AsyncDrawableLoader();

    /**
     * @param horizontal  the screen is landscape, so the panel is narrower
     * @param pngSize     the screen's image level (LibScreenCalc.getPngSize), by which the
     *                    adapters already chose the image urls; the pictures are fitted into
     *                    boxes of a fixed dp size
     * @param browserList browser packages to open the link with when UpdateService is missing
     */
    public ShowInfoDialog(Activity activity, String icon, String title, String desc, List<String> images,
                          String link, int promptInstall, String pkg, String iurl, String rurl, String durl,
                          boolean horizontal, int pngSize, InfoDialogListener listener, List<String> browserList) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        this.title = title;
        this.link = link;
        this.promptInstall = promptInstall;
        this.pkg = pkg;
        this.iurl = iurl;
        this.rurl = rurl;
        this.durl = durl;
        this.listener = listener;
        this.browserList = browserList;

        double density = LibScreenCalc.getDensity(activity);
        int pad = LibScreenCalc.convertToScreenPixels(10, density);
        int iconSize = 40;
        int imageWidth = 104;
        int imageHeight = 156;

        // the dimmed area around the panel closes the dialog
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.argb(150, 0, 0, 0));
        root.setClickable(true);
        root.setOnTouchListener(new InfoCloseTouchListenerB(this));

        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(pad, pad, pad, pad);
        panel.setClickable(true);

        // header: icon and name open the download too, the X closes
        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        ImageView iconView = new ImageView(activity);
        iconView.setId(ICON_ID);
        iconView.setClickable(true);
        iconView.setOnTouchListener(new InfoActionTouchListenerAlt(this));
        header.addView(iconView, new LinearLayout.LayoutParams(
                LibScreenCalc.convertToScreenPixels(iconSize, density), LibScreenCalc.convertToScreenPixels(iconSize, density)));
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        titleView.setPadding(pad, 0, pad, 0);
        titleView.setClickable(true);
        titleView.setOnTouchListener(new InfoActionTouchListenerAlt(this));
        header.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        TextView closeView = new TextView(activity);
        closeView.setText("×");
        closeView.setTextColor(Color.GRAY);
        closeView.setTextSize(24);
        closeView.setClickable(true);
        closeView.setOnTouchListener(new InfoCloseTouchListenerAlt(this));
        header.addView(closeView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        panel.addView(header);

        if (!TextUtils.isEmpty(desc)) {
            TextView descView = new TextView(activity);
            descView.setText(desc);
            descView.setTextColor(Color.DKGRAY);
            descView.setPadding(0, pad, 0, pad);
            panel.addView(descView);
        }

        // screenshots
        if (images != null && images.size() > 0) {
            HorizontalScrollView scroll = new HorizontalScrollView(activity);
            LinearLayout imageRow = new LinearLayout(activity);
            imageRow.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < images.size(); i++) {
                ImageView imageView = new ImageView(activity);
                imageView.setId(IMAGE_ID + i);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setPadding(0, 0, pad, 0);
                imageView.setClickable(true);
                imageView.setOnTouchListener(new InfoActionTouchListenerB(this));
                imageRow.addView(imageView, new LinearLayout.LayoutParams(
                        LibScreenCalc.convertToScreenPixels(imageWidth, density) + pad,
                        LibScreenCalc.convertToScreenPixels(imageHeight, density)));
            }
            scroll.addView(imageRow);
            panel.addView(scroll);
        }

        // buttons
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, pad, 0, 0);
        TextView cancelButton = new TextView(activity);
        cancelButton.setText("取消");
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setTextColor(Color.DKGRAY);
        cancelButton.setBackgroundColor(Color.LTGRAY);
        cancelButton.setPadding(pad, pad, pad, pad);
        cancelButton.setClickable(true);
        cancelButton.setOnTouchListener(new InfoCloseTouchListener(this));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        buttonParams.setMargins(0, 0, pad, 0);
        buttons.addView(cancelButton, buttonParams);
        TextView installButton = new TextView(activity);
        installButton.setText("立即下载");
        installButton.setGravity(Gravity.CENTER);
        installButton.setTextColor(Color.WHITE);
        installButton.setBackgroundColor(Color.rgb(0, 153, 68));
        installButton.setPadding(pad, pad, pad, pad);
        installButton.setClickable(true);
        installButton.setOnTouchListener(new InfoActionTouchListener(this));
        buttons.addView(installButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        panel.addView(buttons);

        int[] wh = LibScreenCalc.getWidthAndHeight(activity);
        int panelWidth = LayoutParams.MATCH_PARENT;
        if (wh != null && wh.length > 1) {
            panelWidth = (int) (wh[0] * (horizontal ? 0.6 : 0.9));
        }
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(panelWidth, LayoutParams.WRAP_CONTENT);
        panelParams.gravity = Gravity.CENTER;
        root.addView(panel, panelParams);
        setContentView(root);

        // the pictures arrive later through the loader
        loadImage(iconView, icon, ICON_ID);
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                loadImage((ImageView) root.findViewById(IMAGE_ID + i), images.get(i), IMAGE_ID + i);
            }
        }
    }

    private void loadImage(ImageView view, String url, int viewId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Drawable drawable = this.loader.getDrawable(url, new ImageViewDrawableCallback(this, viewId));
        if (drawable != null) {
            view.setImageDrawable(drawable);
        }
    }

    @Override
    public void show() {
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        super.show();
        if (this.listener != null) {
            this.listener.onShown();
        }
    }

    /**
     * The back key closes the prompt the way its cancel button does.
     */
    @Override
    public void onBackPressed() {
        if (this.listener != null) {
            this.listener.onDismissed();
        }
        close();
    }

    final void close() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Starts the app's download and closes the prompt.
     */
    final void handleAdClick() {
        LibUtilTool.startDownload(this.promptInstall, this.link, this.title, this.activity, this.pkg,
                this.iurl, this.rurl, this.durl, this.browserList);
        close();
    }
}
