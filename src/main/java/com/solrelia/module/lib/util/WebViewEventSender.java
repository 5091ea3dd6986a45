/*
 * Builds small JSON event objects describing WebView display, animation, touch, ad, video and
 * download events, and hands each one to LibUtil.sendEventToWebView with the WebView and flag held
 * by the instance. Every report method follows the same order: create a JSONObject, put an integer
 * eventValue and the event-specific fields, print any JSONException, then send. So a failed put
 * still sends whatever fields were added before it. Layout parameters are only measured; the event
 * always goes to the WebView given to the constructor.
 */
package com.solrelia.module.lib.util;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView事件发送封装类
 * 封装所有向WebView发送事件的方法
 */
public final class WebViewEventSender {
    
    /**
     * Destination of every send. It can be a different view from the layout arguments that the
     * report methods measure.
     */
    private WebView webView;
    /**
     * Passed unchanged to each LibUtil.sendEventToWebView call and not read anywhere else here.
     */
    private boolean reportEnabled;
    
    /**
     * 构造函数
     * @param webView WebView实例
     * @param reportEnabled 随事件一起传给LibUtil的标志
     */
    public WebViewEventSender(WebView webView, boolean reportEnabled) {
        this.webView = webView;
        this.reportEnabled = reportEnabled;
    }
    
    /**
     * 发送WebView显示事件(事件标识1)
     * @param layout WebView
     */
    public final void reportWebViewShow(WebView layout) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventValue", 1);
            // Width and height are joined with '*'. A 320 by 50 view gives "320*50"; a view not
            // yet laid out gives "0*0".
            jsonObject.put("webviewFrame", layout.getWidth() + "*" + layout.getHeight());
            // A WebView is a ViewGroup, so it can be passed here. The code is sent as a string, so
            // a visible view gives "1" rather than the number 1.
            jsonObject.put("webviewHidden", getVisibilityState(layout) + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if a put above failed, with only the fields added before the failure.
        LibUtil.sendEventToWebView(webView, jsonObject, reportEnabled);
    }
    
    /**
     * 发送WebView显示事件(带sessionId和type参数, 事件标识2)
     * @param layout WebView容器
     * @param sessionId 会话ID
     * @param type 类型
     */
    public final void reportWebViewShowWithSession(ViewGroup layout, String sessionId, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventValue", 2);
            // Measured from the container, not from the WebView that receives the event.
            jsonObject.put("webviewFrame", layout.getWidth() + "*" + layout.getHeight());
            jsonObject.put("webviewHidden", getVisibilityState(layout) + "");
            // org.json removes a key whose value is null, so a null sessionId or type leaves that
            // field out instead of sending null.
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibUtil.sendEventToWebView(webView, jsonObject, reportEnabled);
    }
    
    /**
     * 加载错误通知(事件标识3)
     * @param loadErrorMsg 错误信息
     */
    public final void reportLoadError(String loadErrorMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventValue", 3);
            // A null message leaves loadErrorMsg out, and the event carries only its id.
            jsonObject.put("loadErrorMsg", loadErrorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibUtil.sendEventToWebView(webView, jsonObject, reportEnabled);
    }
    
    /**
     * WebView就绪通知(事件标识26)
     */
    public final void reportWebViewReady() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Carries only the event id, with no view measurements.
            jsonObject.put("eventValue", 26);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibUtil.sendEventToWebView(webView, jsonObject, reportEnabled);
    }
    
    /**
     * 动画开始(事件标识4)
     * @param layout WebView
     * @param animationType 动画类型
     * @param animationEnhanceType 动画增强类型
     */
    public final void reportAnimationStart(WebView layout, int animationType, int animationEnhanceType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventValue", 4);
            // Same "width*height" format as the show events, but no visibility field is added.
            jsonObject.put("webviewFrame", layout.getWidth() + "*" + layout.getHeight());
            jsonObject.put("animationType", animationType);
            jsonObject.put("animationEnhanceType", animationEnhanceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibUtil.sendEventToWebView(webView, jsonObject, reportEnabled);
    }
    
    /**
     * 动画结束(事件标识5)
     * @param layout WebView
     * @param animationType 动画类型
     * @param animationEnhanceType 动画增强类型
     */
    public final void reportAnimationEnd(WebView layout, int animationType, int animationEnhanceType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventValue", 5);
            jsonObject.put("webviewFrame", layout.getWidth() + "*" + layout.getHeight());
            jsonObject.put("animationType", animationType);
            jsonObject.put("animationEnhanceType", animationEnhanceType);
            // getLocationOnScreen fills [x, y] for the view's top-left corner in screen pixels. A
            // view at 0, 1200 gives "0,1200".
            int[] location = new int[2];
            layout.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            jsonObject.put("adPosition", x + "," + y);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibUtil.sendEventToWebView(webView, jsonObject, reportEnabled);
    }
    
    /**
     * 等待状态(事件标识6)
     * @param iswait 为true时iswait为1，否则为2
     */
    public final void reportWait(boolean iswait) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventValue", 6);
            // Encoded as a number, not a boolean, so false is sent as 2 rather than 0.
            jsonObject.put("iswait", iswait ? 1 : 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibUtil.sendEventToWebView(webView, jsonObject, reportEnabled);
    }
    
    /**
     * 广告展示(事件标识7)
     */
    public final void reportAdShown() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Carries only the event id; the ad-lifecycle events 15, 17, 18, 19 and 20 below
            // follow the same one-field pattern.
            jsonObject.put("eventValue", 7);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibUtil.sendEventToWebView(webView, jsonObject, reportEnabled);
    }
    
    /**
     * 触摸(按下)(事件标识8)
     * @param x 触摸横坐标
     * @param y 触摸纵坐标
     * @param sessionId 会话ID
     * @param type 类型
     */
    public final void reportTouchDown(float x, float y, String sessionId, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventValue", 8);
            // Floats use Java's string form, so x=12 and y=40.5 give "12.0,40.5".
            jsonObject.put("touchPosition", x + "," + y);
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibUtil.sendEventToWebView(webView, jsonObject, reportEnabled);
    }
    
    /**
     * 触摸(抬起)(事件标识9)
     * @param x 触摸横坐标
     * @param y 触摸纵坐标
     * @param sessionId 会话ID
     * @param type 类型
     */
    public final void reportTouchUp(float x, float y, String sessionId, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventValue", 9);
            // Same format as touch-down; only the event id differs.
            jsonObject.put("touchPosition", x + "," + y);
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibUtil.sendEventToWebView(webView, jsonObject, reportEnabled);
    }
    
    /**
     * 双击(事件标识11)
     * @param pocition 双击坐标
     * @param sessionId 会话ID
     * @param type 类型
     * @param twoClickState 双击状态
     */
    public final void reportTwoClick(String pocition, String sessionId, String type, String twoClickState) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventValue", 11);
            // The position string is sent as given, unlike the touch events, which format two
            // floats here.
            jsonObject.put("touchPosition", pocition);
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("type", type);
            jsonObject.put("twoClickState", twoClickState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibUtil.sendEventToWebView(webView, jsonObject, reportEnabled);
    }
    
    /**
     * 安装(事件标识12)
     * @param sessionId 会话ID
     * @param type 类型
     * @param dName 包名
     * @param appInstallType 安装方式
     */
    public final void reportAppInstall(String sessionId, String type, String dName, String appInstallType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventValue", 12);
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("type", type);
            // Null arguments drop their keys, so the receiver must tolerate missing dName or
            // appInstallType.
            jsonObject.put("dName", dName);
            jsonObject.put("appInstallType", appInstallType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibUtil.sendEventToWebView(webView, jsonObject, reportEnabled);
    }
    
    /**
     * WebView跳转事件(事件标识13)
     * @param adOpenUrl 跳转url
     * @param sessionId 会话ID
     * @param type 类型
     */
    public final void reportAdOpenUrl(String adOpenUrl, String sessionId, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventValue", 13);
            // A null URL omits adOpenUrl rather than sending an empty value.
            jsonObject.put("adOpenUrl", adOpenUrl);
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibUtil.sendEventToWebView(webView, jsonObject, reportEnabled);
    }
    
    /**
     * 关闭事件(事件标识14)
     * @param clickClose 为true时closeType为1，否则为2
     */
    public final void reportClose(boolean clickClose) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventValue", 14);
            // Encoded as a number, so false is sent as 2 rather than 0.
            jsonObject.put("closeType", clickClose ? 1 : 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibUtil.sendEventToWebView(webView, jsonObject, reportEnabled);
    }
    
    /**
     * 广告关闭(事件标识15)
     */
    public final void reportAdDismissed() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventValue", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibUtil.sendEventToWebView(webView, jsonObject, reportEnabled);
    }
    
    /**
     * 打开浏览器(事件标识16)
     * @param openBrowserType 打开方式
     */
    public final void reportOpenBrowser(int openBrowserType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventValue", 16);
            // Stored as a JSON number, not a string.
            jsonObject.put("openBrowserType", openBrowserType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibUtil.sendEventToWebView(webView, jsonObject, reportEnabled);
    }
    
    /**
     * 视频开始(事件标识17)
     */
    public final void reportVideoStart() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventValue", 17);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibUtil.sendEventToWebView(webView, jsonObject, reportEnabled);
    }
    
    /**
     * 视频结束(事件标识18)
     */
    public final void reportVideoEnd() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventValue", 18);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibUtil.sendEventToWebView(webView, jsonObject, reportEnabled);
    }
    
    /**
     * 奖励发放(事件标识19)
     */
    public final void reportRewardGranted() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventValue", 19);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibUtil.sendEventToWebView(webView, jsonObject, reportEnabled);
    }
    
    /**
     * 广告异常(事件标识20)
     */
    public final void reportAdError() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventValue", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibUtil.sendEventToWebView(webView, jsonObject, reportEnabled);
    }
    
    /**
     * 下载状态改变(事件标识28)
     * @param isDownLoad 下载状态(数字字符串)
     */
    public final void reportDownloadState(String isDownLoad) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventValue", 28);
            // "2" becomes 2. A null or non-numeric string throws NumberFormatException, which the
            // JSONException catch does not handle, so the exception leaves the method and nothing
            // is sent.
            jsonObject.put("isDownLoad", Integer.parseInt(isDownLoad));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibUtil.sendEventToWebView(webView, jsonObject, reportEnabled);
    }
    
    /**
     * 获取控件可见状态
     * @param layout WebView容器
     * @return 可见为1，不可见或隐藏为2，其它为0
     */
    private static int getVisibilityState(android.view.ViewGroup layout) {
        // Stays 0 only when getVisibility returns something other than the three View constants.
        int intstate = 0;
        switch (layout.getVisibility()) {
        case View.VISIBLE:
            intstate = 1;
            break;
        // INVISIBLE and GONE both map to 2, so the receiver cannot tell them apart.
        case View.INVISIBLE:
            intstate = 2;
            break;
        case View.GONE:
            intstate = 2;
            break;
        default:
            break;
        }
        return intstate;
    }
}
