/*
 * Plain holder for seven string fields. The abbreviated accessor names map to fields as follows:
 * Cu to clickUrl, Rbu to redirectUrl, Itu to impressionUrl, Ctu to clickTrackUrl, Txt to text and
 * Img to image. No method checks or changes a value, so each getter returns exactly what its
 * setter stored.
 */
package com.solrelia.module.lib.model.obj;

public class AXdXcXhXiXnXa {


    /**
     * Every field stays null until its setter is called.
     */
    private String type;

    private String clickUrl;

    private String redirectUrl;


    private String impressionUrl;

    private String clickTrackUrl;


    private String text;

    private String image;

    public String getType() {
        return type;
    }

    public void setType(String _type) {
        this.type = _type;
    }

    public String getCu() {
        return clickUrl;
    }

    public void setCu(String _clickUrl) {
        this.clickUrl = _clickUrl;
    }

    public String getRbu() {
        return redirectUrl;
    }

    public void setRbu(String _redirectUrl) {
        this.redirectUrl = _redirectUrl;
    }

    public String getItu() {
        return impressionUrl;
    }

    public void setItu(String _impressionUrl) {
        this.impressionUrl = _impressionUrl;
    }

    public String getCtu() {
        return clickTrackUrl;
    }

    public void setCtu(String _clickTrackUrl) {
        this.clickTrackUrl = _clickTrackUrl;
    }

    public String getTxt() {
        return text;
    }

    public void setTxt(String _text) {
        this.text = _text;
    }

    public String getImg() {
        return image;
    }

    public void setImg(String _img) {
        this.image = _img;
    }

}
