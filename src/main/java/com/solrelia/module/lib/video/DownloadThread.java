/*
 * Worker thread that downloads one URL to a file named by the MD5 of that URL in a fixed folder on
 * external storage, publishing progress on the downloader and reporting the result through its
 * callback. Progress text updates are posted to the downloader's handler, while the ready and
 * cancel callbacks are called directly on this thread. cancel() only sets a flag that run() checks
 * before starting and before writing each buffer, so stopping takes effect at the next read.
 */
package com.solrelia.module.lib.video;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadThread extends Thread {
    private String url = "";
    private Context context = null;
    /**
     * volatile so a cancel() made on the UI thread is seen by the download loop without locking.
     */
    private volatile boolean cancelled = false;
    private File videoDir;
    private File videoFile;
    final VideoDownloader downloader;

    public DownloadThread(VideoDownloader downloader, String url, Context context) {
        this.downloader = downloader;
        this.url = url;
        this.context = context;
    }

    public final void cancel() {
        this.cancelled = true;
    }

    @Override
    public final void run() {
        if (cancelled) {
            return;
        }

        InputStream inStream = null;
        OutputStream outStream = null;
        HttpURLConnection conn = null;

        try {
            // Without mounted external storage nothing is downloaded; the callback is cancelled
            // and a toast is posted instead.
            if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
                videoDir = new File(Environment.getExternalStorageDirectory() + "/MOGO_VIDEO");
                if (!videoDir.exists()) {
                    videoDir.mkdirs();
                }

                // The same URL always maps to the same file name, so a repeat download replaces
                // the earlier file; videoPath is published before any bytes arrive.
                videoFile = new File(Environment.getExternalStorageDirectory() + "/MOGO_VIDEO/" + VideoDownloader.md5(url));
                downloader.videoPath = videoFile.getAbsolutePath();
                boolean fileExistFlag = videoFile.exists();
                if (fileExistFlag) {
                    videoFile.delete();
                }
                else {
                    videoFile.createNewFile();
                }

                URL u = new URL(url);
                conn = (HttpURLConnection) u.openConnection();
                // Connect and read timeouts are both 30 seconds; a timeout surfaces as an
                // exception and goes to the catch block.
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setDoInput(true);
                conn.connect();

                // getContentLength returns -1 when the server sends no length, which selects the
                // end-of-stream completion path below.
                int totalSize = conn.getContentLength();

                inStream = conn.getInputStream();
                outStream = new FileOutputStream(videoFile);

                downloader.downloadProgress = 0;
                int downSize = 0;
                int size = 0;
                byte[] buffer = new byte[10240];

                // The loop runs until read returns -1 at the end of the stream, or until the
                // cancel flag is seen.
                while ((size = inStream.read(buffer)) > 0) {
                    if (cancelled) {
                        break;
                    }
                    outStream.write(buffer, 0, size);
                    downSize += size;
                    if (totalSize > 0) {
                        // Widened to long before multiplying so large files do not overflow int;
                        // e.g. 30,000,000 of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 =
                        // 50.
                        downloader.downloadProgress = (int) ((long) downSize * 100 / totalSize);
                    }
                    // With a declared length, completion is reported when the byte count equals it.
                    // The callback runs on this worker thread, and setting cancelled ends the loop
                    // at the next read.
                    if (downSize == totalSize) {
                        downloader.callback.onVideoReady(downloader.videoPath);
                        if (downloader.exitDialog != null) {downloader.exitDialog.dismiss();}
                        cancelled = true;
                    }
                    else {
                        // Each partial chunk posts one ProgressUpdater, so the text change runs on
                        // the main thread that owns the view.
                        downloader.handler.post(new ProgressUpdater(this));
                    }
                }

                // On the normal path the streams and connection are closed here; if anything above
                // throws, the catch block closes whatever was opened.
                outStream.flush();
                inStream.close();
                outStream.close();
                conn.disconnect();
                // Without a declared length, completion is reported at the end of the stream.
                if (totalSize < 0 && !cancelled) {
                    downloader.downloadProgress = 100;
                    downloader.callback.onVideoReady(downloader.videoPath);
                    if (downloader.exitDialog != null) {downloader.exitDialog.dismiss();}
                }
            }
            else {
                downloader.callback.onCancel();
                // Toasts need a looper, so show it on the main thread
                downloader.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "SD卡未加载,视频下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        catch (Exception e) {
            // Any failure, including timeouts, bad URLs and file errors, reports onCancel and
            // dismisses the exit dialog if one exists.
            try { if (inStream != null) inStream.close(); } catch (Exception ignored) {}
            try { if (outStream != null) outStream.close(); } catch (Exception ignored) {}
            if (conn != null) conn.disconnect();
            downloader.callback.onCancel();
            if (downloader.exitDialog != null) {downloader.exitDialog.dismiss();}
            e.printStackTrace();
        }
    }
}
