package com.solrelia.module.lib.ycm.android.ads.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.solrelia.module.lib.ycm.android.ads.base.AdEntity;
import com.solrelia.module.lib.ycm.android.ads.base.AdMaterial;
import com.solrelia.module.lib.ycm.android.ads.common.Common;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	/**
	 * Returns "" for a null object or a missing key.
	 */
	public static String getJsonValue(JSONObject json, String name) {
		if (json == null) {
			return "";
		}
		try {
			return json.getString(name);
		} catch (JSONException e) {
			return "";
		}
	}

	/**
	 * Decodes the stream; the caller closes it. Throws IOException when no image comes out.
	 */
	public static Bitmap convertStreamToBitmap(InputStream is) throws IOException {
		if (is == null) {
			throw new IOException("stream is null");
		}
		byte[] data = readBytes(is);
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			throw new IOException("not an image");
		}
		return bitmap;
	}

	/**
	 * Reads the whole stream as UTF-8 and closes it; "" when it cannot be read.
	 */
	public static String convertStreamToString(InputStream is) {
		if (is == null) {
			return "";
		}
		try {
			return new String(readBytes(is), "utf-8");
		} catch (IOException e) {
			LogUtil.addErrorLog("convertStreamToString error:" + e.getMessage());
			return "";
		} finally {
			closeStream(is);
		}
	}

	private static byte[] readBytes(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	/**
	 * Bitmap from the app's assets, else the one the library carries under
	 * /com/solrelia/module/lib/assets/; null when neither has it.
	 */
	public static Bitmap loadAssetsBitmap(Context context, String name) {
		InputStream is = null;
		try {
			is = context.getAssets().open(name);
			return BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			closeStream(is);
			is = Utils.class.getResourceAsStream("/com/solrelia/module/lib/assets/" + name);
			return is == null ? null : BitmapFactory.decodeStream(is);
		} finally {
			closeStream(is);
		}
	}

	public static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}

	public static void setSuitableBitmap(ImageView view, Bitmap bitmap) {
		if (view == null || bitmap == null) {
			return;
		}
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setImageBitmap(bitmap);
	}

	/**
	 * False when the app locks its activity to an orientation, so the ad must not change it.
	 */
	public static boolean isUserAllowOrientation(Context context) {
		if (!(context instanceof Activity)) {
			return false;
		}
		int requested = ((Activity) context).getRequestedOrientation();
		return requested == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
				|| requested == ActivityInfo.SCREEN_ORIENTATION_SENSOR
				|| requested == ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
				|| requested == ActivityInfo.SCREEN_ORIENTATION_USER;
	}

	/**
	 * The page shown for a material: html5 content as fetched, with the mraid script of the init
	 * reply added when the material is mraid; any other type as an image of cUrl.
	 */
	public static String getMraidCretive(Context context, AdMaterial material, AdEntity entity) {
		if (material == null) {
			return null;
		}
		String type = material.getcType();
		if (type != null && type.equalsIgnoreCase("ht5")) {
			String html = material.getcHtmlData();
			if (material.isMraid() && Common.mInitData != null && html != null) {
				String script = "<script type=\"text/javascript\" src=\""
						+ Common.mInitData.getmRraidUrl() + "\"></script>";
				int head = html.toLowerCase().indexOf("<head>");
				if (head >= 0) {
					html = html.substring(0, head + 6) + script + html.substring(head + 6);
				} else {
					html = script + html;
				}
			}
			return html;
		}
		String url = material.getcUrl();
		if (url == null || url.length() == 0) {
			url = material.getcHtmlData();
		}
		return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\"/>"
				+ "<style>html,body{margin:0;padding:0;width:100%;height:100%;}img{width:100%;height:100%;border:0;}</style>"
				+ "</head><body><img src=\"" + url + "\"/></body></html>";
	}

	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * External storage root, or null when it is not mounted.
	 */
	public static String getSDPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}
}
