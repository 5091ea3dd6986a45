/*
 * Holds a ViewGroup together with an int type, a width and a height. The constructor fixes the
 * size, and the type and view are set afterwards through setters.
 */
package com.solrelia.module.lib.model.obj;

import android.view.ViewGroup;

public class AXdXsXMXoXdXeXl {
    /**
     * Null until setAdView is called, because the constructor does not take a view.
     */
    private ViewGroup adView;
    private int type;
    private int width;
    private int height;


    public ViewGroup getAdView() {
        return adView;
    }

    public void setAdView(ViewGroup adView) {
        this.adView = adView;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int w) {
        this.width = w;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int h) {
        this.height = h;
    }

    public AXdXsXMXoXdXeXl(int w, int h) {
        width = w;
        height = h;
    }

}
