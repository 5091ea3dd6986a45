package com.solrelia.module.lib.itl.video.vast;

import android.content.Context;
import android.text.TextUtils;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads an InLine VAST document on the calling thread and reports its media file: the first
 * MediaFile of type video/mp4, else the first MediaFile.
 */
public final class VideoLoader {
    private Context context;
    private VideoLoadListener listener;

    public VideoLoader(Context context) {
        this.context = context;
    }

    public final void setListener(VideoLoadListener listener) {
        this.listener = listener;
    }

    public final void load(String vastXml) {
        String mediaUrl = null;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(vastXml));
            boolean inLine = false;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String node = parser.getName();
                    if ("InLine".equals(node)) {
                        inLine = true;
                    } else if (inLine && "MediaFile".equals(node)) {
                        boolean mp4 = "video/mp4".equalsIgnoreCase(parser.getAttributeValue(null, "type"));
                        String url = parser.nextText().trim();
                        if (!TextUtils.isEmpty(url) && (mediaUrl == null || mp4)) {
                            mediaUrl = url;
                            if (mp4) {
                                break;
                            }
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(new VideoLoadError(e));
            }
            return;
        }
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(mediaUrl)) {
            listener.onError(new VideoLoadError(new Exception("VAST has no InLine MediaFile")));
        } else {
            listener.onLoaded(new VideoAd(mediaUrl));
        }
    }
}
