/*
 * Settings record whose public fields start with set defaults: for example, a cycle time of 30, a
 * transition of 6, several flags at 1 and string defaults for the two color fields. A new instance
 * holds these values until other code overwrites fields.
 */
package com.solrelia.module.lib.model.obj;

import java.util.ArrayList;
import java.util.List;

public class Extra {
    public int locationOn = 1;
    public String bgColor = "000000";
    public String textColor = "FFFFFF";
    public int cycleTime = 30;
    public int transition = 6;
    public int improveClick = 1;
    public String timestamp = "";
    public int version = 0;
    public String packageName = "";
    public int SDKversion = 0;
    public int adFirst = 0;
    public int closeAdOn = 0;
    public String rate = "";
    public String br;
    public boolean cl = true;
    public int ach = 0;
    public int transitionResult = 0;
    public int ib = 1;
    public int insc = 30;
    public int bai = 1;
    public int addownload = 0;
    public int cn = 1;
    public int ias = 1;
    /**
     * Starts as an empty list, never null, so entries can be added at once.
     */
    public List<String> js_url = new ArrayList<String>();

    public Extra() {
    }

}
