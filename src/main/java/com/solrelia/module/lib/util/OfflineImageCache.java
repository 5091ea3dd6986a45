/*
 * Keeps a per-app disk cache of ad images on external storage, in one folder per adtype and appId,
 * with each file named by the MD5 of the image URL followed by the ad id. refreshCache clears
 * leftover .tmp files and asks the config server for the current ad list. It then deletes local
 * files the list no longer names, or the whole folder when the list is empty, and queues one
 * ImageDownloadTask per entry on the instance's OfflineCacheExecutor. Downloads write a .tmp file
 * and rename it when complete; readImageAsBase64 later returns a cached file as a data URI. The
 * static wifiDownloadOnly flag, set from each server response, gates every download.
 */
package com.solrelia.module.lib.util;

import android.app.Activity;
import android.os.Environment;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import android.util.Base64;
import com.solrelia.module.lib.encryption.MD5;
import com.solrelia.module.lib.model.obj.OfflineCacheBean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public final class OfflineImageCache {
	
	/**
	 * Set from the server's "wifidownload" field on each parse and read by every download. While
	 * it is 0, which is also its starting value, nothing is fetched unless the network type is
	 * "2", which the log messages call WiFi-only mode.
	 */
	private static int wifiDownloadOnly = 0;

	/**
	 * fetchCacheList queues every download on this pool.
	 */
	private OfflineCacheExecutor offlineExecutor = new OfflineCacheExecutor();

	/**
	 * %s takes the adtype and the appId is appended afterwards, so adtype 3 with appId "abc" gives
	 * the external storage root, then this fixed folder, then "3/abc".
	 */
	private static String cacheDir = Environment.getExternalStorageDirectory()
			+ "/Mogo/%s/";

	/**
	 * 读取缓存文件返回图片base64
	 * 
	 * @param imgUrl
	 * @param adid
	 */
	public static String readImageAsBase64(int adtype, String appId,
			String imgUrl, String adid) {
		InputStream is = null;
		File file = null;
		String fileName = "";
		try {
			// The name must match the one built in downloadImageIfAbsent and deleteStaleImages
			// (MD5 of imgUrl followed by adid), or a cached file is never found.
			fileName = MD5.MD5Encode(imgUrl + adid);
			file = new File(String.format(cacheDir, adtype) + appId, fileName);
		} catch (Exception e) {
			e.printStackTrace();
			L.i("AdsMOGO SDK",
					"getImageContent fail msg :" + e.getMessage());
			return null;
		}
		try {
			// A missing file, including one still being written under its .tmp name, yields null.
			if (file.exists()) {
				is = new FileInputStream(file);
				BufferedInputStream bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int read;
				while ((read = bis.read(buffer)) != -1) {
					baos.write(buffer, 0, read);
				}
				baos.flush();
				baos.close();
				// The data URI always declares image/jpeg; flag 0 is Base64.DEFAULT, which inserts
				// line breaks into the encoded text.
				return "data:image/jpeg;base64,"
						+ Base64.encodeToString(baos.toByteArray(), 0);
			} else {
				L.i("AdsMOGO SDK",
						"getImageContent not find fileName is " + fileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK",
					"getImageContent fail msg :" + e.getMessage());
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached after a missing file or a read error.
		return null;
	}

	public static void downloadImageIfAbsent(Activity activity,
			final int adtype, final String appId, String imgUrl, String adid) {
		// Any error, such as a null network type, is swallowed, so the pool thread ends quietly.
		try {
			String net = GetUserInfo.getNetworkType(activity);
			// Checked again at run time, because the flag or the network may have changed between
			// queuing the task and running it.
			if (wifiDownloadOnly == 0 && !net.equals("2")) {
				L.d("AdsMOGO SDK", "wifidownload == 0,Only WiFi Download");
				return;
			}
			String fileName = MD5.MD5Encode(imgUrl + adid);
			File file = new File(String.format(cacheDir, adtype) + appId,
					fileName);
			// An existing final file means the image is already cached; a leftover .tmp file is
			// handled inside downloadImage.
			if (!file.exists()) {
				downloadImage(adtype, appId, imgUrl, fileName);
			} else {
				L.d("AdsMOGO SDK", file.getAbsolutePath()
						+ "local  exists, not to download");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runs on the caller's thread. It makes a blocking GET for the server's cache list, prunes the
	 * local folder to match, then queues the downloads. Any exception, including a network
	 * failure, abandons the refresh silently.
	 */
	private void fetchCacheList(final String appId, final Activity activity,
			final int adtype, final int w, final int h, final int adTypeReq) {
		try {
			final String net = GetUserInfo.getNetworkType(activity);
			final double density = LibScreenCalc.getDensity(activity);

			Random random = new Random();
			// The host is "cfg." plus the second-level domain plus one third-level domain picked
			// at random. An empty third-domain list makes nextInt throw, and the refresh is
			// abandoned.
			String url = "http://" + "cfg." + LibRequestDomain.getSecondDomain()
					+ LibRequestDomain.getThirdDomains().get(
							random.nextInt(LibRequestDomain.getThirdDomains().size()))
					+ String.format(
							"/addownload?appid=%s&adtype=%s&platform=2&country=%s&networktype=%s&density=%s&sdkver=%s&uuid=%s&w=%s&h=%s&adtypeReq=%s&utdid=%s",
							appId, adtype,
							com.solrelia.module.lib.natives.util.CountryCode
									.getCountryCode(activity), net, density,
							337, GetUserInfo
									.getDeviceID(activity), w, h, adTypeReq,
									GetUserInfo.getUtdid(activity));
			L.i("AdsMOGO SDK", "请求服务获取缓存列表 " + url);
			String response = new LibNetWorkHelper().getContentByGetType(url);
			L.i("AdsMOGO SDK", "服务获取缓存列表返回 " + response);
			List<OfflineCacheBean> cacheList = parseCacheList(activity,
					response);
			// null means the body could not be parsed or the WiFi rule blocks downloads; either
			// way, local files are left untouched.
			if (cacheList == null) {
				return;
			}
			// An empty list from the server means nothing should be cached, so the whole appId
			// folder is removed instead of being pruned file by file.
			if (cacheList != null && cacheList.size() > 0) {
				deleteStaleImages(appId, cacheList, adtype);
			} else {
				deleteRecursive(new File(String.format(cacheDir, adtype)
						+ appId));
			}
			// Pruning finishes before these downloads are queued, so the .tmp files this round
			// creates are not deleted as stale.
			for (int i = 0; i < cacheList.size(); i++) {
				OfflineCacheBean bean = cacheList.get(i);
				offlineExecutor.scheduleNow(new ImageDownloadTask(this,
						activity, adtype, appId, bean.getImgurl(), bean
								.getAdid()), 0, TimeUnit.SECONDS);
			}

		} catch (Exception e) {

		}

	}

	/**
	 * Entry point. It deletes .tmp leftovers first because downloadImage skips any image whose
	 * .tmp file exists, so a file left by an interrupted download would block that image forever.
	 * A missing folder makes listFiles return null; the resulting exception is caught and the
	 * fetch still runs.
	 */
	public final void refreshCache(String appId, Activity activity,
			int adtype, int w, int h, int adTypeReq) {
		try {
			File file = new File(String.format(cacheDir, adtype) + appId);
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				String name = fileList[i].getName();
				if (name.endsWith(".tmp")) {
					fileList[i].delete();
				}
			}
		} catch (Exception e) {
		}
		fetchCacheList(appId, activity, adtype, w, h, adTypeReq);
	}

	/**
	 * Deletes children before the directory itself, since File.delete fails on a non-empty
	 * directory. A path that is neither a file nor a directory, such as a missing one, is ignored.
	 */
	private void deleteRecursive(File file) {
		try {
			if (file.isFile()) {
				file.delete();
				return;
			}
			if (!file.isDirectory()) {
				return;
			}
			File[] files;
			if (((files = file.listFiles()) == null) || (files.length == 0)) {
				file.delete();
				return;
			}
			for (File f : files) {
				deleteRecursive(f);
			}
			boolean deleted = file.delete();
			L.d("AdsMOGO SDK", "server is null, delete all cache: "
					+ deleted);
		} catch (Exception e) {
		}
	}

	/**
	 * 获取需要服务器上缓存的广告列表
	 * 
	 * @param activity
	 * @param response
	 */
	private static List<OfflineCacheBean> parseCacheList(Activity activity,
			String response) {
		// Expects {"wifidownload": int, "adlist": [{"adid", "imgurl"}, ...]}. The flag is stored
		// before the WiFi check, so even a blocked response changes later download decisions. A
		// missing key, a bad entry or a non-JSON body returns null, never a partial list.
		List<OfflineCacheBean> adList = new ArrayList<OfflineCacheBean>();
		try {
			String net = GetUserInfo.getNetworkType(activity);
			JSONObject jsonObject = new JSONObject(response);
			wifiDownloadOnly = jsonObject.getInt("wifidownload");
			if (wifiDownloadOnly == 0 && !net.equals("2")) {
				L.d("AdsMOGO SDK", "wifidownload == 0,Only WiFi Download");
				return null;
			}
			JSONArray jsonArray = jsonObject.getJSONArray("adlist");
			for (int i = 0; i < jsonArray.length(); i++) {
				OfflineCacheBean adBean = new OfflineCacheBean();
				JSONObject jbean = jsonArray.getJSONObject(i);
				adBean.setAdid(jbean.getString("adid"));
				adBean.setImgurl(jbean.getString("imgurl"));
				adList.add(adBean);
			}
			return adList;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 获取本地缓存文件
	 * 
	 * @param appId
	 */
	private static List<String> listLocalImages(String appId, int adtype) {
		// Returns bare file names, .tmp names included, or an empty list when the folder is
		// missing.
		List<String> imgList = new ArrayList<String>();
		L.i("AdsMOGO SDK", "getLocalImageContentList start appId :"
				+ appId);
		File file = null;
		
		try {
			file = new File(String.format(cacheDir, adtype) + appId);
			if (file.exists() && file.isDirectory()) { // 判断文件目录是否存在
				String[] tempList = file.list();
				for (int i = 0; i < tempList.length; i++) {
					imgList.add(tempList[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK",
					"getLocalImageContentList fail:" + e.getMessage());
		}
		return imgList;
	}

	/**
	 * 把服务器没有返回的缓存文件删除
	 * 
	 * @param appId
	 * @param cacheList
	 */
	private void deleteStaleImages(String appId,
			List<OfflineCacheBean> cacheList, int adtype) {
		// A local name survives only if it equals the MD5 of imgurl+adid for some server entry.
		// For example, an entry with imgurl "u" and adid "7" keeps the file named MD5("u7"). Every
		// other name is deleted, including any .tmp file, since those never match.
		List<String> localimgs = listLocalImages(appId, adtype);
		if (cacheList == null) {
			return;
		}
		for (int m = 0; m < localimgs.size(); m++) {
			boolean isDele = true;
			for (int n = 0; n < cacheList.size(); n++) {
				OfflineCacheBean bean = cacheList.get(n);
				String fileNameValue = bean.getImgurl() + bean.getAdid();
				fileNameValue = MD5.MD5Encode(fileNameValue);
				if (localimgs.get(m).equals(fileNameValue)) {
					isDele = false;
				}
			}
			if (isDele) {
				String fileName = localimgs.get(m);
				// 删除图片
				try {
					File file = new File(String.format(cacheDir, adtype) + appId, fileName);
					if (file.exists() && file.isFile()) { // 判断文件是否存在
						boolean delResult = file.delete();
						L.i("AdsMOGO SDK", "deleteImageContent file :"
								+ file.getName() + "," + delResult);
					} else {
						L.e("AdsMOGO SDK", "deleteImageContent no file :" + file);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 通过url下载图片，并保存到sd卡上
	 * 
	 * @param appId
	 * @param url
	 *            图片的URL
	 * @param fileName
	 */
	private static void downloadImage(int adType, String appId, String url,
			String fileName) {
		// Writes the body to <fileName>.tmp and renames it to fileName only after the whole body
		// is written, so existence checks and readers never see a partial image under the final
		// name.
		File file = null;
		boolean loadResult = false;
		BufferedOutputStream bos = null;
		HttpURLConnection c = null;
		InputStream is = null;
		L.i("AdsMOGO SDK", "loadImageContent start");
		boolean isExist = false;
		try {
			String tmpFileName = fileName + ".tmp";
			// 如果已经有临时文件则直接返回
			file = new File(String.format(cacheDir, adType) + appId, tmpFileName);
			// An existing .tmp is taken as a download already in progress; isExist stops the
			// finally block from deleting that other task's file.
			if (file.exists()) {
				isExist = true;
				L.i("AdsMOGO SDK",
						"loadImageContent file is exist fileName is "
								+ tmpFileName);
				return;
			}

			// 文件目录不存在则创建
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			URL u = new URL(url);
			c = (HttpURLConnection) u.openConnection();
			bos = new BufferedOutputStream(new FileOutputStream(file));

			// 获取下载输入流
			is = c.getInputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = is.read(buffer)) != -1) {
				bos.write(buffer, 0, read);
			}
			is.close();
			c.disconnect();
			bos.flush();
			// 文件下载完成后重命名
			loadResult = file.renameTo(new File(String.format(cacheDir, adType)+appId, fileName));
			L.i("AdsMOGO SDK", "loadImageContent Image success "
					+ loadResult + ",.tmp isExist :" + file.exists());
		} catch (Exception e) {
			L.e("AdsMOGO SDK",
					"loadImageContent fail :" + e.getMessage());
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
			if (c != null) {
				c.disconnect();
			}
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				L.i("AdsMOGO SDK",
						"loadImageContent :" + e.getMessage());
			}
			if (!loadResult && !isExist) {
				L.i("AdsMOGO SDK", "loadImageContent Image fail file:"
						+ file.getName());
			}
			// 如果文件下载失败，则要删除临时文件，交给下次下载
			if (!isExist && file != null && file.exists()) {
				boolean delResult = file.delete();
				L.i("AdsMOGO SDK", "loadImageContent del temp :"
						+ file.getName() + "," + delResult);
			}
		}
	}

}
