/*
 * Downloads one image on a dedicated thread, inserts it into the device's image media store and
 * then broadcasts a media-scan request for the returned location.
 * LibUtilityController.storePicture creates and starts it, passing itself so that run can reach
 * the controller's context. Every failure is only logged and nothing is sent back to the page.
 */
package com.solrelia.module.lib.mriad.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.solrelia.module.lib.util.L;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class PictureSaveThread extends Thread {
    private String imageUrl;
    private LibUtilityController controller;

    PictureSaveThread(LibUtilityController controller, String url) {
        this.controller = controller;
        imageUrl = url;
    }

    @Override
    public final void run() {
        // A fresh client is used for each download, and the finally block shuts its connection
        // manager down whatever the outcome.
        DefaultHttpClient httpclient = new DefaultHttpClient();
        InputStream inputstream = null;
        try {
            HttpGet httpGet = new HttpGet(imageUrl);
            httpGet.addHeader("Connection", "close");
            HttpResponse httpresponse = httpclient.execute(httpGet);
            // Only status 200 yields a stream. Any other status leaves inputstream null, so run
            // returns early while the finally block still cleans up.
            if (httpresponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity httpentity = httpresponse.getEntity();
                inputstream = httpentity.getContent();
            }
            if (inputstream == null) {
                return;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The image is fully decoded into an ARGB_8888 bitmap rather than only having its
            // bounds read.
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeStream(inputstream, null, options);
            int width = options.outWidth;
            int height = options.outHeight;
            long now = System.currentTimeMillis();
            // The name comes from the current time in milliseconds, so a clock value of 1000 gives
            // "picture-1000.jpg".
            String fileName = (new StringBuilder("picture-")).append(now).append(".jpg").toString();
            String description = "";
            String filePath = MediaStore.Images.Media.insertImage(controller.context.getContentResolver(), bitmap, fileName, description);
            // insertImage returns the new image's URI as a string, or null when the insert fails,
            // in which case only a log line is written.
            if (filePath != null) {
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                Uri uri = Uri.parse(filePath);
                intent.setData(uri);
                controller.context.sendBroadcast(intent);
                return;
            } else {
                L.e("AdsMOGO SDK", "MOGORM storePicture filePath is null");
                return;
            }
        } catch (Exception e) {
            String message = (new StringBuilder("Exception addPicture event: ")).append(e.getMessage()).toString();
            L.e("AdsMOGO SDK", (new StringBuilder("MOGORM storePicture err:")).append(message).toString());
            return;
        } finally {
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException e) {
                }
            }
            httpclient.getConnectionManager().shutdown();
        }
    }
}
