/*
 * Holds four strings: a type, an HTML string, a click type and a click URL, each reached through a
 * plain getter and setter.
 */
package com.solrelia.module.lib.model.obj;

public class MXoXbXFXoXx {
    private String type;

    /**
     * Stored exactly as given, because nothing here escapes or checks the markup.
     */
    private String htmlString;

    private String clicktype;

    private String clickurl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHtmlString() {
        return htmlString;
    }

    public void setHtmlString(String htmlString) {
        this.htmlString = htmlString;
    }

    public String getClicktype() {
        return clicktype;
    }

    public void setClicktype(String clicktype) {
        this.clicktype = clicktype;
    }

    public String getClickurl() {
        return clickurl;
    }

    public void setClickurl(String clickurl) {
        this.clickurl = clickurl;
    }


}
