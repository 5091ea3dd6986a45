/*
 * Data record with only public fields and no methods, so other code reads and writes every value
 * directly. Numeric fields default to 0 and booleans to false, apart from a few given other
 * starting values. Reference fields stay null unless initialized.
 */
package com.solrelia.module.lib.model.obj;

import java.util.ArrayList;
import java.util.List;

public class PXuXbXlXiXcXCustom {
    public int type = 0;
    public String adText;
    public String link;
    public int linkType;
    public String imageLink;
    public String imageLink1;
    public String appName;
    /**
     * Starts null, unlike ad_js_list, so it must be assigned before use.
     */
    public List<String> imageUrlList;
    public String appDes;
    public String adt;
    public String ade;
    public int al;

    public int launchType;
    public String pn;
    public String cid;

    public boolean isCc = false;
    public String cc;

    /**
     * impUrls and clickUrls start null and must be created before entries are added.
     */
    public ArrayList<String> impUrls;
    public ArrayList<String> clickUrls;

    /**
     * Separate string fields kept beside the two lists. Nothing here keeps them in step with
     * impUrls and clickUrls.
     */
    public String impUrlStrings;
    public String clickUrlStrings;

    public String title;
    public String desc;
    public String logo_h;
    public String logo_l;
    public String confirm;
    public String cancel;
    public String clk;

    public int cW;
    public int cH;
    public String dR = "1";

    /**
     * The ad_res fields start at 0 for type and closable and at null for the strings.
     */
    public int ad_res_type = 0;
    public String ad_res_url;
    public int ad_res_closable = 0;
    public String ad_res_ext;
    public String ad_res_clkUrl;

    public String ad_size;

    public int clktype;
    public int pw;
    public int ph;

    public boolean isExtend = false;
    public String iconLink;
    public boolean isDialog = false;
    public int ach = 0;

    public String cpaiurl;
    public String cpadurl;
    public String cparurl;
    public String cpapkg;
    public boolean isRm = false;

    public int promptInstall = 0;

    /**
     * Created along with the object, so it is never null unless reassigned.
     */
    public List<String> ad_js_list = new ArrayList<String>();

}
