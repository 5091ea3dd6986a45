package com.solrelia.module.lib.mriad.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelia.module.lib.mriad.controller.LibController.Dimensions;
import com.solrelia.module.lib.mriad.controller.LibController.PlayerProperties;
import com.solrelia.module.lib.mriad.controller.LibController.Properties;
import com.solrelia.module.lib.mriad.controller.LibUtilityController;
import com.solrelia.module.lib.mriad.util.LibPlayer;
import com.solrelia.module.lib.util.L;

import static com.solrelia.module.lib.natives.util.LibUtil.ADMOGO;

/**
 * WebView of a rich-media ad. The page reaches the controllers through the script bridge; the
 * view tells the page its state and reports the ad's life to the listener.
 */
public class LibRMWebView extends WebView
{

    /**
     * Events of the rich-media ad. The boolean callbacks return true when the listener has handled
     * the event itself, so the view skips its own handling.
     */
    public interface LibRmViewListener {
        boolean onDefaultClose();

        boolean onResizeClose();

        boolean onResize();

        boolean onExpandClose();

        boolean onExpand();

        void onAdSucceed();

        void onAdStop();

        void onAdStart();

        void onAdFailure();

        void handleRequest(String url);
    }

    /** The script object the bridge scripts define. */
    private static final String BRIDGE_OBJECT = "window.mogoview";
    /** Id of the layout around the player; PlayerCompletionListener removes it by this id. */
    static final int PLAYER_LAYOUT_ID = 102;

    private LibRmViewListener listener;
    private LibUtilityController utilityController;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean inline;
    private float density;
    private String state = "default";
    private boolean useCustomClose = false;
    private boolean adReadReported = false;
    private boolean audioPlaying = false;
    private boolean videoPlaying = false;

    private Dialog expandDialog;
    private ViewGroup defaultParent;
    private int defaultIndex;
    private ViewGroup.LayoutParams defaultParams;
    private int defaultWidth;
    private int defaultHeight;

    public LibRMWebView(Activity activity, LibRmViewListener listener, boolean inline) {
        super(activity);
        this.listener = listener;
        this.inline = inline;
        this.density = activity.getResources().getDisplayMetrics().density;
        getSettings().setJavaScriptEnabled(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        utilityController = new LibUtilityController(this, activity);
        setWebViewClient(new LibRMWebViewClient(this));
    }

    /** The page has loaded: send it its state, size and features. */
    final void onPageLoaded() {
        utilityController.init(density, inline ? "inline" : "interstitial", inline);
    }

    /** Runs script in the page; may be called from any thread. */
    public void injectJavaScript(final String js) {
        if (js == null) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:" + js);
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public void raiseError(String message, String action) {
        injectJavaScript(BRIDGE_OBJECT + ".fireErrorEvent(\"" + message + "\", \"" + action + "\");");
    }

    private void fireChangeEvent(String properties) {
        injectJavaScript(BRIDGE_OBJECT + ".fireChangeEvent({ " + properties + " });");
    }

    /**
     * The ad is ready (the page's activate call) or failed to load: reported to the listener once.
     */
    public void onRmAndAdRead(final boolean failed) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (adReadReported) {
                    return;
                }
                adReadReported = true;
                if (failed) {
                    listener.onAdFailure();
                } else {
                    listener.onAdSucceed();
                }
            }
        });
    }

    public boolean getUseCustomClose() {
        return useCustomClose;
    }

    public void setUseCustomClose(boolean useCustomClose) {
        this.useCustomClose = useCustomClose;
    }

    /** The interstitial holding the ad is shown. */
    public void onShowFull() {
        utilityController.onShowFull();
    }

    /** The interstitial holding the ad is closed. */
    public void onCloseFull() {
        state = "hidden";
        fireChangeEvent("state: 'hidden', viewable: false");
        utilityController.stopAllListeners();
    }

    /** Leaves the expanded or resized state, or closes the ad from the default state. */
    public void close() {
        L.d(ADMOGO, "LibRMWebView close, state: " + state);
        if ("expanded".equals(state)) {
            if (!listener.onExpandClose()) {
                closeExpanded();
            }
        } else if ("resized".equals(state)) {
            if (!listener.onResizeClose()) {
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params != null) {
                    params.width = defaultWidth;
                    params.height = defaultHeight;
                    setLayoutParams(params);
                }
            }
        } else if ("default".equals(state)) {
            if (!listener.onDefaultClose()) {
                setVisibility(View.GONE);
            }
            state = "hidden";
            fireChangeEvent("state: 'hidden'");
            return;
        } else {
            return;
        }
        state = "default";
        fireChangeEvent("state: 'default'");
        listener.onAdStart();
    }

    private void closeExpanded() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (expandDialog != null) {
            expandDialog.dismiss();
            expandDialog = null;
        }
        if (defaultParent != null) {
            defaultParent.addView(this, defaultIndex, defaultParams);
            defaultParent = null;
        }
    }

    /** Opens a link of the ad outside the view. */
    public void open(String url) {
        listener.handleRequest(url);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            raiseError("Cannot open " + url, "open");
        }
    }

    /**
     * Shows the ad over the whole screen in a dialog, at the given size (dp) or full screen, with a
     * close button unless the page draws its own.
     */
    public void expand(Dimensions dimensions, String url, Properties properties) {
        if (!"default".equals(state)) {
            return;
        }
        listener.onAdStop();
        if (properties.useCustomClose) {
            useCustomClose = true;
        }
        if (!listener.onExpand()) {
            defaultParent = (ViewGroup) getParent();
            if (defaultParent != null) {
                defaultIndex = defaultParent.indexOfChild(this);
                defaultParams = getLayoutParams();
                defaultParent.removeView(this);
            }
            FrameLayout content = new FrameLayout(getContext());
            View background = new View(getContext());
            if (properties.useBackground) {
                background.setBackgroundColor(Color.argb((int) (properties.backgroundOpacity * 255),
                        Color.red(properties.backgroundColor), Color.green(properties.backgroundColor),
                        Color.blue(properties.backgroundColor)));
            }
            background.setOnTouchListener(new BackgroundTouchListener(this));
            content.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int width = dimensions.width > 0 ? (int) (dimensions.width * density) : ViewGroup.LayoutParams.MATCH_PARENT;
            int height = dimensions.height > 0 ? (int) (dimensions.height * density) : ViewGroup.LayoutParams.MATCH_PARENT;
            content.addView(this, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
            if (!useCustomClose) {
                TextView closeButton = new TextView(getContext());
                closeButton.setText("X");
                closeButton.setTextColor(Color.WHITE);
                closeButton.setBackgroundColor(Color.argb(128, 0, 0, 0));
                closeButton.setGravity(Gravity.CENTER);
                closeButton.setOnClickListener(new CloseClickListener(this));
                int size = (int) (36 * density);
                content.addView(closeButton, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
            }
            expandDialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            expandDialog.setCancelable(false);
            expandDialog.setContentView(content);
            expandDialog.show();
            if (!TextUtils.isEmpty(url)) {
                loadUrl(url);
            }
        }
        state = "expanded";
        fireChangeEvent("state: 'expanded'");
    }

    /** Changes the ad's size in its place to the given width and height (dp). */
    public void resize(Dimensions dimensions) {
        if (!"default".equals(state) || dimensions.width <= 0 || dimensions.height <= 0) {
            raiseError("Cannot resize", "resize");
            return;
        }
        listener.onAdStop();
        if (!listener.onResize()) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params == null) {
                raiseError("Cannot resize", "resize");
                return;
            }
            defaultWidth = params.width;
            defaultHeight = params.height;
            params.width = (int) (dimensions.width * density);
            params.height = (int) (dimensions.height * density);
            setLayoutParams(params);
        }
        state = "resized";
        fireChangeEvent("state: 'resized', size: { width: " + dimensions.width + ", height: " + dimensions.height + " }");
    }

    /**
     * Plays a clip full screen over the window that holds the view; the view is hidden until
     * PlayerCompletionListener restores it.
     */
    public void playMedia(String url, PlayerProperties properties, boolean audio) {
        if (audioPlaying || videoPlaying || TextUtils.isEmpty(url)) {
            return;
        }
        ViewGroup root = (ViewGroup) getRootView();
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setId(PLAYER_LAYOUT_ID);
        layout.setBackgroundColor(Color.BLACK);
        layout.setOnTouchListener(new OverlayTouchListener(this));
        LibPlayer player = new LibPlayer(getContext());
        player.setPlayListener(new PlayerCompletionListener(this));
        player.setProperties(properties);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(player, params);
        root.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(View.INVISIBLE);
        resetPlayerState(audio, !audio);
        listener.onAdStop();
        player.play(url);
    }

    /** Records which clip is playing; when none is, the ad is back in front. */
    public void resetPlayerState(boolean audioPlaying, boolean videoPlaying) {
        this.audioPlaying = audioPlaying;
        this.videoPlaying = videoPlaying;
        if (!audioPlaying && !videoPlaying) {
            listener.onAdStart();
        }
    }
}
