package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.solrelia.module.lib.splash.LibSplash;
import com.solrelia.module.lib.splash.LibSplashListener;
import com.solrelia.module.lib.util.LibSplashMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The example app's launch screen: a splash ad in its box until the splash closes. */
public class SplashActivity extends Activity {

    static final List<String> heard = new CopyOnWriteArrayList<String>();
    FrameLayout box;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        box = new FrameLayout(this);
        setContentView(box);
        final LibSplash splash = new LibSplash(this, "splash-house", box, 320, 480, LibSplashMode.FULLSCREEN);
        splash.setLibSplashListener(new LibSplashListener() {
            public void onSplashClickAd(String name) {
                heard.add("click");
            }

            public void onSplashRealClickAd(String name) {
            }

            public void onSplashError(String message) {
                heard.add("error " + message);
            }

            public void onSplashSucceed() {
                heard.add("shown");
            }

            public void onSplashClose() {
                heard.add("close");
                splash.hideSplash();
            }
        });
    }
}
