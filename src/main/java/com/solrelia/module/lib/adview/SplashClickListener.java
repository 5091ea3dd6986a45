/*
 * Handles a tap on the splash image by cancelling the pending timeout and starting the action that
 * the cached link settings describe. For adType 9, 27, 45, 48 or 54 the action comes from
 * linkType, for adType 2000 from laType, and any other adType only cancels the timer. Most actions
 * call reportClick and then scheduleDelayedClose, so the click is counted once and a close follows
 * three seconds later. The web view paths skip the delayed close. An exception that no branch
 * catches ends in the outer catch, which logs it and sends message 5 to the splash handler.
 */
package com.solrelia.module.lib.adview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.solrelia.module.lib.adapter.AdHelper;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibUtilTool;

final class SplashClickListener implements View.OnClickListener {
    private SplashAd splash;

    SplashClickListener(SplashAd splash) {
        this.splash = splash;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Cancelling stops SplashTimeoutTask from sending message 5. A second tap cancels the
            // same timer again, which has no further effect.
            if (this.splash.timer != null && this.splash.timerTask != null) {
                this.splash.timer.cancel();
            }

            Uri uri = Uri.parse(this.splash.linkUrl);
            Intent intent;
            switch (this.splash.adType) {
                case 9:
                case 27:
                case 45:
                case 48:
                case 54:
                    switch (this.splash.linkType) {
                        case 1:
                            // The web view path reports the click but schedules no close. Only if
                            // starting it throws does it fall back to openInBrowser plus the delayed
                            // close.
                            try {
                                Intent webIntent = new Intent(this.splash.activity, LibWebView.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("link", this.splash.linkUrl);
                                bundle.putString("sendClickSingleton", "");
                                bundle.putBoolean("isSplash", true);
                                webIntent.putExtras(bundle);
                                this.splash.activity.startActivity(webIntent);
                                this.splash.reportClick();
                                return;
                            } catch (Exception e) {
                                AdHelper.openInBrowser(this.splash.activity, this.splash.configInterface.getLibConfigCenter().adsMogoConfigDataList.getCurConfigData().getJsUrls(), this.splash.linkUrl);
                                this.splash.reportClick();
                                this.splash.scheduleDelayedClose();
                                return;
                            }
                        // Starts the download with promptInstall 0 and an empty package name,
                        // unlike laType 2, which passes both stored values.
                        case 2:
                            LibUtilTool.startDownload(0, this.splash.linkUrl, this.splash.appName, this.splash.activity, "", "", "","",this.splash.configInterface.getLibConfigCenter().adsMogoConfigDataList.getCurConfigData().getJsUrls());
                            this.splash.reportClick();
                            this.splash.scheduleDelayedClose();
                            return;
                        // The link is used as the dialer URI without checking it. If no activity
                        // can take it, startActivity throws into the outer catch, and the click is
                        // neither reported nor followed by a close.
                        case 3:
                            intent = new Intent(Intent.ACTION_DIAL, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.splash.activity.startActivity(intent);
                            this.splash.reportClick();
                            this.splash.scheduleDelayedClose();
                            return;
                        // setDataAndType sets the same link again but adds the video MIME type, so
                        // a video player is chosen; linkType 5 does the same with audio.
                        case 4:
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.splash.linkUrl));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(Uri.parse(this.splash.linkUrl),
                                    "video/*");
                            this.splash.activity.startActivity(intent);
                            this.splash.reportClick();
                            this.splash.scheduleDelayedClose();
                            return;
                        case 5:
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.splash.linkUrl));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(Uri.parse(this.splash.linkUrl),
                                    "audio/*");
                            this.splash.activity.startActivity(intent);
                            this.splash.reportClick();
                            this.splash.scheduleDelayedClose();
                            return;
                        // Opens the link through openInBrowser with the current config's JS URL
                        // list; a failure here goes to the outer catch.
                        case 6:
                            AdHelper.openInBrowser(this.splash.activity, this.splash.configInterface.getLibConfigCenter().adsMogoConfigDataList.getCurConfigData().getJsUrls(), this.splash.linkUrl);
                            this.splash.reportClick();
                            this.splash.scheduleDelayedClose();
                            return;
                        // A link containing "://" is viewed as a URI; any other link launches the
                        // app named by pkgName. A null launch intent for a package that is not
                        // installed throws on addFlags, shows only a toast, and the click is still
                        // reported.
                        case 7:
                            try {
                                if(this.splash.linkUrl.contains("://")) {
                                    Intent urlIntent = new Intent();
                                    urlIntent.setAction(Intent.ACTION_VIEW);
                                    urlIntent.setData(uri);
                                    urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    this.splash.activity.startActivity(urlIntent);
                                }else{
                                    Intent packIntent = this.splash.activity.getPackageManager().getLaunchIntentForPackage(this.splash.pkgName);
                                    packIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    this.splash.activity.startActivity(packIntent);

                                }
                            } catch (Exception e) {
                                L.w("AdsMOGO SDK", "onclick open activity err:" + e);
                                Toast.makeText(this.splash.activity, "打开应用失败",Toast.LENGTH_SHORT).show();
                            }
                            this.splash.reportClick();
                            this.splash.scheduleDelayedClose();
                            return;
                        // Other linkType values, including the stored default 0, view the link
                        // directly. A null or empty link returns without reporting or closing.
                        default:
                            if (this.splash.linkUrl != null && !this.splash.linkUrl.equals("")) {
                                intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(this.splash.linkUrl));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                this.splash.activity.startActivity(intent);
                                this.splash.reportClick();
                                this.splash.scheduleDelayedClose();
                                return;
                            }
                            return;
                    }
                // Not reached from the inner switch, because every linkType branch returns.
                case 2000:
                    // A failure to start here goes to the outer catch; laType 4 sends the same
                    // intent but catches its own failure.
                    if (this.splash.laType == 1) {
                        intent = new Intent(Intent.ACTION_SENDTO, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.splash.activity.startActivity(intent);
                        this.splash.reportClick();
                        this.splash.scheduleDelayedClose();
                        return;
                    } else if (this.splash.laType == 2) {
                        // Unlike linkType 2, this passes the stored promptInstall and pkgName to
                        // startDownload.
                        LibUtilTool.startDownload(this.splash.promptInstall, this.splash.linkUrl, this.splash.appName, this.splash.activity, this.splash.pkgName, "", "", "",this.splash.configInterface.getLibConfigCenter().adsMogoConfigDataList.getCurConfigData().getJsUrls());
                        this.splash.reportClick();
                        this.splash.scheduleDelayedClose();
                        return;
                    } else if (this.splash.laType == 3) {
                        L.d("AdsMOGO SDK", " La_type : 3");
                        // Same web view path as linkType 1, plus NEW_TASK and the title. If both
                        // the web view and openInBrowser fail, neither a click nor a close follows.
                        try {
                            Intent webIntent = new Intent(this.splash.activity, LibWebView.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("link", this.splash.linkUrl);
                            bundle.putString("mogo_title", this.splash.appName);
                            bundle.putString("sendClickSingleton", "");
                            bundle.putBoolean("isSplash", true);
                            webIntent.putExtras(bundle);
                            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.splash.activity.startActivity(webIntent);
                            this.splash.reportClick();
                            return;
                        } catch (Exception e) {
                            try {
                                AdHelper.openInBrowser(this.splash.activity, this.splash.configInterface.getLibConfigCenter().adsMogoConfigDataList.getCurConfigData().getJsUrls(), this.splash.linkUrl);
                                this.splash.reportClick();
                                this.splash.scheduleDelayedClose();
                                return;
                            } catch (Exception openError) {
                                L.e("AdsMOGO SDK", "s2s startActivity err:" + openError);
                                return;
                            }
                        }
                    } else if (this.splash.laType == 4) {
                        // Same send intent as laType 1, but a failed start is only logged, and the
                        // click is still reported and the close scheduled.
                        try {
                            intent = new Intent(Intent.ACTION_SENDTO, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.splash.activity.startActivity(intent);
                        } catch (Exception e) {
                            L.e("AdsMOGO SDK", "Can't sms:" + e);
                        }
                        this.splash.reportClick();
                        this.splash.scheduleDelayedClose();
                        return;
                    } else if (this.splash.laType == 5) {
                        L.e("AdsMOGO SDK", uri + "\u3000");
                        // Unlike linkType 3, a dialer failure is caught here, so the click is
                        // reported and the close follows anyway.
                        try {
                            intent = new Intent(Intent.ACTION_DIAL, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.splash.activity.startActivity(intent);
                        } catch (Exception e) {
                            L.e("AdsMOGO SDK", " Can't call:" + e);
                        }
                        this.splash.reportClick();
                        this.splash.scheduleDelayedClose();
                        return;
                    } else if (this.splash.laType == 7) {
                        try {
                            // An openInBrowser failure is only logged, and the click still counts.
                            AdHelper.openInBrowser(this.splash.activity, this.splash.configInterface.getLibConfigCenter().adsMogoConfigDataList.getCurConfigData().getJsUrls(), this.splash.linkUrl);
                        } catch (Exception e) {
                            L.e("AdsMOGO SDK", "s2s startActivity err:" + e);
                        }
                        this.splash.reportClick();
                        this.splash.scheduleDelayedClose();
                        return;
                    } else if (this.splash.laType == 10) {
                        Intent i;
                        // The suffix match ignores case, so ".MP3" and ".mp3" both open an audio
                        // player. Any other link goes to openInBrowser.
                        if (this.splash.linkUrl.toLowerCase().endsWith(".mp3")) {
                            i = new Intent(Intent.ACTION_VIEW);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setDataAndType(Uri.parse(this.splash.linkUrl), "audio/*");
                            this.splash.activity.startActivity(i);
                            this.splash.reportClick();
                        } else if (this.splash.linkUrl.toLowerCase().endsWith(".mp4")) {
                            i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.setDataAndType(uri, "video/*");
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.splash.activity.startActivity(i);
                            this.splash.reportClick();
                        } else {
                            AdHelper.openInBrowser(this.splash.activity, this.splash.configInterface.getLibConfigCenter().adsMogoConfigDataList.getCurConfigData().getJsUrls(), this.splash.linkUrl);
                            this.splash.reportClick();
                        }
                        this.splash.scheduleDelayedClose();
                        return;
                    } else if (this.splash.laType == 11) {
                        // Same logic as linkType 7: a "://" link is viewed as a URI, any other
                        // link launches pkgName's app, and a failure gives only a toast.
                        try {
                            if(this.splash.linkUrl.contains("://")) {
                                Intent urlIntent = new Intent();
                                urlIntent.setAction(Intent.ACTION_VIEW);
                                urlIntent.setData(uri);
                                urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                this.splash.activity.startActivity(urlIntent);
                            }else{
                                Intent packIntent = this.splash.activity.getPackageManager().getLaunchIntentForPackage(this.splash.pkgName);
                                packIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                this.splash.activity.startActivity(packIntent);

                            }
                        } catch (Exception e) {
                            L.w("AdsMOGO SDK", "onclick open activity err:" + e);
                            Toast.makeText(this.splash.activity, "打开应用失败",Toast.LENGTH_SHORT).show();
                        }
                        this.splash.reportClick();
                        this.splash.scheduleDelayedClose();
                        return;
                    } else {
                        // Any other laType, including the stored default 0, views the link without
                        // NEW_TASK, which starting from an Activity allows; a failure goes to the
                        // outer catch.
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        this.splash.activity.startActivity(intent);
                        this.splash.reportClick();
                        this.splash.scheduleDelayedClose();
                        return;
                    }
                // For these adType values nothing runs after the cancel above, so neither the
                // timeout message nor a delayed close follows the tap.
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e("AdsMOGO SDK", "click splash error:", e);
            Message msg = new Message();
            msg.what = 5;
            this.splash.handler.sendMessage(msg);
        }
    }
}
