/*
 * Turns a UTF-8 server response stream into an AdEntity holding ad data, or into an AdInitData
 * holding init data. Each public entry reads the whole stream into one string and hands it to a
 * private parser. The parsers read fields through the getJson helpers, so absent keys become "" or
 * null instead of exceptions. A "failure" status or a malformed element makes the parser throw,
 * and sneakyThrow lets that escape unwrapped. The public entry then catches it, logs it and
 * returns null.
 */
package com.solrelia.module.lib.ycm.android.ads.base;

import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdParse {

	//解析服务器返回的广告数据信息
	public static AdEntity parseDataFromServer(InputStream mInputStream) {
		//解析数据
		AdEntity mAdEntity = null;
		// A null stream is logged and yields null before any reading starts.
		if(mInputStream == null){
			LogUtil.addErrorLog("服务器返回为空");
			return null;
		}
		try {
			// Lines are appended without their line breaks, which JSON tolerates because they only
			// separate tokens; the reader is never closed in this method.
			BufferedReader mReader = new BufferedReader(new InputStreamReader(mInputStream,"utf-8"));
			StringBuffer mBuilder = new StringBuffer();
			String line = null;
			while((line=mReader.readLine())!=null){
				mBuilder.append(line);
			}

			// An empty body returns null without calling parseData, so parseData never receives an
			// empty string from here.
			if(mBuilder.length() == 0){
				LogUtil.addLog("获得服务器返回模板长度为0");
				return null;
			}
			LogUtil.addLog("获得服务器返回模板长度为"+mBuilder.length());
			mAdEntity = parseData(mBuilder.toString());
		} catch (Exception e) {
			LogUtil.addErrorLog("解析模板异常，error = "+e.toString());
		}
		return mAdEntity;
	}

	//解析返回的json
	private static AdEntity parseData(String json){
		// Any Throwable in this block is rethrown through sneakyThrow, so one bad entry fails the
		// whole parse instead of being skipped. This includes a JSONException from getJSONObject
		// on an array element that is not an object.
		try {
			//创建json对象
			JSONObject mObject = new JSONObject(json.toString());
			//状态
			String status = getJsonValue(mObject, "status");
			//当为failure时，根据errcode错误码判断
			if(status.equalsIgnoreCase("failure")){
				// Example: status "failure" with reset "1" returns an entity carrying only
				// needReset "1". With reset "0" or absent, an Exception is thrown whose message is
				// errcode, or "" if errcode is absent.
				String errcode = getJsonValue(mObject, "errcode");
				//重置
				String isReset = getJsonValue(mObject, "reset");
				//需要重置数据
				if(isReset != null && isReset.equalsIgnoreCase("1"))
				{
					AdEntity entity = new AdEntity();
					entity.setNeedReset(isReset);
					return entity;
				}
				throw new Exception(errcode);
			}else{
				// Any status other than "failure" is treated as success, including an absent one
				// read as "". A missing "lbs" object leaves lat, lng and dst as "" because
				// getJsonValue accepts a null object.
				AdEntity mAdEntity = new AdEntity();
				//type
				mAdEntity.setType(getJsonValue(mObject, "type"));
				//重置
				mAdEntity.setNeedReset(getJsonValue(mObject, "reset"));
				//cu
				mAdEntity.setClickUrl(getJsonValue(mObject, "cu"));
				//"outside": "1",是否使用系统启动
				String outside = getJsonValue(mObject, "outside");
				// Only the value "1" sets openSys; any other value leaves the entity's default
				// untouched.
				if(outside != null && outside.equalsIgnoreCase("1"))
				{
					mAdEntity.setOpenSys(true);
				}
				//rt
				mAdEntity.setRt(getJsonValue(mObject, "rt"));
				//guid
				mAdEntity.setGuid(getJsonValue(mObject, "guid"));
				//mpp
				mAdEntity.setMpp(getJsonValue(mObject, "mpp"));
				//"lbs": {"lat", "lng", "dst"}
				JSONObject lbsObj = getJsonObject(mObject, "lbs");
				
				//lat
				mAdEntity.setLat(getJsonValue(lbsObj, "lat"));
				//lng
				mAdEntity.setLng(getJsonValue(lbsObj, "lng"));
				//dst
				mAdEntity.setDst(getJsonValue(lbsObj, "dst"));

				//"mtr": [{素材}]
				JSONArray mtrArr = getJsonArray(mObject, "mtr");
				//素材数组
				ArrayList<AdMaterial> mtrList = null;
				// Only a non-empty "mtr" array builds a list.
				if(mtrArr != null && mtrArr.length()>0)
				{
					int mMtrLen = mtrArr.length();
					mtrList = new ArrayList<AdMaterial>();
					for(int i=0;i<mMtrLen;i++)
					{
						//JSON解析
						JSONObject mtrJsonObj = mtrArr.getJSONObject(i);
						if(mtrJsonObj!=null)
						{
							// A material is kept only when both type and url are non-empty, so an
							// entry with a url but no type is dropped silently. Its w, h and lt
							// fields are copied as strings, as "" when absent.
							String type = getJsonValue(mtrJsonObj, "type");
							String url = getJsonValue(mtrJsonObj, "url");
							//判断类型与地址是否存在
							if(type != null && type.length() > 0 && url.length()>0)
							{
								//生成素材实体
								AdMaterial mMaterial = new AdMaterial();
								//"type":类型
								mMaterial.setcType(type);
								//"url":对素材的网址
								mMaterial.setcUrl(url);
								//w h
								mMaterial.setcWidth(getJsonValue(mtrJsonObj, "w"));
								mMaterial.setcHeight(getJsonValue(mtrJsonObj, "h"));
								LogUtil.addLog("素材宽高wh="+mMaterial.getcWidth()+","+mMaterial.getcHeight());
								//lt
								mMaterial.setcLayout(getJsonValue(mtrJsonObj, "lt"));

								//tsr
								String tsr = getJsonValue(mtrJsonObj, "tsr");
								// A "tsr" of "0" clears the trans flag; any other value, or none,
								// leaves AdMaterial's default.
								if(tsr != null && tsr.equalsIgnoreCase("0"))
								{
									mMaterial.setTrans(false);
								}
								mtrList.add(mMaterial);


							}
						}

					}
				}
				//若素材数量解析到一个以上时
				if(mtrList != null && mtrList.size()>0)
				mAdEntity.setMaterialList(mtrList);

				//"adinfor": {"mid", "cid"}
				JSONObject adinforObj = getJsonObject(mObject, "adinfor");
				// Missing "adinfor" or "ca" objects leave those fields unset, unlike the lbs
				// fields, which get "".
				if(adinforObj != null)
				{
					//mid
					mAdEntity.setAdMid(getJsonValue(adinforObj, "mid"));
					//cid
					mAdEntity.setAdCid(getJsonValue(adinforObj, "cid"));
				}
				//"ca": {"x", "y", "w", "h"}
				JSONObject caObj = getJsonObject(mObject, "ca");
				if(caObj != null)
				{
					//x
					mAdEntity.setConfirmX(getJsonValue(caObj, "x"));
					//y
					mAdEntity.setConfirmY(getJsonValue(caObj, "y"));
					//w
					mAdEntity.setConfirmWidth(getJsonValue(caObj, "w"));
					//h
					mAdEntity.setConfirmHeight(getJsonValue(caObj, "h"));
				}
				//"tracking": [{tracking对象}]
				JSONArray trackingArr = getJsonArray(mObject, "tracking");
				HashMap<String,AdTrack> trackMap = null;
				// Entries are keyed by "et", so two entries with et "1" leave only the later one
				// in the map. An entry needs a non-empty et and a non-empty "tku" array.
				if(trackingArr != null && trackingArr.length()>0)
				{
					int trLen = trackingArr.length();
					//监测事件
					trackMap = new HashMap<String, AdTrack>();
					//遍历
					for(int a=0;a<trLen;a++)
					{
						//索引对象
						JSONObject trObj = trackingArr.getJSONObject(a);
						if(trObj != null)
						{
							//et 事件类型
							String et = getJsonValue(trObj, "et");
							//tku 监测url地址
							JSONArray trArr = getJsonArray(trObj, "tku");
							if(trArr != null && et.length() > 0 && trArr.length() > 0)
							{
								ArrayList<String> urlArr = new ArrayList<String>();
								for(int a1=0;a1<trArr.length();a1++)
								{
									urlArr.add(trArr.getString(a1));
								}
								trackMap.put(et,new AdTrack(et,urlArr));
							}
						}
					}
				}
				// As with materials, an empty result is not set on the entity.
				if(trackMap != null && trackMap.size() > 0)
				mAdEntity.setTrackList(trackMap);
				//返回
				return mAdEntity;
			}
		}

		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Fills an entity with a fixed click URL, one tracking entry under event "33" and one 728x90
	 * "ht5" material, replacing any material list already set.
	 */
	private static void test(AdEntity mAdEntity){
		//cu
		mAdEntity.setClickUrl("http://192.168.21.232:8089/taobao.html");
		//"tracking": [{tracking对象}]
		ArrayList<String> urlS = new ArrayList<String>();
		urlS.add("http://lab.example/getad.aspx");
		HashMap<String,AdTrack> trackMap = new HashMap<String, AdTrack>();
		trackMap.put("33",new AdTrack("33",urlS));
		//"mtr":
		ArrayList<AdMaterial> matList = new ArrayList<AdMaterial>();
		//素材
		AdMaterial mat = new AdMaterial();
		//类型
		mat.setcType("ht5");
		//"url":对素材的网址
		mat.setcUrl("http://192.168.21.232:8003/resize/small/index.html");
		//w h
		mat.setcWidth("728");
		mat.setcHeight("90");

		matList.add(mat);
		//设置上
		mAdEntity.setMaterialList(matList);
	}
	//解析服务器返回的广告数据信息
	public static AdInitData parseInitDataFromServer(InputStream mInputStream) {
		//解析数据
		AdInitData mAdInitData = null;
		if(mInputStream == null && mInputStream == null){
			LogUtil.addErrorLog("服务器返回为空");
			return null;
		}
		try {
			BufferedReader mReader = new BufferedReader(new InputStreamReader(mInputStream,"utf-8"));
			StringBuffer mBuilder = new StringBuffer();
			String line = null;
			while((line=mReader.readLine())!=null){
				mBuilder.append(line);
			}
			if(mBuilder.length()==0){
				LogUtil.addLog("获得服务器返回模板长度为0");
				return null;
			}
			mAdInitData = parseInitData(mBuilder.toString());
		} catch (Exception e) {
			LogUtil.addErrorLog("解析模板异常,error="+e);
		}
		return mAdInitData;
	}

	private static AdInitData parseInitData(String json){
		try {
			//创建json对象
			AdInitData mInitData = null;
			JSONObject mObject = new JSONObject(json.toString());
			String status = getJsonValue(mObject, "status");
			String ad = getJsonValue(mObject, "ad");
			String ru = getJsonValue(mObject, "ru");
			String pk = getJsonValue(mObject, "pk");
			String mv = getJsonValue(mObject, "mv");
			String mj = getJsonValue(mObject, "mj");
			// Success needs status "success" and all five of ad, ru, pk, mv and mj non-empty.
			// Because getJsonValue never returns null, a "failure" status always throws, with an
			// empty message when errcode is absent. Any other outcome returns null without
			// throwing.
			if(status.equalsIgnoreCase("success") && ad.length()>0 && ru.length()>0 && pk.length()>0 && mv.length()>0 && mj.length()>0)
			{
				mInitData = new AdInitData(ad, ru, pk, mv, mj);
			}else{
				if(status.equalsIgnoreCase("failure"))
				{
					String errcode = getJsonValue(mObject, "errcode");
					if(errcode != null)
					{
						throw new Exception(errcode);
					}
				}
			}
			return mInitData;
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}



	/**
	 * Returns "" both for a null object and for a key that raises JSONException, never null, so
	 * callers can call length() on the result directly.
	 */
	private static String getJsonValue(JSONObject obj,String key){
		if(obj==null){
			return "";
		}
		try{
			String value = obj.getString(key);
			return value;
		}
		catch (JSONException e) {
			return "";
		}
	}
	/**
	 * Returns null when the key is absent or does not hold an array; obj itself must not be null.
	 */
	private static JSONArray getJsonArray(JSONObject obj,String key){
		try{
			JSONArray value = obj.getJSONArray(key);
			return value;
		}
		catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Returns null when the key is absent or does not hold an object; obj itself must not be null.
	 */
	private static JSONObject getJsonObject(JSONObject obj,String key){
		try{
			JSONObject value = obj.getJSONObject(key);
			return value;
		}
		catch (JSONException e) {
			return null;
		}
	}

	//原样抛出异常（包括受检异常），不做包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original Throwable, checked or not, is thrown
		// as is. The RuntimeException return type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}

}
