package com.solrelia.module.lib.mriad.controller;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.solrelia.module.lib.mriad.view.LibRMWebView;
import com.solrelia.module.lib.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import static com.solrelia.module.lib.natives.util.LibUtil.ADMOGO;

/**
 * Files of the rich-media ads: text copied out of the library jar into the app's ad folder.
 */
public class LibAssetController extends LibController
{

    private static final String AD_DIR = "rm_ad";

    public LibAssetController(LibRMWebView view, Context context) {
        super(view, context);
    }

    private File getAdDir() {
        return new File(context.getFilesDir(), AD_DIR);
    }

    /**
     * Copies the class path resource jarDir (e.g. "/com/.../bridge.js") to localFileName in the ad
     * folder and returns the copy's file URL, or null if the resource is missing.
     */
    @JavascriptInterface
    public String copyTextFromJarIntoAssetDir(final String localFileName, final String jarDir) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = LibAssetController.class.getResourceAsStream(jarDir);
            if (in == null) {
                L.e(ADMOGO, "LibAssetController no resource: " + jarDir);
                return null;
            }
            File adDir = getAdDir();
            File file = new File(adDir, localFileName);
            if (!file.getCanonicalPath().startsWith(adDir.getCanonicalPath() + File.separator)) {
                L.e(ADMOGO, "LibAssetController file name outside ad folder: " + localFileName);
                return null;
            }
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int size;
            while ((size = in.read(buffer)) > 0) {
                out.write(buffer, 0, size);
            }
            return "file://" + file.getAbsolutePath();
        } catch (Exception e) {
            L.e(ADMOGO, "LibAssetController copyTextFromJarIntoAssetDir err:" + e);
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
            }
        }
    }

    /** Deletes the ad folder and everything in it. */
    @JavascriptInterface
    public void deleteOldAds() {
        deleteFile(getAdDir());
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    @Override
    public void stopAllListeners() {
    }
}
