/*
 * Pairs an id string with an image URL string. Both start null and are stored unchanged by their
 * setters.
 */
package com.solrelia.module.lib.model.obj;

public class OfflineCacheBean {

    private String adid;

    private String imgurl;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
