/*
 * Holds the title, category list, URL and keywords as static strings for other code to read. Each
 * setter first resets its field to "", so empty input or a failed encoding leaves "" rather than
 * the previous value. Title, URL and keywords are stored URL-encoded as UTF-8; categories are
 * stored as plain comma-separated codes.
 */
package com.solrelia.module.lib.natives.util;

import android.text.TextUtils;

import java.net.URLEncoder;

public class LibContent {
		
	public static String title = "";
	public static String cat = "";
	public static String url = "";
	public static String keywords = "";
	
	/**
	 * LibContentCatType 集之合
	 * 默认可发多个
	 * @param cats
	 */
	public static void setCat(LibContentCatType... cats){
		// Joins each type's amax_value with commas, e.g. (Book_Horror, Video_Movie) gives "2,90";
		// a null element throws NullPointerException.
		cat = "";
		
		if (cats != null)
		{
			LibContentCatType[] tempCats = cats.clone();
			if (tempCats != null && tempCats.length > 0)
			{
				for (int i = 0; i < tempCats.length; i++) {
					if (TextUtils.isEmpty(cat))
					{
						cat = tempCats[i].amax_value;
					}else {
						cat += "," + tempCats[i].amax_value;
					}
				}
			}
		}
		
	}
	
	public static void setTitle(String title_temp){
		title = "";
		if(!TextUtils.isEmpty(title_temp)){
			try {
				title = URLEncoder.encode(title_temp,"utf-8");
			}catch (Exception e) {
				L.w(LibUtil.ADMOGO, "LibContent setTitle error ",e);
			}
		}
	}
	
	public static void setUrl(String url_temp){
		url = "";
		if(!TextUtils.isEmpty(url_temp)){
			try {
				url = URLEncoder.encode(url_temp,"utf-8");
			}catch (Exception e) {
				L.w(LibUtil.ADMOGO, "LibContent setUrl error ",e);
			}
		}
	}
	
	/**
	 * 关键字集之合
	 * 默认可发多个
	 * @param words
	 */
	public static void setKeywords(String... words){
		keywords = "";
		
		if (words != null) 
		{
			// Words are joined with commas before encoding, so the commas become %2C: ("a","b") is
			// stored as "a%2Cb". While the joined text is still empty, the next word starts it
			// without a comma, so ("", "b") gives "b".
			String words_temp = "";
			String[] tempWords = words.clone();
			if (tempWords != null && tempWords.length > 0)
			{
				for (int i = 0; i < tempWords.length; i++) 
				{
					if (TextUtils.isEmpty(words_temp))
					{
						words_temp = tempWords[i];
					}else {
						words_temp += "," + tempWords[i];
					}
				}
				
				try {
					keywords = URLEncoder.encode(words_temp,"utf-8");
				}catch (Exception e) {
					L.w(LibUtil.ADMOGO, "LibContent setKeywords error ",e);
				}
			}
		}
	}
	
}
