/*
 * Stores an access token and an ordered list of share-platform IDs in SharedPreferences. The list
 * lives under keys spshareitem0, spshareitem1 and so on. GetShareListLocale reads those keys in
 * order until it finds a missing or zero entry. SortNSavePaltformList moves a chosen ID to the
 * front and rewrites the whole list through SaveShareList.
 */
package com.solrelia.module.lib.ycm.android.ads.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/*
 *  用户存放和读取 SharedPreferences中的数据工具
 */

public class SPUtil {

	/*
	 * 保存访问Token到SharedPreferences
	 */
	public static void SaveAccessToken(Context context, String token) {
		SharedPreferences sp = context.getSharedPreferences("spnameaccesstoken",
				Context.MODE_PRIVATE);
		
		sp.edit().clear();
		sp.edit().commit();
		// The token is kept under a key named the same as the preferences file, and GetAccessToken
		// returns "" when nothing was saved.
		sp.edit().putString("spnameaccesstoken", token).commit();
	}
	
	/*
	 * 取出已经保存的Token
	 */
	public static String GetAccessToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences("spnameaccesstoken",
				Context.MODE_PRIVATE);
		
		return sp.getString("spnameaccesstoken", "");
	}
	
	public static List<Integer> GetShareListLocale(List<ShareUnitForShow> obj,
			Context context) {

		List<Integer> shareitemlist = new ArrayList<Integer>();
		int idx = 0;

		while (true) {
			int returnValue = 0;

			SharedPreferences sp = context
					.getApplicationContext()
					.getSharedPreferences("spshareitem", Context.MODE_PRIVATE);
			// A missing key reads as 0 and ends the scan, so a stored ID of 0 also ends it and a
			// gap in the indexes hides every entry after it.
			returnValue = sp.getInt("spshareitem" + idx, 0);

			if (returnValue == 0) {
				break;
			}

			// With a filter list, unwanted IDs are skipped but the scan continues to the next
			// index.
			if (null == obj) {
				shareitemlist.add(returnValue);
			} else {
				// 判断是否是想要的IDList
				if (isWanted(obj, returnValue)) {
					shareitemlist.add(returnValue);
				}
			}

			++idx;
		}

		return shareitemlist;
	}
	
	private static boolean isWanted(List<ShareUnitForShow> obj,int id)
	{
		if(null == obj)
			return true;
		for(int i=0;i<obj.size();i++)
		{
			if(id == obj.get(i).GetID())
			{
				return true;
			}
		}
		return false;
		
	}
	
	/*
	 * 把已经存在的平台放在第一顺位
	 */
	public static List<Integer> SortShareList(List<Integer> list, int idx) {

		int id = list.get(idx);
		// remove(int) removes by index, not by value: for [3, 7, 5] with idx 2 the result is [5,
		// 3, 7].
		list.remove(idx);

		list.add(0, id);

		return list;
	}

	/*
	 * 保存排序后的List
	 */
	public static void SaveShareList(Context context, List<Integer> list) {

		SharedPreferences sp = context.getSharedPreferences("spshareitem",
				Context.MODE_PRIVATE);
		// Clearing first removes entries beyond the new list's length, which keeps the indexes
		// contiguous for GetShareListLocale.
		sp.edit().clear().commit();
		for (int i = 0, size = list.size(); i < size; ++i) {
			sp.edit().putInt("spshareitem" + i, list.get(i)).commit();
		}
	}

	/*
	 * 排序，并且把排序好的结果保存
	 */
	public static void SortNSavePaltformList(Activity activity, int id) {

		int idx = -1;
		List<Integer> list = GetShareListLocale(null, activity);

		for (int i = 0, size = list.size(); i < size; ++i) {
			// The Integer is unboxed for ==, so this compares values; if id is not in the list,
			// nothing is saved.
			if (list.get(i) == id) {
				idx = i;
			}
		}
		
		if (idx != -1) {
			SaveShareList(activity, SortShareList(list, idx));
		}
	}
}
