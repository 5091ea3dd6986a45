/*
 * Integer codes for three fixed banner sizes (0 to 2) and for automatic sizing (3).
 */
package com.solrelia.module.lib.util;

/**
 * Banner size constants
 * 
 */
public class LibSize {
    public static final int AdsMoGoBanner = 0;
    public static final int AdsMoGoMediumBanner = 1;
    public static final int AdsMoGoLargerBanner = 2;
    // auto
    public static final int LibAutomaticScreen = 3;
}
