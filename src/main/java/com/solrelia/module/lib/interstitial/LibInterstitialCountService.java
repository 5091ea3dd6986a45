/*
 * Builds and sends interstitial statistics GET requests. reportCount asks buildUrl for a path
 * chosen by the report's URL type and signs it with an MD5 of the path plus a fixed key. It then
 * picks the third-level domain, fires any third-party impression or click URLs, and finally
 * requests the main URL and logs its status code. A report whose type is outside 1 to 5, or whose
 * path fails to format, sends nothing.
 */
package com.solrelia.module.lib.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibRequestDomain;
import com.solrelia.module.lib.util.LibUtilTool;

import java.util.HashMap;
import java.util.List;

public class LibInterstitialCountService {

 	/**
	 *  统计上报(同步)
	 */
	public final void reportCount(LibInterstitialCount count, Context context) {
		if (count == null || context == null) {
			return;
		}
		
		// buildUrl returns null for URL types outside 1 to 5 and on any formatting exception. The
		// switch below therefore only sees types 1 to 5.
		String quest = buildUrl(count, context);
		if (TextUtils.isEmpty(quest)){
			return;
		}else {
			String typeStr = "";
			// This is the default third-level domain. Each case may replace it with a non-empty
			// domain from the report (types 1 and 2) or from the shown Ration (types 3 to 5).
			String realThridDomain =  LibRequestDomain.getThirdDomain();
			HashMap<String, String> parameters = new HashMap<String, String>();
			
			switch (count.getUrlType()) {
			case 1: // Req
				typeStr = " Req ";
				// Request and blank reports send the signature under "mogostat"; loop, impression
				// and click reports send it under "val".
				String md5Req = quest + "YOUR_SIGNATURE_KEY";	
				md5Req = LibUtilTool.md5(md5Req);
				parameters.put("mogostat", md5Req);
				if (!TextUtils.isEmpty(count.getThirdDomain())){
					realThridDomain = count.getThirdDomain();
				}
				break;
			case 2: // Bla 
				typeStr = " Bla ";
				String md5Bla = quest + "YOUR_SIGNATURE_KEY";	
				md5Bla = LibUtilTool.md5(md5Bla);
				parameters.put("mogostat", md5Bla);
				if (!TextUtils.isEmpty(count.getThirdDomain())){
					realThridDomain = count.getThirdDomain();
				}
				break;
			case 3: // Chnc
				typeStr = " Chnc ";
				String md5Chnc = quest + "YOUR_SIGNATURE_KEY";	
				md5Chnc = LibUtilTool.md5(md5Chnc);	
				parameters.put("val", md5Chnc);
				if (count.getShowRation() !=null ){		
					if (count.getShowRation().thirdDomain != null){
						if (!count.getShowRation().thirdDomain.equals("")){
							realThridDomain = count.getShowRation().thirdDomain;	
						}
					}
				}					
				break;
			case 4: // Imp 
				typeStr = " Imp ";
				String md5Imp = quest + "YOUR_SIGNATURE_KEY";	
				md5Imp = LibUtilTool.md5(md5Imp);
				parameters.put("val", md5Imp);
				if (count.getShowRation() !=null ){			
					if (count.getShowRation().thirdDomain != null){
						
						if (!count.getShowRation().thirdDomain.equals("")){
							realThridDomain = count.getShowRation().thirdDomain;		
						}
					}					
				}
				// Third-party impression URLs are requested one by one before the main impression
				// request below.
				sendThirdImp(count);		// 发送第三方展示地址
				break;
			case 5: // Clk
				if (count.getShowRation() !=null ){
					if (count.getShowRation().thirdDomain != null){
						if (!count.getShowRation().thirdDomain.equals("")){
							realThridDomain = count.getShowRation().thirdDomain;		
						}
					}					
				}
				
				typeStr = " Clk ";
				// The check value is the lowercased join of channel, app id, nid, type, ad type
				// and uuid, with the key appended, then hex-encoded. For example, channel "Ch",
				// app id "A1", nid "n9", type 5, ad type 128 and uuid "U" give "cha1n95128u"
				// before the key.
				StringBuilder bigSb = new StringBuilder();
				bigSb.append(count.getCn());
				bigSb.append(count.getAid());
				bigSb.append(count.getShowRation().nid);
				bigSb.append(count.getShowRation().type);
				bigSb.append(count.getAdtype());
				bigSb.append(count.getUuid());
				String bigStr =  bigSb.toString();
				bigStr = bigStr.toLowerCase();
 				
				String md5Clk = quest + "YOUR_SIGNATURE_KEY";	
				md5Clk = LibUtilTool.md5(md5Clk);
   				String hexClk = LibUtilTool.convertToHex(bigStr + "YOUR_SIGNATURE_KEY");	
				parameters.put("c", hexClk);
				parameters.put("val", md5Clk);
				sendThirdClick(count);		// 发送第三方点击地址
				break;
			default:
				break;
			}
			LibNetWorkHelper lnwh = new LibNetWorkHelper();  
			// The parts are joined with nothing in between, so any separators must already be
			// inside the domain strings.
			String reqUrl = "http://ins." + LibRequestDomain.getSecondDomain() + realThridDomain + quest;
			// The returned status code is only logged; no result goes back to the caller.
			int statusCode = lnwh.getStatusCodeByGetType(reqUrl,parameters);
			L.i("AdsMOGO SDK", "Full" + typeStr + "url:" + quest);
			L.i("AdsMOGO SDK", "Full" + typeStr + "StatusCode:" + statusCode);
		}
		
	}	
	
	/**
	 * 构建统计的链接
	 */
	private String buildUrl(LibInterstitialCount count, Context context) {
		if(count == null){
			return null;
		}
		
		// Every path has the form "/ins/<kind>/337/..." followed by mac, imei, androidid and utdid
		// query values and a suffix slot. Any exception while the arguments are evaluated, such as
		// a null nidAndType map, is caught below and yields null.
		String str = null;

		try {	
			switch (count.getUrlType()) {
			case 1:  // 请求					
				// Request and blank paths differ only in the sixth segment: "0" here, "1" for
				// blank. Both carry the comma-joined network list where the other types put a
				// single nid.
				str = String.format(
					        "/ins/req/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s&utdid=%s%s",
							"337", 
							count.getAid(), 
							count.getCn(), 
							count.getAdtype()+"", 
							joinNidAndType(count),
							"0", 
							count.getMac(), 
							count.getImei(),
							count.getAndroidId(),
							GetUserInfo.getUtdid(context),
							"");	

				break;
			case 2:  // 空白
				str = String.format(
				        "/ins/req/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s&utdid=%s%s",
						"337", 
						count.getAid(), 
						count.getCn(), 
						count.getAdtype()+"", 
						joinNidAndType(count),
						"1", 
						count.getMac(), 
						count.getImei(),
						count.getAndroidId(),
						GetUserInfo.getUtdid(context),
						"");	

			break;
			case 3:  // 循环展示
				// Without a shown Ration, the path uses client type "0" and the default nid set
				// here.
				String clientType = "0";
				String nid = "00000000000000000000000000000000";
				if (count.getShowRation() !=null ){
					clientType = count.getShowRation().type + "";
					nid = count.getShowRation().nid;
				}
				
				str = String.format("/ins/chnc/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s&utdid=%s%s",
						"337", 
						count.getAid(), 
						count.getCn(), 
						nid,
						clientType,
						count.getAdtype()+"",
						count.getMac(), 
						count.getImei(),
						count.getAndroidId(),
						GetUserInfo.getUtdid(context),
						"");
	 			break;
			case 4:  // 展示	
				nid = "00000000000000000000000000000000";
				clientType = "0";
				String vtString = "";
				if (count.getShowRation() !=null ){
					clientType = count.getShowRation().type + "";
					nid = count.getShowRation().nid;
					
					// Only impressions fill the suffix. videoend 1 adds "&vt=<videoplaytime>", and
					// isS2sVideo replaces that with "&vt=<videoplaytime>&ve=<ve>". For example,
					// play time 15 and ve 2 give "&vt=15&ve=2".
					if (count.getShowRation().videoend == 1) {
						vtString = "&vt=" + count.getShowRation().videoplaytime;
					}
					if (count.getShowRation().isS2sVideo) {
						vtString = "&vt=" + count.getShowRation().videoplaytime + "&ve=" + count.getShowRation().ve;
					}

				}								
				
				str = String.format("/ins/imp/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s&utdid=%s%s",
						"337", 
						count.getAid(), 
						count.getCn(), 
						nid,
						clientType,
						count.getAdtype()+"",
						count.getMac(), 
						count.getImei(),
						count.getAndroidId(),
						GetUserInfo.getUtdid(context),
						vtString);

	 			break;
			case 5:  // 点击
				nid = "00000000000000000000000000000000";
				clientType = "0";
				if (count.getShowRation() !=null ){
					clientType = count.getShowRation().type + "";
					nid = count.getShowRation().nid;
				}
				
				str = String.format("/ins/clk/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s&utdid=%s%s",
				        "337",
						count.getAid(),
						count.getCn(),
						nid,
						clientType,
						count.getAdtype()+"",
						count.getMac(),
						count.getImei(),
						count.getAndroidId(),
						GetUserInfo.getUtdid(context),
						"");

	 			break;
			default:
				break;
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "reurl format err:" + e);
			str = null;
		}
		
		// Unknown types leave str null, so they also end here as null.
		if (TextUtils.isEmpty(str)){
			return null;
		}else {
			return str;
		}
	}
	
	/**
	 *  第三方的曝光地址的统计 (简单的发一次网络请求)
	 */
	private  static void sendThirdImp(LibInterstitialCount c){
		// Each URL gets its own GET with a fresh helper. A failing URL is logged and the loop
		// moves on to the next one. A null list sends nothing.
		List<String> imps = c.getImpList();
		if (imps !=null){
			L.i("AdsMOGO SDK", "sendThirdImp imp start size:" + imps.size());
			int statusCode = 0;
			for (int i=0;i<imps.size();i++){
				String s = imps.get(i);
				try {
					LibNetWorkHelper netWorkHelper = new LibNetWorkHelper();
					statusCode = netWorkHelper.getStatusCodeByGetType(s);	
					L.i("AdsMOGO SDK", "sendThirdImp imp url:" + s + " finish code:" + statusCode);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "sendThirdImp e:" + e.getMessage());
				}	
			}
		} 
	}
	
	/**
	 *  第三方点击地址的统计 (简单的发一次网络请求)
	 */
	private  static void sendThirdClick(LibInterstitialCount c){		
		// Click URLs follow the same per-URL pattern as sendThirdImp.
		List<String> click = c.getClickList();
		if (click !=null){
			L.i("AdsMOGO SDK", "sendThirdClick click start size:" + click.size());
			int statusCode = 0;
			for (int i=0;i<click.size();i++){
				String s = click.get(i);
				try {
					LibNetWorkHelper netWorkHelper = new LibNetWorkHelper();
					statusCode = netWorkHelper.getStatusCodeByGetType(s);
					L.i("AdsMOGO SDK", "sendThirdClick click url:" + s + " finish code:" + statusCode);
 				} catch (Exception e) {
					L.e("AdsMOGO SDK", "sendThirdClick e:" + e.getMessage());
				}	
			}
		} 
	}



	/**
	 * 把网络类型和标识连接起来返回
	 */
	private static String joinNidAndType(LibInterstitialCount c) {

		// Returns null only for a null report. Otherwise it joins the non-empty values of
		// nidAndType with commas in insertion order: {a:"x", b:"", c:"y"} gives "x,y", and an
		// empty map gives "".
		String nidStr = null;

		String _nidStr = "";

		if(c!=null){
			
			StringBuffer sb=new StringBuffer();

			// i counts the values already appended, so a comma goes before every value except the
			// first.
			int i=0;
			
			HashMap<String,String> _m = c.getNidAndType();
			
			for (String key : _m.keySet()) {
				
			  	_nidStr = _m.get(key);

				if(!TextUtils.isEmpty(_nidStr)){
				  
 					if(i==0){
						sb.append(_nidStr);
					}else{
						sb.append(","+_nidStr);
					}
	 				i++;
				}
			}

			nidStr = sb.toString();

		}

		return nidStr ;

	}

	
}
