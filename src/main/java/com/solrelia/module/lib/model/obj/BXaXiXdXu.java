/*
 * Mutable record of seven strings and one int, with getters and setters that store and return
 * values unchanged.
 */
package com.solrelia.module.lib.model.obj;

public class BXaXiXdXu {

    private String type;

    /**
     * The only numeric field, so it defaults to 0 when never set, while the strings default to
     * null.
     */
    private int act;

    private String picurl;

    private String curl;

    private String clklogurl;


    private String appName;

    private String monS;

    private String monC;

    /**
     * No equals or hashCode is defined, so two records with equal values compare by identity only.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAct() {
        return act;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getCurl() {
        return curl;
    }

    public void setCurl(String curl) {
        this.curl = curl;
    }

    public String getClklogurl() {
        return clklogurl;
    }

    public void setClklogurl(String clklogurl) {
        this.clklogurl = clklogurl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getMonS() {
        return monS;
    }

    public void setMonS(String monS) {
        this.monS = monS;
    }

    public String getMonC() {
        return monC;
    }

    public void setMonC(String monC) {
        this.monC = monC;
    }


}
