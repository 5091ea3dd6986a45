// Stand-in for the video SDK's entry class that AirPushVideoAdapter drives by reflection: only the members it
// calls. enableSDK(…, true) caches an ad (onAdCached), runVideoAd() shows it in a dialog (onSmartWallAdShowing) and
// closing the dialog ends it (onSmartWallAdClosed); with nothing cached, runVideoAd() reports noAdAvailableListener.
package stubs.airpush;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class Prm {
    private final Activity activity;
    private final AdListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean cached;
    /** The dialog the last runVideoAd() showed. */
    public static Dialog shown;

    public Prm(Activity activity, AdListener listener, boolean caching) {
        this.activity = activity;
        this.listener = listener;
    }

    public void enableSDK(Context context, boolean enable) {
        cached = enable;
        if (enable) main.post(() -> listener.onAdCached("video"));
    }

    public void runVideoAd() {
        main.post(() -> {
            if (!cached) {
                listener.noAdAvailableListener();
                return;
            }
            cached = false;
            Dialog dialog = new Dialog(activity);
            TextView video = new TextView(activity);
            video.setText("Video ad");
            video.setBackgroundColor(Color.BLACK);
            video.setTextColor(Color.WHITE);
            dialog.setContentView(video);
            dialog.setOnDismissListener(d -> listener.onSmartWallAdClosed());
            dialog.show();
            shown = dialog;
            listener.onSmartWallAdShowing();
        });
    }
}
