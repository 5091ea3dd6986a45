package com.solrelia.module.lib.adview;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.solrelia.module.lib.util.LibUtil;
import com.solrelia.module.lib.util.WebViewEventSender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the page in an AdViewContainer about SDK events. Each call is one event of
 * WebViewEventSender; the landing-page events, which it has none for, are sent here as 21 (open),
 * 22 (finished), 23 (closed) and 27 (jump). Nothing is sent unless the page counts by script.
 */
public final class AdViewEvents {
    private AdViewContainer container;
    private boolean isJsCount;
    private WebViewEventSender sender;

    AdViewEvents(AdViewContainer container, boolean isJsCount) {
        this.container = container;
        this.isJsCount = isJsCount;
        this.sender = new WebViewEventSender(container, isJsCount);
    }

    // transition and rotation in the banner layout
    public final void startTransition(AdViewContainer view, int transition, int transitionResult) {
        sender.reportAnimationStart(view, transition, transitionResult);
    }

    public final void endTransition(AdViewContainer view, int transition, int transitionResult) {
        sender.reportAnimationEnd(view, transition, transitionResult);
    }

    public final void startRotation() {
        sender.reportWebViewReady();
    }

    public final void onAdClosed(boolean clickClose) {
        sender.reportClose(clickClose);
    }

    public final void onAdClosed() {
        sender.reportClose(false);
    }

    public final void close() {
        sender.reportClose(false);
    }

    /**
     * The container leaves the layout: its page stops and the WebView is freed.
     */
    public final void release() {
        container.stopLoading();
        container.destroy();
    }

    // page
    public final void onPageStarted(WebView view) {
        sender.reportWebViewShow(view);
    }

    public final void attachWebView(WebView view) {
        sender.reportWebViewShow(view);
    }

    public final void onReceivedError(String description) {
        sender.reportLoadError(description);
    }

    public final void onPageError(String description) {
        sender.reportLoadError(description);
    }

    public final void showError(String description) {
        sender.reportLoadError(description);
    }

    // shown
    public final void reportShow(ViewGroup view, String sid, String type) {
        sender.reportWebViewShowWithSession(view, sid, type);
    }

    public final void onAdShow(ViewGroup view, String sid, String type) {
        sender.reportWebViewShowWithSession(view, sid, type);
    }

    public final void onAdLoaded(ViewGroup view, String sid, String type) {
        sender.reportWebViewShowWithSession(view, sid, type);
    }

    public final void onAdShown() {
        sender.reportAdShown();
    }

    public final void startVideo() {
        sender.reportVideoStart();
    }

    // touches
    public final void onTouchDown(float x, float y, String sid, String type) {
        sender.reportTouchDown(x, y, sid, type);
    }

    public final void trackTouchDown(float x, float y, String sid, String type) {
        sender.reportTouchDown(x, y, sid, type);
    }

    public final void handleTouchDown(float x, float y, String sid, String type) {
        sender.reportTouchDown(x, y, sid, type);
    }

    public final void onTouchUp(float x, float y, String sid, String type) {
        sender.reportTouchUp(x, y, sid, type);
    }

    public final void trackTouchUp(float x, float y, String sid, String type) {
        sender.reportTouchUp(x, y, sid, type);
    }

    public final void handleTouchUp(float x, float y, String sid, String type) {
        sender.reportTouchUp(x, y, sid, type);
    }

    // clicks: the opened url
    public final void reportClick(String url, String sid, String type) {
        sender.reportAdOpenUrl(url, sid, type);
    }

    public final void onAdClick(String url, String sid, String type) {
        sender.reportAdOpenUrl(url, sid, type);
    }

    public final void onClickUrl(String url, String sid, String type) {
        sender.reportAdOpenUrl(url, sid, type);
    }

    // clicks: position and click state
    public final void reportClick(String position, String sid, String type, String clickState) {
        sender.reportTwoClick(position, sid, type, clickState);
    }

    public final void reportAction(String position, String sid, String type, String clickState) {
        sender.reportTwoClick(position, sid, type, clickState);
    }

    public final void trackClick(String position, String sid, String type, String clickState) {
        sender.reportTwoClick(position, sid, type, clickState);
    }

    public final void onConfirmClick(String position, String sid, String type, String clickState) {
        sender.reportTwoClick(position, sid, type, clickState);
    }

    // clicks: how the click opened (browser type)
    public final void setClickType(int openType) {
        sender.reportOpenBrowser(openType);
    }

    public final void reportState(int openType) {
        sender.reportOpenBrowser(openType);
    }

    public final void onAdClicked(int openType) {
        sender.reportOpenBrowser(openType);
    }

    public final void trackClick(int openType) {
        sender.reportOpenBrowser(openType);
    }

    public final void reportDownload(int openType) {
        sender.reportOpenBrowser(openType);
    }

    // download prompt
    public final void reportInstall(String sid, String type, String appName, String installType) {
        sender.reportAppInstall(sid, type, appName, installType);
    }

    public final void onDownloadPrompt(String sid, String type, String appName, String installType) {
        sender.reportAppInstall(sid, type, appName, installType);
    }

    /** The download prompt's state, as the caller numbers it. */
    public final void sendState(String state) {
        sender.reportDownloadState(state);
    }

    public final void reportDialogAction(String state) {
        sender.reportDownloadState(state);
    }

    public final void trackAction(String state) {
        sender.reportDownloadState(state);
    }

    public final void trackDialogClick(String state) {
        sender.reportDownloadState(state);
    }

    public final void trackDialogClose() {
        sender.reportDownloadState("2");
    }

    // waiting and cancel
    public final void setWaiting(boolean wait) {
        sender.reportWait(wait);
    }

    public final void onWait(boolean wait) {
        sender.reportWait(wait);
    }

    public final void cancel() {
        sender.reportAdDismissed();
    }

    public final void onCancel() {
        sender.reportAdDismissed();
    }

    // the in-app landing page
    public final void openBrowser() {
        sendEvent(21);
    }

    public final void onBrowserOpen() {
        sendEvent(21);
    }

    public final void browserFinish() {
        sendEvent(22);
    }

    public final void onBrowserFinish() {
        sendEvent(22);
    }

    public final void browserClose() {
        sendEvent(23);
    }

    public final void onBrowserClose() {
        sendEvent(23);
    }

    public final void browserJump() {
        sendEvent(27);
    }

    public final void onBrowserJump() {
        sendEvent(27);
    }

    private void sendEvent(int eventValue) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventValue", eventValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibUtil.sendEventToWebView(container, jsonObject, isJsCount);
    }
}
