/*
 * Reads display metrics for ad sizing: scales virtual pixels by density, reports screen size and
 * orientation, and buckets DPI into three levels. Density is cached in a static after the first
 * successful or failed read, while screen size and DPI level are recomputed and overwritten on
 * each call.
 */
package com.solrelia.module.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen Metrics Helper
 * 
 */
public class LibScreenCalc {
    /**
     * Stays at -1 until getPngSize runs, then holds 1, 2 or 3 from the latest call.
     */
    private static int pngDpiLevel = -1;

    private static int[] screenSize;
    
    /**
     * Lazily caches density using -1.0 as the "not read" sentinel; a failed read stores 1.0, so
     * later calls never retry, and the first Activity's value is kept for all later callers.
     */
    public static double getDensity(Activity activity) {
    	if(density == -1.0) {
	    	try {
	            DisplayMetrics dm = new DisplayMetrics();
	            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	            density = dm.density;
	        } catch(Exception e) {
	            L.e(LibUtil.ADMOGO, "get density error", e);
                density = 1.0;
	        }
    	}
    	return density;
    }
    
    private static double density = -1;
    
    /**
     * Truncates toward zero, e.g. 25 virtual pixels at density 1.5 gives 37.5 and returns 37.
     */
    public static int convertToScreenPixels(int virtualPixels, double density) {
        return (int)convertToScreenPixels((double)virtualPixels, density);
    }
    
    public static double convertToScreenPixels(double virtualPixels, double density) {
        // A non-positive density, such as the -1 sentinel, leaves the value unscaled.
        if (density > 0) {
            return virtualPixels * density;
        } else {
            return virtualPixels;
        }
    }
    
    /**
     * Always returns the shorter side first, whatever the rotation: a 1920x1080 landscape display
     * gives {1080, 1920}.
     */
    public static int[] getWidthAndHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int x1 = wm.getDefaultDisplay().getWidth();
        int y1 = wm.getDefaultDisplay().getHeight();
        if (y1 > x1) {
            screenSize = new int[] { x1, y1 };
        } else {
            screenSize = new int[] { y1, x1 };
        }
        return screenSize;
    }
    
    /**
     * Any orientation that is neither landscape nor portrait falls through and counts as
     * horizontal.
     */
    public static boolean getScreenIsHorizontal(Context context) {
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return true;
    }
    
    public static int getDPI(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        return densityDpi;
    }

    /**
     * Buckets by densityDpi: up to 120 gives 1, 121 to 160 gives 2, anything higher gives 3 (e.g.
     * 240 gives 3).
     */
    public static int getPngSize(Activity activity) {
        int dpi = getDPI(activity);
        if (dpi <= 120) {
            pngDpiLevel = 1;
        } else if (dpi <= 160) {
            pngDpiLevel = 2;
        } else {
            pngDpiLevel = 3;
        }
        return pngDpiLevel;
    }

}
