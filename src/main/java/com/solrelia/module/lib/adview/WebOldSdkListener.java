/*
 * Implements the callbacks that a page's script bridge calls on the ad web view and maps each one
 * to an Android action. These cover sensors, a record thread, share hooks, opening video or links
 * in other apps, adding calendar events, saving pictures, bookmarks and UI handler messages.
 * Several callbacks have empty bodies. State is shared through fields of the LibWebView, such as
 * the record thread and the UI handler, which other classes in this package also use.
 */
package com.solrelia.module.lib.adview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;

import com.solrelia.module.lib.ycm.android.ads.base.RecordThread;
import com.solrelia.module.lib.ycm.android.ads.listener.AdWebOldSdkListener;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;
import com.solrelia.module.lib.ycm.android.ads.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

final class WebOldSdkListener implements AdWebOldSdkListener {
    
    /**
     * Package-visible so that RecordMessageHandler and ImageSaveThread can reach the web view
     * through this listener.
     */
    final LibWebView webView;
    
    WebOldSdkListener(LibWebView webView) {
        this.webView = webView;
    }
    
    @Override
    public void opensensor() {
        LogUtil.addLog("browserView openSensor");
        // The sensor callbacks call adWebView directly, so a null ad web view throws here.
        webView.adWebView.openSensor();
    }
    
    @Override
    public void closesensor() {
        LogUtil.addLog("browserView closeSensor");
        webView.adWebView.closeSensor();
    }
    
    @Override
    public void adClick(String data) {
        
    }
    
    @Override
    public void actevt(String data) {
        
    }
    
    @Override
    public void openvideo(String data) {
        
        // Empty data is skipped; any failure after this check, including no app that plays video,
        // is only logged.
        if (data.length() > 0) {
            Intent intent;
            try {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                
                // The address is decoded before parsing, and the type is fixed to video/mp4 so
                // that a video player is chosen.
                data = URLDecoder.decode(data, "utf-8");
                intent.setDataAndType(Uri.parse(data), "video/mp4");
                webView.startActivity(intent);
            } catch (Exception e) {
                LogUtil.addErrorLog("播放video错误");
            }
        }
    }
    
    @Override
    public void openweb(String data) {
        
    }
    
    @Override
    public void closeweb(String data) {
        
    }
    
    @Override
    public void supports() {
        LogUtil.addLog("browserView support");
        // The UI handler tells senders apart by code: 0 comes from SendMessageThread, 1 from here
        // and 2 from loadsdkinfo.
        if (null != webView.uiHandler) {
            webView.uiHandler.sendEmptyMessage(1);
        }
    }
    
    @Override
    public void startblow() {
        LogUtil.addLog("browserView startblow");
        // One record thread is kept on the web view. It is created on the first startblow and
        // reused by later starts until endblow drops it.
        if (null == webView.recordThread) {
            webView.recordThread = new RecordThread(new RecordMessageHandler(this));
        }
        webView.recordThread.startBlow();
    }
    
    @Override
    public void endblow() {
        LogUtil.addLog("browserView endblow");
        if (null != webView.recordThread) {
            webView.recordThread.stopBlow();
            // The field is cleared after stopBlow, so the next startblow builds a new thread
            // instead of reusing a stopped one.
            webView.recordThread = null;
        }
    }
    
    @Override
    public void share(String data) {
        // The payload is not used by share or setShareContent; each only calls the ad web view.
        webView.adWebView.onShareClicked();
    }
    
    @Override
    public void setShareContent(String data) {
        webView.adWebView.onShareInit();
    }
    
    @Override
    public void openbysystem(String data) {
        try {
            // The payload must be JSON with a "url" string. Bad JSON, a missing key or no app for
            // the link is logged, and nothing opens.
            final JSONObject json = new JSONObject(data);
            String link = json.getString("url");
            Intent i = new Intent();
            i.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(link);
            i.setData(content_url);
            webView.startActivity(i);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void addcalendar(String data) {
        try {
            JSONObject json = new JSONObject(data);
            String summary = Utils.getJsonValue(json, "summary");
            String description = Utils.getJsonValue(json, "description");
            String location = Utils.getJsonValue(json, "location");
            String start = Utils.getJsonValue(json, "start");
            String end = Utils.getJsonValue(json, "end");
            String allday = Utils.getJsonValue(json, "allday");
            StringBuffer sbt = new StringBuffer();
            try {
                // Recurrence is optional. Without a "recurrence" object this throws, the exception
                // is caught, and the rule stays empty, which gives a one-off event.
                JSONObject json2 = json.getJSONObject("recurrence");
                String frequency = Utils.getJsonValue(json2, "frequency");
                String daysInWeek = Utils.getJsonValue(json2, "daysInWeek");
                String daysInMonth = Utils.getJsonValue(json2, "daysInMonth");
                String monthsInYear = Utils.getJsonValue(json2, "monthsInYear");
                String interval = Utils.getJsonValue(json2, "interval");
                String expires = Utils.getJsonValue(json2, "expires");
                // These steps turn expires into the compact UTC form that RRULE uses, e.g.
                // "yyyy-MM-dd HH:mm:ss" becomes "yyyyMMddTHHmmssZ".
                expires = expires.replaceAll(" ", "T");
                expires = expires.replaceAll(":", "");
                expires = expires.replaceAll("-", "");
                expires += "Z";
                // The frequency match ignores case; an unknown frequency leaves the rule empty.
                if (frequency.toLowerCase().equalsIgnoreCase("daily")) {
                    sbt.append("FREQ=DAILY;INTERVAL=" + interval + ";UNTIL=" + expires);
                } else if (frequency.toLowerCase().equalsIgnoreCase("weekly")) {
                    sbt.append("FREQ=WEEKLY;");
                    // Weekday digits are mapped by plain text replacement, 1 to MO through 7 to
                    // SU, e.g. daysInWeek "1,3" becomes "BYDAY=MO,WE;".
                    String days = "BYDAY=" + daysInWeek + ";";
                    days = days.replace("1", "MO");
                    days = days.replace("2", "TU");
                    days = days.replace("3", "WE");
                    days = days.replace("4", "TH");
                    days = days.replace("5", "FR");
                    days = days.replace("6", "SA");
                    days = days.replace("7", "SU");
                    sbt.append(days);
                    sbt.append("INTERVAL=" + interval + ";UNTIL=" + expires);
                } else if (frequency.toLowerCase().equalsIgnoreCase("monthly")) {
                    sbt.append("FREQ=MONTHLY;");
                    sbt.append("BYMONTHDAY=" + daysInMonth + ";");
                    sbt.append("INTERVAL=" + interval + ";UNTIL=" + expires);
                } else if (frequency.toLowerCase().equalsIgnoreCase("yearly")) {
                    sbt.append("FREQ=YEARLY;");
                    sbt.append("BYMONTH=" + monthsInYear + ";");
                    sbt.append("INTERVAL=" + interval + ";UNTIL=" + expires);
                }
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            // Both times start at now. Both strings are parsed before either field is set, so if
            // either parse fails, both times stay at now.
            long startMillis = new Date().getTime();
            long endMillis = new Date().getTime();
            try {
                
                // start and end must match this pattern and are read in the device's default time
                // zone.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = formatter.parse(start);
                Date date2 = formatter.parse(end);
                GregorianCalendar greCalendar = new GregorianCalendar();
                greCalendar.setTime(date);
                startMillis = greCalendar.getTimeInMillis();// 改为起始时间的millis
                GregorianCalendar greCalendar2 = new GregorianCalendar();
                greCalendar2.setTime(date2);
                endMillis = greCalendar2.getTimeInMillis();// 改为结束时间的millis
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            
            // parseBoolean is true only for "true" in any case; any other text, or null, means not
            // all-day.
            boolean allDayB = Boolean.parseBoolean(allday);
            
            Intent intent = null;
            // Devices below Ice Cream Sandwich get ACTION_EDIT instead; both intents carry the
            // same event extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                intent = new Intent(Intent.ACTION_INSERT);
            } else {
                intent = new Intent(Intent.ACTION_EDIT);
            }
            // The extras prefill the calendar app's event screen; the user still confirms the
            // event there.
            intent.setType("vnd.android.cursor.item/event").putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis).putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, allDayB)
                    .putExtra(CalendarContract.Events.TITLE, summary).putExtra(CalendarContract.Events.DESCRIPTION, description)
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, location).putExtra(CalendarContract.Events.RRULE, sbt.toString());
            webView.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void addpicture(String data) {
        // The lock covers only creating and starting the thread; the picture is saved on the new
        // thread after the lock is released.
        synchronized (this) {
            Thread thread = new ImageSaveThread(this, data);
            // The name marks the thread as started from the script bridge, which helps when
            // reading thread dumps.
            thread.setName("[JavascriptInterface] storePicture");
            thread.start();
            
        }
    }
    
    @Override
    public void addbookmark(String data) {
        // The raw payload goes straight to the activity's runInBackground.
        webView.runInBackground(data);
    }
    
    @Override
    public void loadsdkinfo(String data) {
        LogUtil.addLog("browserView loadsdkinfo");
        if (null != webView.adWebView) {
            // The ad web view gets the static ad entity before message 2 is posted, so the handler
            // runs with the data already set.
            webView.adWebView.setmData(LibWebView.adEntity);
        }
        if (null != webView.uiHandler) {
            webView.uiHandler.sendEmptyMessage(2);
        }
    }
    
    // opens a stream on the given address with a GET request; null unless the status is 200
    static InputStream downloadStream(WebOldSdkListener listener, String url) throws IOException {
        InputStream stream = null;
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        // "Connection: close" asks the server to end the connection after this one request.
        get.addHeader("Connection", "close");
        HttpResponse response = client.execute(get);
        // On a non-200 status, the client's connections are shut down and null is returned. On
        // 200, the connection stays open for the returned stream, which the caller owns. Network
        // failures from execute are thrown to the caller. The listener argument is not used.
        if (response.getStatusLine().getStatusCode() == 200) {
            HttpEntity entity = response.getEntity();
            stream = entity.getContent();
        } else {
            client.getConnectionManager().shutdown();
        }
        return stream;
    }
}
