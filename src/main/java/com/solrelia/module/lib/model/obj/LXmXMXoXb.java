/*
 * Mutable record of three ints, four strings and a Vector of strings, with getters and setters
 * that store and return values unchanged.
 */
package com.solrelia.module.lib.model.obj;

import java.util.Vector;

public class LXmXMXoXb {
    private int type;
    /**
     * adtotal and statuscode default to 0 when never set, so an unset record cannot be told apart
     * from one set to zero.
     */
    private int adtotal;
    private int statuscode;
    private String cid;
    private String clickurl;
    /**
     * Null until setBeacon is called. The setter keeps the caller's Vector itself and the getter
     * returns it, so later changes made through either reference are shared.
     */
    private Vector<String> beacon;
    private String imgurl;
    private String txt;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAdtotal() {
        return adtotal;
    }

    public void setAdtotal(int adtotal) {
        this.adtotal = adtotal;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public String getCid() {
        return cid;
    }


    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getClickurl() {
        return clickurl;
    }

    public void setClickurl(String clickurl) {
        this.clickurl = clickurl;
    }


    public Vector<String> getBeacon() {
        return beacon;
    }

    public void setBeacon(Vector<String> beacon) {
        this.beacon = beacon;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }


}
