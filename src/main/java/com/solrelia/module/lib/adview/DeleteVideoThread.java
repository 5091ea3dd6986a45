/*
 * Deletes the cached video file named by the web view's videoPath on a separate thread, which
 * VideoErrorListener starts after a playback error.
 */
package com.solrelia.module.lib.adview;

import com.solrelia.module.lib.util.L;

import java.io.File;

final class DeleteVideoThread extends Thread {
    
    private VideoErrorListener errorListener;
    
    DeleteVideoThread(VideoErrorListener errorListener) {
        this.errorListener = errorListener;
    }
    
    @Override
    public final void run()
    {
        // The path is read when the thread runs; if no file exists nothing is deleted, and the
        // delete result is only logged.
        File file = new File(errorListener.webView.videoPath);
        if (file.exists()) {
            boolean flag = file.delete();
            L.d("ExampleKit", "Delete local video is " + flag);
        }
    }
}
