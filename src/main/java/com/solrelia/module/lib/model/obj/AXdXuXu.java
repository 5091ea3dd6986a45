/*
 * Mutable record of twelve string fields. Each getter returns exactly what its setter stored, with
 * no checking or conversion.
 */
package com.solrelia.module.lib.model.obj;

public class AXdXuXu {

    /**
     * All fields start null and stay null until they are set, so code that reads them must handle
     * null.
     */
    private String reqid;
    private String adid;
    private String feetype;
    private String feecode;
    /**
     * These descriptors are kept as strings, so any comparison against them is a string
     * comparison.
     */
    private String clicktype;
    private String clickcontent;
    private String showtype;
    private String icon;
    private String bg;
    private String text;
    private String subtext;
    private String pic;


    /**
     * No equals or hashCode is defined, so two records with the same values are still different
     * objects to collections.
     */
    public String getReqid() {
        return reqid;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getFeetype() {
        return feetype;
    }

    public void setFeetype(String feetype) {
        this.feetype = feetype;
    }

    public String getFeecode() {
        return feecode;
    }

    public void setFeecode(String feecode) {
        this.feecode = feecode;
    }

    public String getClicktype() {
        return clicktype;
    }

    public void setClicktype(String clicktype) {
        this.clicktype = clicktype;
    }

    public String getClickcontent() {
        return clickcontent;
    }

    public void setClickcontent(String clickcontent) {
        this.clickcontent = clickcontent;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }


}
