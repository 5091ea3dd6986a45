/*
 * Builds and shows a rounded, two-button promotional dialog over an activity. show stores the
 * texts, creates the shared static Dialog and sizes every dimension from the screen's shorter
 * side. It then either builds the view at once or starts an ImageLoadThread, whose result returns
 * through the handler to buildView. buildView assembles the title, the optional image with the
 * message, the dividers and the buttons, then shows the dialog. ButtonListener reads the buttons,
 * the listener and the static dialog set here.
 */
package com.solrelia.module.lib.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.solrelia.module.lib.util.L;

public final class InterstitialDialog
{
  /**
   * Single shared instance returned by getInstance, so each show call reuses and overwrites its
   * fields.
   */
  private static InterstitialDialog instance;
  private Activity activity;
  private float density;
  /**
   * Static so that ButtonListener can dismiss it. Each show call replaces it, so a click dismisses
   * the most recently created dialog.
   */
  static Dialog dialog;
  private int dialogWidth;
  private int heightDp;
  private String leftLabel;
  private String message;
  private int widthDp;

  /**
   * Decoded image or null. It is set by DrawableHandler, or by show when no URL is usable, and
   * buildView reads it to choose the layout with or without an image row.
   */
  Drawable image = null;
  private int buttonRowHeight;
  private int bodyRowHeight;
  private int dividerHeight;
  private int imageRowHeight;
  private int imageSize;
  private int imageMarginLeft;
  private int textMargin;
  private String title;
  private int titleHeight;
  private int bodyTextSize;
  private int titleTextSize;
  private String rightLabel;
  /**
   * Created anew by each buildView; ButtonListener repaints them on touch.
   */
  Button leftButton;
  Button rightButton;
  /**
   * Passed to the dialog as its show listener in show, and called directly by ButtonListener on
   * click, so it must be set before show and must not be null when a button is clicked.
   */
  DialogListener listener;
  public final void setListener(DialogListener listener)
  {
    this.listener = listener;
  }

  /**
   * Created in the private constructor with no Looper argument, so it is bound to the thread that
   * first calls getInstance. That thread needs a Looper, normally the UI thread, because buildView
   * creates and shows views.
   */
  Handler handler = new DrawableHandler(this);

  private InterstitialDialog()
  {
  }

  public static InterstitialDialog getInstance()
  {
    if (instance == null)
      instance = new InterstitialDialog();
    return instance;
  }

  /**
   * Stores the texts, creates a fresh dialog and computes the sizes, then picks an image URL. On
   * screens with density 1.5 or more, imageUrlA is preferred and imageUrlB is its fallback;
   * otherwise the roles are swapped. If neither URL is usable, the view is built at once without
   * an image. Otherwise buildView runs later, when the download succeeds or fails. A URL that is
   * null or only whitespace is unusable.
   */
  public final void show(Activity activity, String title, String imageUrlA, String imageUrlB, String message, String leftLabel, String rightLabel)
  {
    this.activity = activity;
    this.message = message;
    this.title = title;
    this.rightLabel = rightLabel;
    this.leftLabel = leftLabel;
    dialog = new Dialog(activity);
    // FEATURE_NO_TITLE must be requested before any content view is set.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Outside touches do not close the dialog, so it is normally closed through a button. Back-key
    // cancelling is left to the Dialog default.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setOnShowListener(this.listener);
    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // Pixel sizes are converted to dp with rounding. For example, 1080 x 1920 px at density 3.0
    // gives 360 x 640 dp.
    this.widthDp = pxToDp(activity, metrics.widthPixels);
    this.heightDp = pxToDp(activity, metrics.heightPixels);
    int i;
    // i is the shorter side in dp, and it alone picks the size set below. For 360 x 640 dp, i is
    // 360, which selects the smaller set; the same screen rotated gives the same result.
    if (this.heightDp > this.widthDp)
      i = this.widthDp;
    else
      i = this.heightDp;
    int densityDpi = metrics.densityDpi;
    this.density = metrics.density;
    float scaledDensity = metrics.scaledDensity;
    int j = this.heightDp;
    int k = this.widthDp;
    L.d("AdsMOGO SDK", "屏幕密度:" + this.density + "  分辨率：" + metrics.widthPixels + "*" + metrics.heightPixels + "dip:" + this.widthDp);
    // Screens below 540 dp, including those under 320 dp, use the smaller sizes.
    if (i < 540)
    {
      this.dialogWidth = dpToPx(activity, 284.0F);
      dpToPx(activity, 191.0F);
      this.titleHeight = dpToPx(activity, 35.0F);
      this.imageRowHeight = dpToPx(activity, 110.0F);
      this.imageSize = dpToPx(activity, 75.0F);
      this.buttonRowHeight = dpToPx(activity, 47.0F);
      this.bodyRowHeight = dpToPx(activity, 100.0F);
      // The divider thickness is in raw pixels, not dp, unlike the other sizes in this block.
      this.dividerHeight = 1;
      // Text sizes are sp values; buildView applies them with COMPLEX_UNIT_SP.
      this.titleTextSize = 20;
      this.bodyTextSize = 17;
      this.textMargin = dpToPx(activity, 10.0F);
      this.imageMarginLeft = dpToPx(activity, 16.0F);
    }
    // This tests the complement of the previous condition, so exactly one of the two size blocks
    // runs.
    if (i >= 540)
    {
      // For example, a 600 x 960 dp screen at density 2.0 gets a dialog width of 430 dp, which is
      // 860 px.
      this.dialogWidth = dpToPx(activity, 430.0F);
      dpToPx(activity, 290.0F);
      this.titleHeight = dpToPx(activity, 54.0F);
      this.imageRowHeight = dpToPx(activity, 165.0F);
      this.imageSize = dpToPx(activity, 110.0F);
      this.buttonRowHeight = dpToPx(activity, 70.0F);
      this.bodyRowHeight = dpToPx(activity, 145.0F);
      this.dividerHeight = 2;
      this.titleTextSize = 22;
      this.bodyTextSize = 19;
      this.textMargin = dpToPx(activity, 15.0F);
      this.imageMarginLeft = dpToPx(activity, 20.0F);
    }
    // At density 2.0 with both URLs set, A loads with B as fallback. At density 1.0, B loads with
    // A as fallback.
    if (this.density >= 1.5D)
    {
      if ((imageUrlA != null) && (!imageUrlA.trim().equals("")))
        loadImage(imageUrlA, imageUrlB);
      else if ((imageUrlB != null) && (!imageUrlB.trim().equals("")))
        loadImage(imageUrlB, null);
      else
      {
        // Cleared because the shared instance may still hold an image from an earlier show.
        this.image = null;
        buildView();
        return;
      }
    }
    else if ((imageUrlB != null) && (!imageUrlB.trim().equals("")))
      loadImage(imageUrlB, imageUrlA);
    else if ((imageUrlA != null) && (!imageUrlA.trim().equals("")))
      loadImage(imageUrlA, null);
    else
    {
      this.image = null;
     buildView();
    }
  }

  /**
   * 创建交叉推广界面
   */
  public final void buildView()
  {
    final TextView bottomDivider;
    final LinearLayout bodyRowLayout;

    //整个弹出窗的布局
    LinearLayout rootLayout = new LinearLayout(this.activity);
    
    // The "full" shape rounds all four corners with a radius of 25 px, filled light grey at alpha
    // 239 of 255.
    rootLayout.setBackgroundDrawable(createRoundBackground("full", 25, 239, 238, 238, 238));
    rootLayout.setOrientation(LinearLayout.VERTICAL);
    rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    
    //定义标题文本
    TextView titleView = new TextView(this.activity);
    titleView.setText(this.title);
    titleView.setTextColor(Color.parseColor("#4a4a4a"));
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.titleTextSize);
    titleView.setGravity(Gravity.CENTER);
    titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, this.titleHeight));
    
    
    rootLayout.addView(titleView);
    
    //定义灰色分隔线
    TextView topDivider = new TextView(this.activity);
    topDivider.setBackgroundColor(Color.parseColor("#cbcbcb"));
    topDivider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, this.dividerHeight));
    rootLayout.addView(topDivider);
    
    // With an image, the body row has a fixed height and holds the image followed by the message.
    // Without one, the row wraps the message alone.
    if (this.image != null)
    {
      bodyRowLayout = new LinearLayout(this.activity);
      bodyRowLayout.setOrientation(LinearLayout.HORIZONTAL);
      bodyRowLayout.setGravity(Gravity.CENTER);
      bodyRowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, this.imageRowHeight));
      rootLayout.addView(bodyRowLayout);
      ImageView imView = new ImageView(this.activity);

      //将图片转成圆角的
      Drawable d = this.image;
      int w = d.getIntrinsicWidth();
      int h = d.getIntrinsicHeight();
      // The drawable is rendered into a bitmap at its intrinsic size. Opaque images use RGB_565
      // because they need no alpha channel.
      Bitmap rawBitmap = Bitmap.createBitmap(w, h,
          d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
              : Bitmap.Config.RGB_565);
      Canvas rawCanvas = new Canvas(rawBitmap);

      d.setBounds(0, 0, w, h);
      d.draw(rawCanvas);

      Bitmap bitmap = Bitmap.createBitmap(rawBitmap.getWidth(), rawBitmap.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      Paint paint = new Paint();
      Rect rect = new Rect(0, 0, rawBitmap.getWidth(), rawBitmap.getHeight());
      RectF rectF = new RectF(rect);

      paint.setAntiAlias(true);
      // Clears the canvas to transparent so that pixels outside the mask stay see-through.
      canvas.drawARGB(0, 0, 0, 0);
      paint.setColor(0xff424242);
      // The rounded rectangle serves as a mask. With SRC_IN set next, the image is kept only where
      // this shape was drawn, giving 10 px corners in bitmap pixels before the ImageView scales it
      // to imageSize.
      canvas.drawRoundRect(rectF, 10.0F, 10.0F, paint);
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      canvas.drawBitmap(rawBitmap, rect, rect, paint);

      imView.setImageBitmap(bitmap);
      //将图片转成圆角的end
      LayoutParams imlp = new LayoutParams(this.imageSize, this.imageSize);
      imlp.setMargins(this.imageMarginLeft, 0, 0, 0);
      imView.setLayoutParams(imlp);
      bodyRowLayout.addView(imView);
      TextView messageView = new TextView(this.activity);
      messageView.setText(this.message.trim());
      messageView.setTextColor(Color.parseColor("#6a6969"));
      messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.bodyTextSize);
      messageView.setLineSpacing(3.0F, 1.0F);
      messageView.setEms(12);
      messageView.setSingleLine(false);
      messageView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
      LayoutParams tvlp2 = new LayoutParams(LayoutParams.MATCH_PARENT, this.bodyRowHeight);
      tvlp2.setMargins(this.textMargin, 0, this.textMargin, 0);
      messageView.setLayoutParams(tvlp2);
      bodyRowLayout.addView(messageView);
    }
    else
    {
      bodyRowLayout = new LinearLayout(this.activity);
      bodyRowLayout.setOrientation(LinearLayout.HORIZONTAL);
      bodyRowLayout.setGravity(Gravity.CENTER);
      bodyRowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      rootLayout.addView(bodyRowLayout);
      TextView messageView = new TextView(this.activity);
      messageView.setText(this.message.trim());
      messageView.setTextColor(Color.parseColor("#6a6969"));
      messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.bodyTextSize);
      messageView.setLineSpacing(3.0F, 1.0F);
      messageView.setEms(12);
      messageView.setSingleLine(false);
      messageView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
      LayoutParams tvlp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      tvlp2.setMargins(this.textMargin, 0, this.textMargin, 0);
      messageView.setLayoutParams(tvlp2);
      bodyRowLayout.addView(messageView);
    }
    bottomDivider = new TextView(this.activity);
    bottomDivider.setBackgroundColor(Color.parseColor("#cbcbcb"));
    bottomDivider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, this.dividerHeight));
    rootLayout.addView(bottomDivider);
    LinearLayout btnRowLayout = new LinearLayout(this.activity);
    btnRowLayout.setOrientation(LinearLayout.HORIZONTAL);
    btnRowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, this.buttonRowHeight));
    rootLayout.addView(btnRowLayout);
    //左侧按钮的的编辑
    this.leftButton = new Button(this.activity);
    // Ids 1 and 2 are how ButtonListener tells the buttons apart, for both touch and click
    // routing.
    this.leftButton.setId(1);
    this.leftButton.setText(this.leftLabel);
    this.leftButton.setTextColor(Color.parseColor("#007aff"));
    this.leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.bodyTextSize);
    this.leftButton.setGravity(Gravity.CENTER);
    // Alpha 0 leaves the resting button transparent over the root's background. The "left" shape
    // rounds only the bottom-left corner, matching the root's corner.
    this.leftButton.setBackgroundDrawable(createRoundBackground("left", 25, 0, 238, 238, 238));
    // Both buttons use weight 1, so they split the row's width evenly on either side of the thin
    // divider.
    this.leftButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0F));
    btnRowLayout.addView(this.leftButton);
    // Separate ButtonListener objects handle click and touch. Each holds only the dialog
    // reference, so this works the same as sharing one.
    this.leftButton.setOnClickListener(new ButtonListener(this));
    this.leftButton.setOnTouchListener(new ButtonListener(this));
    //左侧的是分隔线
    TextView banner = new TextView(this.activity);
    banner.setBackgroundColor(Color.parseColor("#b2b2b2"));
    banner.setLayoutParams(new LayoutParams(this.dividerHeight, LayoutParams.MATCH_PARENT));
    btnRowLayout.addView(banner);
    this.rightButton = new Button(this.activity);
    this.rightButton.setId(2);
    this.rightButton.setText(this.rightLabel);
    this.rightButton.setTextColor(Color.parseColor("#007aff"));
    this.rightButton.setGravity(Gravity.CENTER);
    this.rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.bodyTextSize);
    this.rightButton.setBackgroundDrawable(createRoundBackground("right", 25, 0, 238, 238, 238));
    this.rightButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0F));
    this.rightButton.setOnClickListener(new ButtonListener(this));
    this.rightButton.setOnTouchListener(new ButtonListener(this));
    btnRowLayout.addView(this.rightButton);
    dialog.setContentView(rootLayout);
    Window dialogWindow = dialog.getWindow();
    WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();
    // Only the width is fixed; the height comes from the content.
    windowParams.width = this.dialogWidth;
    // A dim amount of 0 leaves the activity undimmed, and the transparent window background lets
    // the root's rounded corners show.
    windowParams.dimAmount = 0.0F;
    dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    dialogWindow.setAttributes(windowParams);
    // Showing the dialog triggers the listener's onShow, because show registered it with
    // setOnShowListener.
    dialog.show();
  }

   /**
    * Starts a download on a new thread. fallbackUrl is a fallback URL that is tried once if the
    * first download throws.
    */
   void loadImage(String url, String fallbackUrl)
  {
    // Logs the URL, then returns at once; the result arrives later through the handler. If
    // starting the thread throws, the error is logged and no view is built.
    L.e("AdsMOGO SDK",url );
    try
    {
      new ImageLoadThread(this, url, fallbackUrl).start();
    }
    catch (Exception e)
    {
      L.e("AdsMOGO SDK", e.getMessage());
    }
  }

  /**
   * The radii array holds eight floats, an x and y pair per corner, in the order top-left,
   * top-right, bottom-right, bottom-left. "full" rounds all corners, "left" only the bottom-left,
   * and any other string only the bottom-right. For example, ("left", 25, 255, 215, 215, 215)
   * gives an opaque grey fill with a 25 px bottom-left corner.
   */
  static ShapeDrawable createRoundBackground(String position, int radius, int alpha, int red, int green, int blue)
  {
    float[] allCorners = { radius, radius, radius, radius, radius, radius, radius, radius };
    float[] bottomLeftCorner = { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, radius, radius };
    float[] bottomRightCorner = { 0.0F, 0.0F, 0.0F, 0.0F, radius, radius, 0.0F, 0.0F };
    RoundRectShape shape;
    if (position.equals("full"))
        shape = new RoundRectShape(allCorners, null, null);
    else if (position.equals("left"))
        shape = new RoundRectShape(bottomLeftCorner, null, null);
    else
        shape = new RoundRectShape(bottomRightCorner, null, null);
    ShapeDrawable drawable = new ShapeDrawable(shape);
    drawable.getPaint().setARGB(alpha, red, green, blue);
    drawable.getPaint().setStyle(Paint.Style.FILL);
    return drawable;
  }

  private static int dpToPx(Context context, float dp)
  {
    float f = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 rounds to the nearest pixel. For example, 284 dp at density 1.5 gives 426.5,
    // which truncates to 426.
    return (int)(dp * f + 0.5F);
  }

  private static int pxToDp(Context context, float px)
  {
    float f = context.getResources().getDisplayMetrics().density;
    // This is the inverse of dpToPx with the same rounding. For example, 720 px at density 2.0
    // gives 360.5, which truncates to 360 dp.
    return (int)(px / f + 0.5F);
  }
}
