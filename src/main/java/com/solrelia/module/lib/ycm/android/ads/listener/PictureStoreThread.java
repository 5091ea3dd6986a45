/*
 * Saves a picture named in a JSON request to the device gallery on a worker thread and reports the
 * outcome through the shared handler on `JavascriptInterface`. `run` decodes the "url" value,
 * fetches the stream with `getPicture`, turns it into a bitmap and inserts it into MediaStore. It
 * then asks the media scanner to index the new image. Every outcome posts message 1009 with a
 * `storePicture` flag, and exceptions also post message 1010 with error details.
 */
package com.solrelia.module.lib.ycm.android.ads.listener;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;

import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;
import com.solrelia.module.lib.ycm.android.ads.util.Utils;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;

import org.json.JSONObject;

final class PictureStoreThread extends Thread {

    /**
     * Supplies the context, the handler that receives the result messages, and the picture fetch.
     */
    private JavascriptInterface jsInterface;
    private String jsonData;

    PictureStoreThread(JavascriptInterface jsInterface, String jsonData) {
        this.jsInterface = jsInterface;
        this.jsonData = jsonData;
    }

    @Override
    public final void run() {
        try {
            JSONObject jsonObj = new JSONObject(this.jsonData);
            // The URL arrives percent-encoded inside the JSON and is decoded as UTF-8; bad JSON or
            // a decoding failure is caught below and reported as false.
            String pictureUrl = URLDecoder.decode(JavascriptInterface.getJsonValue(jsonObj, "url"), "utf-8");
            InputStream input = this.jsInterface.getPicture(pictureUrl);
            if (input != null) {
                Bitmap img = Utils.convertStreamToBitmap(input);

                long timestamp = System.currentTimeMillis();
                // A timestamp of 12345 yields the title "picture-12345.jpg".
                String timestampName = "picture-" + Long.toString(timestamp) + ".jpg";
                String savedImageURL = MediaStore.Images.Media.insertImage(this.jsInterface.context
                        .getContentResolver(), img, timestampName, "");
                // A null result from `insertImage` is turned into an exception, so the catch block
                // sends both the failure flag and the 1010 error message.
                if (savedImageURL == null)
                    throw new Exception("storePicture error");

                // Ask the media scanner to pick up the saved image
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri savedUri = Uri.parse(savedImageURL);
                // The scan uses the on-disk file path when one can be resolved, and otherwise the
                // content URI.
                String savedPath = getFilePath(savedUri);
                scanIntent.setData(savedPath != null ? Uri.fromFile(new File(savedPath)) : savedUri);
                this.jsInterface.context.sendBroadcast(scanIntent);

                Message m = jsInterface.mHandler.obtainMessage(1009);
                Bundle b = new Bundle();
                b.putBoolean("storePicture", true);
                m.setData(b);
                jsInterface.mHandler.sendMessage(m);

            } else {
                Message m = jsInterface.mHandler.obtainMessage(1009);
                Bundle b = new Bundle();
                b.putBoolean("storePicture", false);
                m.setData(b);
                jsInterface.mHandler.sendMessage(m);
            }

        }
        catch (Exception e) {
            // Exceptions send two messages: the 1009 failure flag and the 1010 error details,
            // which use the keys "error.Message" and "error.Action".
            Message m = jsInterface.mHandler.obtainMessage(1009);
            Bundle b = new Bundle();
            b.putBoolean("storePicture", false);
            m.setData(b);
            jsInterface.mHandler.sendMessage(m);

            String errorMsg = "Exception storePicture event javascript: " + e.getMessage();
            Message message = jsInterface.mHandler.obtainMessage(1010);
            Bundle bundle = new Bundle();
            bundle.putString("error.Message", errorMsg);
            bundle.putString("error.Action", "storePicture");
            message.setData(bundle);
            jsInterface.mHandler.sendMessage(message);
            LogUtil.addErrorLog(errorMsg);

        }

    }

    /**
     * Looks up the DATA column for the inserted image. Returns null when the query gives no cursor
     * or no rows. The `finally` block closes the cursor even if `getString` throws.
     */
    private String getFilePath(Uri uri) {
        Cursor cursor = this.jsInterface.context.getContentResolver().query(uri,
                new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor == null)
            return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
