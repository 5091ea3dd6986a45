/*
 * Fetches a URL body with an HTTP GET on a background thread and reports the outcome to an
 * optional listener on the UI thread. doInBackground returns the body text, the caught exception,
 * or null when no URL was given, and onPostExecute checks which of these it received. A body that
 * is a JSON object with an "error" key, or any exception, leads to onError. Other bodies lead to
 * onSuccess, and a null result leads to neither. The listener must be set before the task finishes
 * or no callback is made.
 */
package com.solrelia.module.lib.itl.video.net;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoFetchTask extends AsyncTask<Integer, Integer, Object> {
    /**
     * Reads until end of stream in chunks of up to 8192 characters, decoded with the platform
     * default charset.
     */
    private static String readStream(BufferedInputStream stream) throws IOException {
        StringBuffer buffer = new StringBuffer();
        InputStreamReader reader = new InputStreamReader(stream);
        char[] chars = new char[8192];
        while (true) {
            int read = reader.read(chars);
            if (read == -1) {
                return buffer.toString();
            }
            buffer.append(chars, 0, read);
        }
    }

    private VideoFetchListener listener;
    private String url;

    /**
     * The Integer params are ignored. The result type is Object so that one return value can carry
     * either the body String or the failure.
     */
    protected final Object doInBackground(Integer... params) {
        if (this.url != null) {
            DefaultHttpClient client = new DefaultHttpClient();
            try {
                InputStream content = client.execute(new HttpGet(this.url)).getEntity().getContent();
                BufferedInputStream stream = new BufferedInputStream(content, 8192);
                try {
                    String result = readStream(stream);
                    return result;
                } finally {
                    // Closes the buffer and then the raw content stream, whether reading succeeded
                    // or threw.
                    stream.close();
                    content.close();
                }
            } catch (Exception e) {
                // A failure from connecting or reading is returned as the result rather than
                // thrown, so onPostExecute can route it to onError.
                return e;
            } finally {
                // Runs on every path, releasing the client's connections after the stream is
                // closed or the request fails.
                client.getConnectionManager().shutdown();
            }
        }
        // With no URL no request is made, and a null result matches neither branch in
        // onPostExecute, so no callback fires.
        return null;
    }

    public VideoFetchTask(String url) {
        this.url = url;
    }

    public final void setListener(VideoFetchListener listener) {
        this.listener = listener;
    }

    protected final void onPostExecute(Object obj) {
        if (obj instanceof String) {
            try {
                JSONObject json = new JSONObject((String) obj);
                // Any body that parses as a JSON object holding the key "error" counts as a
                // failure, whatever the key's value.
                if (json.has("error")) {
                    new Exception(json.getString("error"));
                    if (this.listener != null) {
                        this.listener.onError();
                        return;
                    }
                    return;
                } else if (this.listener != null) {
                    this.listener.onSuccess();
                }
            } catch (JSONException e) {
                // a response that is not JSON still counts as success
                if (this.listener != null) {
                    this.listener.onSuccess();
                }
            }
        } else if ((obj instanceof Exception) && this.listener != null) {
            // An Exception result reaches onError only when a listener is set. Without one it is
            // dropped.
            this.listener.onError();
        }
    }
}
