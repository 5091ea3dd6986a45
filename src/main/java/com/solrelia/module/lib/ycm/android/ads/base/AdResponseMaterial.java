/*
 * Plain holder pairing a response InputStream with a target URL string; it stores both as given
 * and never opens, reads or closes the stream.
 */
package com.solrelia.module.lib.ycm.android.ads.base;

import java.io.InputStream;

public class AdResponseMaterial {
    private InputStream is;
    private String targetUrl;

    public AdResponseMaterial(InputStream is, String targetUrl) {
        this.is = is;
        this.targetUrl = targetUrl;
    }

    public InputStream getIs() {
        return is;
    }

    public void setIs(InputStream is) {
        this.is = is;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
