/*
 * Mutable record of an int id, a session string, display and link data, and two lists of strings.
 * The constructor creates both lists, which are exposed only through getters that return the live
 * list. There are no setters for them, so callers add entries by changing the returned list.
 * getAd_type/setAd_type and getType/setType both read and write the same adType field.
 */
package com.solrelia.module.lib.model.obj;

import java.util.ArrayList;

public class BXeXiXJXiXnXgMobile {
    /**
     * The ints aid, adType and click_type default to 0, and the strings default to null.
     */
    private int aid;
    private String sessionid;
    /**
     * Never null after construction, and the same list object is returned by every call to
     * getClick_count.
     */
    private ArrayList<String> clickCount;
    /**
     * Also created once in the constructor and shared with every caller of getDisplay_count.
     */
    private ArrayList<String> displayCount;

    private int adType;
    private String img;
    private String iconurl;
    private String adtext;
    private String backgroundcolor;
    private String body;
    private int click_type;
    private String url;
    private String appname;
    private String sms_tel;
    private String sms_text;

    public String getSms_tel() {
        return sms_tel;
    }

    public void setSms_tel(String sms_tel) {
        this.sms_tel = sms_tel;
    }

    public String getSms_text() {
        return sms_text;
    }

    public void setSms_text(String sms_text) {
        this.sms_text = sms_text;
    }

    public BXeXiXJXiXnXgMobile() {
        clickCount = new ArrayList<String>();
        displayCount = new ArrayList<String>();
    }

    /**
     * Alias of getType below. Both return adType.
     */
    public int getAd_type() {
        return adType;
    }

    public void setAd_type(int ad_type) {
        this.adType = ad_type;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getAdtext() {
        return adtext;
    }

    public void setAdtext(String adtext) {
        this.adtext = adtext;
    }

    public String getBackgroundcolor() {
        return backgroundcolor;
    }

    public void setBackgroundcolor(String backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getClick_type() {
        return click_type;
    }

    public void setClick_type(int click_type) {
        this.click_type = click_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public int getType() {
        return adType;
    }

    /**
     * Overwrites any value set through setAd_type, because both write adType.
     */
    public void setType(int type) {
        this.adType = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }


    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }



    /**
     * Returns the internal list itself, so additions made by callers stay in this record.
     */
    public ArrayList<String> getClick_count() {
        return this.clickCount;
    }

    public ArrayList<String> getDisplay_count() {
        return this.displayCount;
    }


}
