/*
 * Screen-metric helpers: density lookup, dip-to-pixel conversion, screen size with the short side
 * first, orientation, and a coarse image-size bucket from the density DPI. Density is cached in a
 * static field after the first lookup, whether it succeeded or failed, so later calls ignore the
 * Activity passed in. The other methods query the display or configuration on every call.
 */
package com.solrelia.module.lib.natives.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕相关计算工具类
 *
 */
public class LibScreenCalc
{
    /**
     * Overwritten on each getWidthAndHeight call with the newest result.
     */
    private static int[] screenWidthAndHeight;
    
    /** png图片的大小类型*/
    private static int pngSizeLevel = -1;
    
    /**屏幕密度*/
    private static double density = -1;
    
	/**获取屏幕密度参数*/
    public static double getDensity(Activity activity) {
        
        // -1 means not yet read; a failure stores 1.0, so the lookup is never retried.
        if (density == -1) {
            try{
                DisplayMetrics dm = new DisplayMetrics();  
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
                density = dm.density;
            }catch(Exception e){
                L.e(LibUtil.ADMOGO, "get density error", e);
                density=1.0;
            }

        }

        return density;
    }
    
	/**根据屏幕密度计算像素点*/
    public static int convertToScreenPixels(int dipPixels, double density) {
        // A non-positive density, including the -1 sentinel, falls back to 1:1. Otherwise the cast
        // truncates: 50 dip at 1.5 gives 75, and at 1.33 gives 66 (from 66.5).
        double retval = 0;
        if (density > 0) {
            retval = dipPixels*density;            
        }else{
            retval = dipPixels;
        }

        return (int) retval;
    }
    
    public static double convertToScreenPixels(double dipPixels, double density) {
        double retval = 0;
        if (density > 0) {
            retval = dipPixels*density;
        }else{
            retval = dipPixels;
        }

        return retval;
    }
	
	/**获取屏幕宽高，较小值在前，较大值在后*/
	@SuppressWarnings("deprecation")
	public static int[] getWidthAndHeight(Context context){
		
			// Ordering by size rather than by axis gives the same result in either orientation: a
			// 1920x1080 landscape display yields {1080, 1920}.
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int x = wm.getDefaultDisplay().getWidth();
			int y = wm.getDefaultDisplay().getHeight();
			
			if(y > x){
				screenWidthAndHeight = new int[]{x,y};
			}else{
				screenWidthAndHeight = new int[]{y,x};
			}
			
		return screenWidthAndHeight;
	}
	
	/**
	 * 返回true为横屏，返回false为竖屏
	 */
	public static boolean getScreenIsHorizontal(Context context) 
	{
		Configuration config = context.getResources().getConfiguration();
		
		// An undefined or other orientation value counts as landscape.
		if(config.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			return true;
		}else if(config.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			return false;
		}else {
			return true;
		}
	}
	
	/**获取屏幕密度*/
	public static int getDPI(Activity activity){
        DisplayMetrics dm = new DisplayMetrics();  
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
        return dm.densityDpi;  
	}
	
	/**
	 * 根据DPI返回图片大小类型
	 * 1：代表ldpi的图片大小
	 * 2：代表mdpi的图片大小
	 * 3：代表hdpi的图片大小
	 */
	public static int getPngSize(Activity activity)
	{
		int dpi = getDPI(activity);
		
		// Inclusive upper bounds: 120 dpi gives 1, 160 gives 2, 240 and above give 3.
		if(dpi <= 120)
		{
			pngSizeLevel = 1;
		}else if(dpi <= 160){
			pngSizeLevel = 2;
		}else {
			pngSizeLevel = 3;
		}
		
		return pngSizeLevel;
	}
}
