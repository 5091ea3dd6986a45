/*
 * Mutable record of seven strings and two string arrays, all starting null and reached through
 * plain getters and setters.
 */
package com.solrelia.module.lib.model.obj;

public class AXdXwXo {
    private String adtype;
    private String adid;
    private String actiontype;
    private String adurl;
    private String adclickinfo;
    private String adother;
    private String chargeurl;
    /**
     * The array setters store the caller's array itself, not a copy, and the getters return that
     * same array. A change to its elements made through either side is seen by both.
     */
    private String[] showbeaconurl;
    private String[] beaconurl;

    /**
     * No equals or hashCode is defined, so records compare by identity.
     */
    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    public String getAdclickinfo() {
        return adclickinfo;
    }

    public void setAdclickinfo(String adclickinfo) {
        this.adclickinfo = adclickinfo;
    }

    public String getAdother() {
        return adother;
    }

    public void setAdother(String adother) {
        this.adother = adother;
    }

    public String getChargeurl() {
        return chargeurl;
    }

    public void setChargeurl(String chargeurl) {
        this.chargeurl = chargeurl;
    }

    public String[] getShowbeaconurl() {
        return showbeaconurl;
    }

    public void setShowbeaconurl(String[] showbeaconurl) {
        this.showbeaconurl = showbeaconurl;
    }

    public String[] getBeaconurl() {
        return beaconurl;
    }

    public void setBeaconurl(String[] beaconurl) {
        this.beaconurl = beaconurl;
    }


}
