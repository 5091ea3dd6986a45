/*
 * Full-screen landscape host activity whose content comes from a LibVideoContentWrapper passed in
 * the launch intent. start wraps the wrapper in a LibVideoSharable under the key ContentWrapper.
 * onCreate reads it back, installs the wrapper's view and layout params, then calls startContent.
 * The back key is consumed, so the content itself has to call finish.
 */
package com.solrelia.module.lib.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class LibVideoActivity extends Activity
{

    /**
     * The extra key here must match the one read in onCreate.
     */
    public static void start(Context context, LibVideoContentWrapper libvideocontentwrapper)
    {
        Intent intent = new Intent(context, LibVideoActivity.class);
        intent.putExtra("ContentWrapper", new LibVideoSharable(libvideocontentwrapper, "ContentWrapper"));
        context.startActivity(intent);
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // It must be requested before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Requires a launch through start: the extras and the ContentWrapper entry must exist, and
        // its obj must be a LibVideoContentWrapper.
        contentWrapper = (LibVideoContentWrapper)((LibVideoSharable)getIntent().getExtras().getParcelable("ContentWrapper")).obj();
        // The view is built and set before startContent runs.
        setContentView(contentWrapper.getContentView(this), contentWrapper.getContentLayoutParams());
        contentWrapper.startContent(this);
    }

    // The back key is swallowed
    public boolean onKeyDown(int keyCode, KeyEvent keyevent)
    {
        // All other keys get the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        else
            return super.onKeyDown(keyCode, keyevent);
    }

    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    protected void onResume()
    {
        super.onResume();
        // Landscape is set again on every resume, but only when it differs.
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Becomes true on the first gain of focus and is never set back to false.
        if(hasFocus && !windowFocused)
            windowFocused = true;
    }

    private boolean windowFocused;
    private LibVideoContentWrapper contentWrapper;

    /**
     * The wrapper stays null until onCreate reads it from the intent.
     */
    public LibVideoActivity()
    {
        super();
        contentWrapper = null;
        windowFocused = false;
    }
}
