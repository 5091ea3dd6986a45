/*
 * Holds content attributes as shared static strings. Each setter clears its field first, so null
 * or empty input resets it to the empty string.
 */
package com.solrelia.module.lib.util;

import android.text.TextUtils;

/**
 * 内容类参数设置
 * 
 */
public class LibContent {
	public static String title = "";
	public static String cat = "";
	public static String url = "";
	public static String keywords = "";
	
	/**
	 * 设置内容类别
	 * @param category 内容类别
	 */
	public static void setCat(LibContentCatType... category){
		cat = "";
		
		// Values join with commas, but while cat is still empty the next value replaces it: "",
		// "a", "b" gives "a,b". A null element throws.
		if(category != null && category.clone() != null && category.clone().length > 0){
			for(int i=0 ;i < category.clone().length;i++){
				if(TextUtils.isEmpty(cat)){
					cat = category[i].amax_value;
				}
				else{
					cat = cat + "," + category[i].amax_value;
				}
			}
			
		}
	}
	
	/**
	 * 设置内容标题
	 */
	public static void setTitle(String titleStr){
		title = "";
		if(!TextUtils.isEmpty(titleStr)){
			title = titleStr;
		}
	}
	
	public static void setUrl(String urlStr){
		url = "";
		if(!TextUtils.isEmpty(urlStr)){
			url = urlStr;
		}
	}
	
	public static void setKeywords(String...kerStr){
		keywords = "";
		
		if(kerStr != null && kerStr.clone() != null && kerStr.clone().length > 0){
			for(int i=0 ;i < kerStr.clone().length;i++){
				// A null or empty leading keyword is replaced by the next one, yet a later null is
				// appended as text: "a", null gives "a,null".
				if(TextUtils.isEmpty(keywords)){
					keywords = kerStr[i];
				}
				else{
					keywords = keywords + "," + kerStr[i];
				}
			}
			
		}
	}
}
