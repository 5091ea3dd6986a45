package example;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelia.module.lib.adapter.LibBannerCustomEventPlatformAdapter;
import com.solrelia.module.lib.adapter.LibCustomEventPlatformEnum;
import com.solrelia.module.lib.adapter.LibInterstitialCustomEventPlatformAdapter;
import com.solrelia.module.lib.adview.LibLayout;
import com.solrelia.module.lib.controller.listener.LibListener;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.interstitial.LibInterstitial;
import com.solrelia.module.lib.interstitial.LibInterstitialListener;
import com.solrelia.module.lib.interstitial.LibInterstitialManager;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.natives.LibNative;
import com.solrelia.module.lib.natives.LibNativeAdInfo;
import com.solrelia.module.lib.natives.adapters.LibNativeCustomEventPlatformAdapter;
import com.solrelia.module.lib.natives.listener.LibNativeListener;
import com.solrelia.module.lib.util.LibAppUpdateRemind;
import com.solrelia.module.lib.ycm.android.ads.api.AdBannerListener;
import com.solrelia.module.lib.ycm.android.ads.api.AdView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The example host app: one screen that embeds each public start of the library, as an app does. */
public class HostActivity extends Activity {

    /** What the library told this app, in order ("banner-app: receive S2S", ...). */
    final List<String> heard = new CopyOnWriteArrayList<String>();
    LibLayout banner, houseBanner, customBanner, networkBanner, inAppBanner, platformBanner;
    LibInterstitial interstitial, video, richMedia, networkInterstitial;
    volatile List<LibNativeAdInfo> nativeAds;
    volatile String update;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        setContentView(screen);

        // Banners: S2S, house, the app's own adapter (custom event), a network, one opening its ads in the app, the
        // embedded platform through a type 21 ration and on its own.
        banner = banner(screen, "banner-app");
        houseBanner = banner(screen, "banner-house");
        customBanner = banner(screen, "banner-custom");
        networkBanner = banner(screen, "net-66");
        inAppBanner = banner(screen, "landing-banner");
        platformBanner = banner(screen, "ycm-app");
        AdView platform = new AdView(this, "ycm-banner", false, false);
        platform.setAdBannerListener(new AdBannerListener() {
            public void onReceiveAd(AdView view) {
                heard.add("ycm-banner: receive");
            }

            public void onFailedToReceiveAd(AdView view) {
                heard.add("ycm-banner: failed");
            }

            public void onClickBanner(AdView view) {
                heard.add("ycm-banner: click");
            }
        });
        screen.addView(platform);
        platform.start();

        // Interstitials: the default one, a rich-media one, a network's; the rewarded video plays in videoBox.
        LibInterstitialManager.setDefaultInitAppKey("itl-app");
        LibInterstitialManager.setInitActivity(this);
        FrameLayout videoBox = new FrameLayout(this);
        screen.addView(videoBox);
        LibInterstitialManager.setInitVideoViewGroup(videoBox);
        interstitial = LibInterstitialManager.shareInstance().defaultInterstitial();
        interstitial.setLibInterstitialListener(new InterstitialHeard("itl-app"));
        video = LibInterstitialManager.shareInstance().adsMogoVideoByAppKey("video-app");
        video.setLibInterstitialListener(new InterstitialHeard("video-app"));
        richMedia = new LibInterstitial(this, "rm-itl", false);
        richMedia.setLibInterstitialListener(new InterstitialHeard("rm-itl"));
        networkInterstitial = new LibInterstitial(this, "net-169", false);
        networkInterstitial.setLibInterstitialListener(new InterstitialHeard("net-169"));

        // Native ads.
        new LibNative(this, "native-app", new LibNativeListener() {
            public void onRequestNativeAdSuccess(List<LibNativeAdInfo> ads) {
                nativeAds = ads;
            }

            public void onRequestNativeAdFail(int type) {
                heard.add("native-app: failed " + type);
            }

            public Class<? extends LibNativeCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
                    LibCustomEventPlatformEnum platform) {
                return null;
            }
        }).loadAd();

        // The update reminder.
        new LibAppUpdateRemind(this, "update-app", info -> update = info.version + " (" + info.versionCode + ") at "
                + info.download_url).manualCheckUpdate();
    }

    private LibLayout banner(ViewGroup screen, String appId) {
        LibLayout layout = new LibLayout(this, appId);
        layout.setLibListener(new BannerHeard(appId));
        screen.addView(layout);
        return layout;
    }

    /** The app's own banner adapter, which a config names as a custom event (LibCustomEventPlatform_1). */
    public static class OwnBannerAdapter extends LibBannerCustomEventPlatformAdapter {
        public OwnBannerAdapter(LibConfigInterface configInterface, Ration ration) {
            super(configInterface, ration);
        }

        @Override
        public void startRequestBannerAd() {
            FrameLayout ad = new FrameLayout(getLibActivity());
            TextView text = new TextView(getLibActivity());
            text.setText("The app's own ad for " + getAPPID_1());
            ad.addView(text);
            addAdView(ad);
            notifyAdsmogoAdRequestAdSuccess();
        }

        @Override
        public void onFinishClearCache() {
        }
    }

    /** Records what a banner tells the app; hands the library the app's own adapter for custom event 1. */
    class BannerHeard implements LibListener {
        final String appId;

        BannerHeard(String appId) {
            this.appId = appId;
        }

        public void onInitFinish() {
            heard.add(appId + ": init");
        }

        public void onRequestAd(String name) {
            heard.add(appId + ": request " + name);
        }

        public void onReceiveAd(ViewGroup view, String name) {
            heard.add(appId + ": receive " + name);
        }

        public void onFailedReceiveAd() {
            heard.add(appId + ": failed");
        }

        public void onClickAd(String name) {
            heard.add(appId + ": click " + name);
        }

        public void onRealClickAd() {
        }

        public boolean onCloseAd() {
            heard.add(appId + ": close");
            return false;
        }

        public void onCloseMogoDialog() {
        }

        public Class<? extends LibBannerCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
                LibCustomEventPlatformEnum platform) {
            return platform == LibCustomEventPlatformEnum.LibCustomEventPlatform_1 ? OwnBannerAdapter.class : null;
        }
    }

    /** Records what an interstitial tells the app. */
    class InterstitialHeard implements LibInterstitialListener {
        final String appId;

        InterstitialHeard(String appId) {
            this.appId = appId;
        }

        public void onInitFinish() {
            heard.add(appId + ": init");
        }

        public void onShowInterstitialScreen(String name) {
            heard.add(appId + ": show " + name);
        }

        public void onInterstitialClickAd(String name) {
            heard.add(appId + ": click " + name);
        }

        public void onInterstitialRealClickAd(String name) {
        }

        public void onInterstitialCloseAd(boolean finished) {
            heard.add(appId + ": close");
        }

        public boolean onInterstitialClickCloseButton() {
            return false;
        }

        public boolean onInterstitialStaleDated(String id) {
            return false;
        }

        public void onVideoReward(String name, double reward) {
            heard.add(appId + ": reward " + reward);
        }

        public android.view.View onInterstitialGetView() {
            return null;
        }

        public Class<? extends LibInterstitialCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
                LibCustomEventPlatformEnum platform) {
            return null;
        }
    }
}
