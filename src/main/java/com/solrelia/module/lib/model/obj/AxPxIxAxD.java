/*
 * Record of an id, a type, a text, an image reference, a link type and URL, and an apk string. The
 * fields are public, so they can be read and written directly or through the matching getters and
 * setters.
 */
package com.solrelia.module.lib.model.obj;

public class AxPxIxAxD {
    /**
     * Strings default to the empty string and ints to 0 rather than null, so an unset record can
     * be read without null checks.
     */
    public String id = "";
    public int Type = 0;

    public String Text = "";
    public String Img = "";

    public int link_Type = 0;

    public String link_Url = "";

    public String apk = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return Type;
    }

    /**
     * The capitalized fields Type, Text and Img differ in case from the setter parameters, so no
     * this. qualifier is needed.
     */
    public void setType(int type) {
        Type = type;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public int getLink_Type() {
        return link_Type;
    }

    public void setLink_Type(int link_Type) {
        this.link_Type = link_Type;
    }

    public String getLink_Url() {
        return link_Url;
    }

    public void setLink_Url(String link_Url) {
        this.link_Url = link_Url;
    }

    public String getApk() {
        return apk;
    }

    public void setApk(String apk) {
        this.apk = apk;
    }
}
