/*
 * Shows an ad view full screen inside a translucent dialog, with an optional countdown label,
 * close button, frame and dimmed backdrop. The five-argument showFullAdDialog records the ad, its
 * size and the screen orientation. showScaledAdDialog then computes a target size and calls the
 * six-argument overload, which rebuilds the view tree and shows the dialog. The Dialog, the
 * layouts and the close icon are kept in fields and reused across calls. This object is passed to
 * same-package helpers such as CountdownThread, BackKeyListener and DialogOrientationListener.
 * Call setLibAdapter before showing if the cancel listener should be attached.
 */
package com.solrelia.module.lib.adview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.LibUtilTool;

import java.io.InputStream;

public class ShowFullScreenDialog
{
  private Dialog dialog = null;
  Activity activity = null;
  /**
   * True stretches a 640x1136 design to cover the screen, offset by negative padding; false fits
   * the ad inside the screen with a padded border.
   */
  private boolean fixedSize = false;
  /**
   * Starts true; closeDialog and access$3800 clear it.
   */
  boolean autoCloseEnabled = true;
  /**
   * 0 disables both the countdown label and the countdown thread in showInterstitalAd.
   */
  int countdownMillis;
  /**
   * Value 1 adds a FrameView around the ad, but only when fixedSize is false.
   */
  private int layoutMode = 0;
  int tickCount = 0;
  View adView = null;
  boolean allowBack = false;
  boolean allowDismiss = false;
  /**
   * Set only by the five-argument showFullAdDialog; other entry points keep the last value, false
   * by default.
   */
  boolean horizontal = false;
  private BitmapDrawable closeIcon = null;
  private boolean darkBackground = true;
  int adWidth = 0; int adHeight = 0;
  private RelativeLayout rootLayout = null;
  private RelativeLayout contentLayout = null;
  TextView countdownView = null;
  /**
   * Bound to the activity's main looper, so posted work runs on the UI thread.
   */
  Handler handler = null;
  int lastOrientation = -1;
  int elapsed = 0;
  OrientationEventListener orientationListener = null;
  LibAdapter adapter = null;
  
  public void setLibAdapter(LibAdapter adapter)
  {
	  this.adapter = adapter;
  }
  
  /**
   * fixedSize is forced to true and countdownMillis stays 0, so no countdown is shown.
   */
  public ShowFullScreenDialog(Activity activity)
  {
    this.activity = activity;

    this.fixedSize = true;

    this.handler = new Handler(activity.getMainLooper());
  }
  
  public ShowFullScreenDialog(Activity activity, boolean fixedSize, int countdownMillis, int layoutMode)
  {
    this.activity = activity;

    this.fixedSize = fixedSize;

    this.countdownMillis = countdownMillis;
    this.layoutMode = layoutMode;
    

    this.handler = new Handler(activity.getMainLooper());
  }
  
  public ShowFullScreenDialog(Activity activity, boolean fixedSize, int countdownMillis, int layoutMode, boolean darkBackground)
  {
    this.activity = activity;

    this.fixedSize = fixedSize;

    this.countdownMillis = countdownMillis;
    this.layoutMode = layoutMode;

    this.darkBackground = darkBackground;

    this.handler = new Handler(activity.getMainLooper());
  }

  public void showFullAdDialog(View adView, boolean allowBack, int width, int height, boolean allowDismiss)
  {
    this.adView = adView;
    this.allowBack = allowBack;
    this.adWidth = width;
    this.adHeight = height;
    this.allowDismiss = allowDismiss;


    this.horizontal = LibScreenCalc.getScreenIsHorizontal(this.activity);


    // In fixedSize mode showScaledAdDialog ignores the stored allowBack and passes true.
    showScaledAdDialog(adView, allowBack, this.adWidth, this.adHeight);
  }
  
  public void showFullAdDialog(View adView, boolean allowBack, int width, int height)
  {

    // Uses the given size as-is with no offset; unlike the five-argument overload it skips
    // showScaledAdDialog and leaves horizontal and allowDismiss unchanged.
    showFullAdDialog(adView, allowBack, width, height, 0, 0);   
  }
  
  public void showFullAdDialog(View adView, boolean allowBack)
  {
   
    // WRAP_CONTENT, so the ad keeps its own size.
    showFullAdDialog(adView, allowBack, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
   
   
  }

  public void showFullAdDialog(View adView, boolean allowBack, int width, int height, int x, int y)
  {
    // A null ad is ignored, so any earlier dialog content stays in place.
    if (adView == null) 
    {
      return;
    }
    if (this.dialog == null)
    {
      // Created once and reused until closeDialog drops the reference.
      this.dialog = new TransparentDialog(this, this.activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    if ((this.rootLayout == null) || (this.rootLayout.getChildCount() == 0)) 
    {
      this.rootLayout = new RelativeLayout(this.activity);
    } 
    else 
    {
      // A reused root must be detached from its old parent, because a view can have only one
      // parent and setContentView below would otherwise fail.
      this.rootLayout.removeAllViews();
      if (this.rootLayout.getParent() instanceof ViewGroup)
      {
        ((ViewGroup) this.rootLayout.getParent()).removeView(this.rootLayout);
      }
    }
    if ((this.contentLayout == null) || (this.contentLayout.getChildCount() == 0)) 
    {
      this.contentLayout = null;
    } 
    else 
    {
      this.contentLayout.removeAllViews();
      this.contentLayout = null;
    }

    // The content layout is rebuilt on every call, so the ad always goes into a fresh container.
    this.contentLayout = new RelativeLayout(this.activity);

    if (this.fixedSize) 
    {
      // Padding is negated, so the offsets from showScaledAdDialog (e.g. y=136) push the ad's
      // edges outward by that many pixels on each side instead of inward.
      this.contentLayout.setPadding(-x, -y, -x, -y);
    }
    RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(width, height);
    this.contentLayout.addView(adView, contentParam);

    FrameLayout showLayout = new FrameLayout(this.activity);
    FrameLayout adLayout = new FrameLayout(this.activity);
    if (!this.fixedSize) 
    {
      adLayout.setPadding(27, 27, 27, 27);
    }
    adLayout.setBackgroundColor(Color.TRANSPARENT);

    FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    frameParam.gravity = Gravity.CENTER;
    adLayout.addView(this.contentLayout, frameParam);

    showLayout.addView(adLayout, frameParam);
    
    if ((!this.fixedSize) && (this.layoutMode == 1))
    {
      FrameView frameView = new FrameView(this, this.activity, width, height);
      // The frame is 12 px wider and taller than the ad, that is 6 px past each edge when both are
      // centered.
      FrameLayout.LayoutParams frameViewParam = new FrameLayout.LayoutParams(width + 12, height + 12);
      frameViewParam.gravity = Gravity.CENTER;
      adLayout.addView(frameView, frameViewParam);
    }

    if (this.countdownMillis != 0)
    {
      this.countdownView = new TextView(this.activity);
      this.countdownView.setBackgroundColor(Color.argb(100, 128, 155, 173));
      this.countdownView.setTextColor(Color.WHITE);

      // Integer division drops the remainder, so 5500 ms shows 5 seconds.
      this.countdownView.setText("广告将在" + this.countdownMillis / 1000 + "秒以后关闭");

      FrameLayout.LayoutParams countdownParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      countdownParam.gravity = Gravity.TOP | Gravity.LEFT;
      if (!this.fixedSize) 
      {
        countdownParam.setMargins(40, 38, 0, 0);
      }
      else
      {
        countdownParam.setMargins(15, 35, 0, 0);
      } 
      showLayout.addView(this.countdownView, countdownParam);
    }
    
    if (allowBack)
    {
     
      ImageButton img = new ImageButton(this.activity);
      FrameLayout.LayoutParams btnParam = new FrameLayout.LayoutParams(60, 60);
      
      try 
      {
        // The icon is loaded once and cached: the classpath resource is tried first, then the app
        // asset with the same name.
        if (this.closeIcon == null)
        {
        	InputStream iconStream = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/mg_fullad_close.png");		    
        	if(iconStream == null)
        	{
        		iconStream = LibUtilTool.openAsset(this.activity, "mg_fullad_close.png");
        	}
        	this.closeIcon = new BitmapDrawable(iconStream);   	    
          iconStream.close();
        }
        btnParam.gravity = Gravity.TOP | Gravity.RIGHT;
        img.setBackgroundDrawable(this.closeIcon);
      } catch (Exception e) {
        // After a failed load the button is still added, but without the icon and without the
        // top-right gravity.
        e.printStackTrace();
      }
     
      img.setOnClickListener(new CloseClickListener(this, adView));

      if (this.fixedSize) 
      {
        btnParam.setMargins(0, 20, 20, 0);
      }

      showLayout.addView(img, btnParam);
    }
   
    RelativeLayout totalLayout = new RelativeLayout(this.activity);
    if (this.darkBackground) 
    { 
      totalLayout.setBackgroundColor(Color.BLACK);
      // Alpha 180 of 255 dims the activity behind to about 70% black.
      totalLayout.getBackground().setAlpha(180);
    }

    RelativeLayout.LayoutParams totalParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    totalParam.addRule(RelativeLayout.CENTER_IN_PARENT);
    totalLayout.addView(showLayout, totalParam);

    RelativeLayout.LayoutParams rootParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    rootParam.addRule(RelativeLayout.CENTER_IN_PARENT);
    this.rootLayout.addView(totalLayout, rootParam);

    this.dialog.setContentView(this.rootLayout);
    this.dialog.setOnKeyListener(new BackKeyListener(this));
    // The cancel listener is attached only when an adapter was set before this call; the cancel()
    // in closeDialog then reaches DismissListener.
    if(this.adapter != null)
    {
    	this.dialog.setOnCancelListener(new DismissListener(this));
    }

    // Showing over a finishing activity is skipped; the built dialog is kept and showInterstitalAd
    // can show it later.
    if ((this.activity != null) && (!this.activity.isFinishing())) 
    {
      this.dialog.show();
    }
  }

  public void showInterstitalAd()
  {
    // showFullAdDialog normally shows the dialog already, so this acts only when that show was
    // skipped or the dialog has been hidden since; the countdown thread starts only together with
    // the dialog.
    if ((this.activity != null) && (!this.activity.isFinishing()) && (this.dialog != null) && (!this.dialog.isShowing())) 
    {
      this.dialog.show();

      if (this.countdownMillis != 0) 
      {
        CountdownThread countdownThread = new CountdownThread(this);
        countdownThread.start();
      }
    }
  }
  public void startThread()
  {
      // Starts a CountdownThread without checking countdownMillis or the dialog state; each call
      // starts another thread.
      CountdownThread countdownThread = new CountdownThread(this);
      countdownThread.start();
   
  }
  // 固定尺寸时按640x1136铺满屏幕，否则按屏幕大小等比缩放广告
  final void showScaledAdDialog(View adView, boolean allowBack, int width, int height)
  { 
    // Index 0 is used as the screen width and index 1 as its height; a shorter result aborts with
    // nothing shown.
    int[] wh = LibScreenCalc.getWidthAndHeight(this.activity);
    if ((wh == null) || (wh.length < 2)) 
    {
      return;
    }

    // Fixed mode takes the larger scale factor, so the 640x1136 design covers the screen and
    // overflows on one axis. Example: a 1280x2000 screen gives scaleX 2.0 and scaleY about 1.76,
    // so the ad becomes 1280x2272; padX is 0 and padY is 272, which gives x=0 and y=136.
    if (this.fixedSize)
    {
      double scaleX = wh[0] / 640.0F;
      double scaleY = wh[1] / 1136.0F;
      int padX;
      int padY;
      if (scaleX >= scaleY)
      {
        double scale = scaleX;

        int adScaledWidth = (int)(640.0D * scale);
        int adScaledHeight = (int)(1136.0D * scale);

        padX = adScaledWidth - wh[0];
        padY = adScaledHeight - wh[1];
        int x;
        int y;
        if (!this.horizontal)
        {
          // Half of the larger overflow becomes the offset on that axis and the other axis gets 0;
          // equal overflow gives no offset.
          if (padX > padY)
          {
            x = padX / 2;
            y = 0;
          }
          else if (padY > padX)
          {
            x = 0;
            y = padY / 2;
          }
          else
          {
            x = 0;
            y = 0;
          }

          // Every fixed-mode branch passes true for allowBack, so the close button is always added
          // here.
          showFullAdDialog(adView, true, adScaledWidth, adScaledHeight, x, y);
        }
        else
        {
          if (padX > padY)
          {
            x = padX / 2;
            y = 0;
          }
          else if (padY > padX)
          {
            x = 0;
            y = padY / 2;
          }
          else
          {
            x = 0;
            y = 0;
          }

          // In landscape the scaled width and height are swapped, and so are the offsets.
          showFullAdDialog(adView, true, adScaledHeight, adScaledWidth, y, x);
        }
      }
      else
      {
        double scale = scaleY;

        int adScaledWidth = (int)(640.0D * scale);
        int adScaledHeight = (int)(1136.0D * scale);

        padX = adScaledWidth - wh[0];
        padY = adScaledHeight - wh[1];
        int x;
        int y;
        if (!this.horizontal)
        {
          if (padX > padY)
          {
            x = padX / 2;
            y = 0;
          }
          else if (padY > padX)
          {
            x = 0;
            y = padY / 2;
          }
          else
          {
            x = 0;
            y = 0;
          }

          showFullAdDialog(adView, true, adScaledWidth, adScaledHeight, x, y);
        }
        else
        {
          if (padX > padY)
          {
            x = padX / 2;
            y = 0;
          }
          else if (padY > padX)
          {
            x = 0;
            y = padY / 2;
          }
          else
          {
            x = 0;
            y = 0;
          }

          showFullAdDialog(adView, true, adScaledHeight, adScaledWidth, y, x);
        }

      }

    }
    else if (this.horizontal)
    {
      // Landscape fit: screen height is divided by the ad height and screen width by the ad width,
      // and the output swaps the ad's width and height.
      double scaleX = (float) wh[1] / height * 0.9F;
      double scaleY = (float) wh[0] / width * 0.9F;
      if (scaleX <= scaleY)
      {
        double scale = scaleX;
        showFullAdDialog(adView, allowBack, (int)(height * scale * 0.9F), (int)(width * scale * 0.9F));
      }
      else
      {
        double scale = scaleY;
        showFullAdDialog(adView, allowBack, (int)(height * scale * 0.9F), (int)(width * scale * 0.9F));
      }

    }
    else
    {
      // Portrait fit takes the smaller factor so the whole ad stays on screen. The 0.9 factor is
      // applied twice, so the ad fills about 81% of the limiting side: a 600x500 ad on a 1080x1920
      // screen picks scaleX 1.62 and becomes about 874x729.
      double scaleX = (float) wh[0] / width * 0.9F;
      double scaleY = (float) wh[1] / height * 0.9F;
      if (scaleX <= scaleY)
      {
        double scale = scaleX;
        showFullAdDialog(adView, allowBack, (int)(width * scale * 0.9F), (int)(height * scale * 0.9F));
      }
      else
      {
        double scale = scaleY;

        showFullAdDialog(adView, allowBack, (int)(width * scale * 0.9F), (int)(height * scale * 0.9F));
      }
    }
  }

  public void closeDialog()
  {
    if (this.dialog != null) 
    {
      if (this.autoCloseEnabled) 
      {
        this.autoCloseEnabled = false;
      }
      // Only a showing dialog is cancelled and released; a built but hidden dialog stays in the
      // field and can still be shown.
      if (getDialogIsOpened()) 
      {
        this.dialog.cancel();
        // Clearing the reference makes the next showFullAdDialog create a new TransparentDialog.
        this.dialog = null;
      }
    }
  }

  public boolean getDialogIsOpened()
  {
    if (this.dialog != null) 
    {
     
      return this.dialog.isShowing();
    }
    return false;
  }

  // 供同包的辅助类调用：开始监听屏幕方向变化
  static void access$3100(ShowFullScreenDialog dialog)
  {
    // The listener is created once per object and enabled again on every call.
    if (dialog.orientationListener == null)
    {
      dialog.orientationListener = new DialogOrientationListener(dialog, dialog.activity);
    }
    dialog.orientationListener.enable();
  }

  static int access$3500(ShowFullScreenDialog dialog, int value)
  {
    // The passed value is ignored: tickCount is reset to 0 and 0 is returned.
    dialog.tickCount = 0;
    return 0;
  }

  static boolean access$3800(ShowFullScreenDialog dialog, boolean value)
  {
    // The passed value is ignored: auto close is always turned off and false is returned.
    dialog.autoCloseEnabled = false;
    return false;
  }

  static int access$4100(ShowFullScreenDialog dialog, int value)
  {
    // The passed value is ignored: elapsed is reset to 0 and 0 is returned.
    dialog.elapsed = 0;
    return 0;
  }

  static void access$5200(ShowFullScreenDialog dialog, View adView, boolean unusedFlag, boolean allowBack, int width, int height)
  {
    // Lets same-package helpers recompute the size and rebuild the dialog with the current
    // fixedSize and horizontal settings.
    dialog.showScaledAdDialog(adView, allowBack, width, height);
  }
}
