/*
 * Mutable holder that DownloadTask fills and sends to DownloadHandler as Message.obj. It bundles
 * one download's URLs, package name, notification objects and file locations. Fields are set after
 * construction and none are validated.
 */
package com.solrelia.module.lib.controller.service;

import android.app.Notification;

import java.io.File;

final class DownloadInfo {
    private String downloadUrl;
    private String checkUrl;
    private String iconUrl;
    private String reportUrl;
    private String packageName;
    /**
     * Defaults to 0; the handler passes it unchanged to installAfterDownload.
     */
    private int retryCount = 0;
    // 普通通知
    Notification notification;
    // 通过反射调用的通知构建器类
    Class<?> builderClass;
    // 通知构建器实例
    Object builder;
    String appName;
    File saveDir;
    /**
     * Partial download file, which the handler renames to the final APK on completion.
     */
    File tempFile;

    /**
     * The service argument is not stored.
     */
    DownloadInfo(UpdateService updateService) {
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final void setDownloadUrl(String url) {
        downloadUrl = url;
    }

    public final String getCheckUrl() {
        return checkUrl;
    }

    public final void setCheckUrl(String url) {
        checkUrl = url;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final void setIconUrl(String url) {
        iconUrl = url;
    }

    public final String getReportUrl() {
        return reportUrl;
    }

    public final void setReportUrl(String url) {
        reportUrl = url;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String pkgName) {
        packageName = pkgName;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final void setRetryCount(int count) {
        retryCount = count;
    }
}
