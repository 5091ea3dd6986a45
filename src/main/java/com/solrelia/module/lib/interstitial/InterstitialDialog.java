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

/**
 * Singleton that builds a dialog with a title, an optional rounded image beside the message, and
 * two buttons. The Dialog is static so ButtonListener can dismiss it.
 */
public final class InterstitialDialog
{
  private static InterstitialDialog instance;
  private Activity activity;
  private float density;
  static Dialog dialog;
  private int dialogWidth;
  private int heightDp;
  private String leftLabel;
  private String message;
  private int widthDp;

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
  Button leftButton;
  Button rightButton;
  DialogListener listener;
  public final void setListener(DialogListener paramDialogListener)
  {
    this.listener = paramDialogListener;
  }

  /**
   * Bound to the Looper of the thread that first calls getInstance(). The downloaded image arrives
   * here and buildView() runs on that thread.
   */
  Handler handler = new DrawableHandler(this);

  private InterstitialDialog()
  {
  }

  /**
   * Created once and reused, so the listener and sizes carry over between shows.
   */
  public static InterstitialDialog getInstance()
  {
    if (instance == null)
      instance = new InterstitialDialog();
    return instance;
  }

  /**
   * Parameters are the title, image URL A, image URL B, the message, the left label and the right
   * label. The message must be non-null because buildView() trims it.
   */
  public final void show(Activity paramActivity, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6)
  {
    this.activity = paramActivity;
    this.message = paramString4;
    this.title = paramString1;
    this.rightLabel = paramString6;
    this.leftLabel = paramString5;
    // Each call replaces the static dialog that ButtonListener dismisses.
    dialog = new Dialog(paramActivity);
    // FEATURE_NO_TITLE (1) must be requested before any content view is set. 1024 is
    // FLAG_FULLSCREEN.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    dialog.setCanceledOnTouchOutside(false);
    // Must be set before show(), or this dialog gets a null show listener.
    dialog.setOnShowListener(this.listener);
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    paramActivity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    // Example: 1080 px at density 3.0 gives (int)(360 + 0.5) = 360 dp.
    this.widthDp = pxToDp(paramActivity, localDisplayMetrics.widthPixels);
    this.heightDp = pxToDp(paramActivity, localDisplayMetrics.heightPixels);
    int i;
    // i is the shorter screen side in dp.
    if (this.heightDp > this.widthDp)
      i = this.widthDp;
    else
      i = this.heightDp;
    int densityDpi = localDisplayMetrics.densityDpi;
    this.density = localDisplayMetrics.density;
    float f3 = localDisplayMetrics.scaledDensity;
    int j = this.heightDp;
    int k = this.widthDp;
    L.d("AdsMOGO SDK", "屏幕密度:" + this.density + "  分辨率：" + localDisplayMetrics.widthPixels + "*" + localDisplayMetrics.heightPixels + "dip:" + this.widthDp);
    // Screens below 540 dp, including those under 320 dp, use the smaller sizes.
    if (i < 540)
    {
      this.dialogWidth = dpToPx(paramActivity, 284.0F);
      dpToPx(paramActivity, 191.0F);
      this.titleHeight = dpToPx(paramActivity, 35.0F);
      this.imageRowHeight = dpToPx(paramActivity, 110.0F);
      this.imageSize = dpToPx(paramActivity, 75.0F);
      this.buttonRowHeight = dpToPx(paramActivity, 47.0F);
      this.bodyRowHeight = dpToPx(paramActivity, 100.0F);
      // Divider thickness is in raw pixels, not dp.
      this.dividerHeight = 1;
      // Text sizes are applied later as sp (unit 2).
      this.titleTextSize = 20;
      this.bodyTextSize = 17;
      this.textMargin = dpToPx(paramActivity, 10.0F);
      this.imageMarginLeft = dpToPx(paramActivity, 16.0F);
    }
    if (i >= 540)
    {
      this.dialogWidth = dpToPx(paramActivity, 430.0F);
      dpToPx(paramActivity, 290.0F);
      this.titleHeight = dpToPx(paramActivity, 54.0F);
      this.imageRowHeight = dpToPx(paramActivity, 165.0F);
      this.imageSize = dpToPx(paramActivity, 110.0F);
      this.buttonRowHeight = dpToPx(paramActivity, 70.0F);
      this.bodyRowHeight = dpToPx(paramActivity, 145.0F);
      this.dividerHeight = 2;
      this.titleTextSize = 22;
      this.bodyTextSize = 19;
      this.textMargin = dpToPx(paramActivity, 15.0F);
      this.imageMarginLeft = dpToPx(paramActivity, 20.0F);
    }
    // At density 1.5 or more, URL A is tried first with B as the fallback. Below that the order is
    // reversed. Null or blank URLs are skipped, and with neither URL the dialog is built at once
    // without an image.
    if (this.density >= 1.5D)
    {
      if ((paramString2 != null) && (!paramString2.trim().equals("")))
        loadImage(paramString2, paramString3);
      else if ((paramString3 != null) && (!paramString3.trim().equals("")))
        loadImage(paramString3, null);
      else
      {
        this.image = null;
        buildView();
        return;
      }
    }
    else if ((paramString3 != null) && (!paramString3.trim().equals("")))
      loadImage(paramString3, paramString2);
    else if ((paramString2 != null) && (!paramString2.trim().equals("")))
      loadImage(paramString2, null);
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
    LinearLayout localLinearLayout = new LinearLayout(this.activity);
    
    // Card background with a 25 px radius on every corner, alpha 239 and a light grey fill.
    localLinearLayout.setBackgroundDrawable(createRoundBackground("full", 25, 239, 238, 238, 238));
    localLinearLayout.setOrientation(LinearLayout.VERTICAL);
    localLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    
    //定义标题文本
    TextView localTextView1 = new TextView(this.activity);
    localTextView1.setText(this.title);
    localTextView1.setTextColor(Color.parseColor("#4a4a4a"));
    localTextView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.titleTextSize);
    // 17 is Gravity.CENTER.
    localTextView1.setGravity(Gravity.CENTER);
    localTextView1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, this.titleHeight));
    
    
    localLinearLayout.addView(localTextView1);
    
    //定义灰色分隔线
    TextView topDivider = new TextView(this.activity);
    topDivider.setBackgroundColor(Color.parseColor("#cbcbcb"));
    topDivider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, this.dividerHeight));
    localLinearLayout.addView(topDivider);
    
    // With an image, the body row has a fixed height. Without one, the text row wraps its content.
    if (this.image != null)
    {
      bodyRowLayout = new LinearLayout(this.activity);
      bodyRowLayout.setOrientation(LinearLayout.HORIZONTAL);
      bodyRowLayout.setGravity(Gravity.CENTER);
      bodyRowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, this.imageRowHeight));
      localLinearLayout.addView(bodyRowLayout);
      ImageView imView = new ImageView(this.activity);

      //将图片转成圆角的
      Drawable d = this.image;
      int w = d.getIntrinsicWidth();
      int h = d.getIntrinsicHeight();
      // Rasterizes the drawable at its intrinsic size, using RGB_565 only when it is opaque. A
      // drawable with no intrinsic size (-1) makes createBitmap throw.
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
      // The bitmap is cleared to transparent and an opaque rounded rectangle is drawn as a mask.
      // SRC_IN then keeps image pixels only inside the mask, giving 10 px rounded corners.
      canvas.drawARGB(0, 0, 0, 0);
      paint.setColor(0xff424242);
      canvas.drawRoundRect(rectF, 10.0F, 10.0F, paint);
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      canvas.drawBitmap(rawBitmap, rect, rect, paint);

      imView.setImageBitmap(bitmap);
      //将图片转成圆角的end
      LayoutParams imlp = new LayoutParams(this.imageSize, this.imageSize);
      imlp.setMargins(this.imageMarginLeft, 0, 0, 0);
      imView.setLayoutParams(imlp);
      bodyRowLayout.addView(imView);
      TextView localTextView2 = new TextView(this.activity);
      localTextView2.setText(this.message.trim());
      localTextView2.setTextColor(Color.parseColor("#6a6969"));
      localTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.bodyTextSize);
      localTextView2.setLineSpacing(3.0F, 1.0F);
      localTextView2.setEms(12);
      localTextView2.setSingleLine(false);
      // 19 is Gravity.LEFT | CENTER_VERTICAL.
      localTextView2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
      LayoutParams tvlp2 = new LayoutParams(LayoutParams.MATCH_PARENT, this.bodyRowHeight);
      tvlp2.setMargins(this.textMargin, 0, this.textMargin, 0);
      localTextView2.setLayoutParams(tvlp2);
      bodyRowLayout.addView(localTextView2);
    }
    else
    {
      bodyRowLayout = new LinearLayout(this.activity);
      bodyRowLayout.setOrientation(LinearLayout.HORIZONTAL);
      bodyRowLayout.setGravity(Gravity.CENTER);
      bodyRowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      localLinearLayout.addView(bodyRowLayout);
      TextView localTextView2 = new TextView(this.activity);
      localTextView2.setText(this.message.trim());
      localTextView2.setTextColor(Color.parseColor("#6a6969"));
      localTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.bodyTextSize);
      localTextView2.setLineSpacing(3.0F, 1.0F);
      localTextView2.setEms(12);
      localTextView2.setSingleLine(false);
      localTextView2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
      LayoutParams tvlp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      tvlp2.setMargins(this.textMargin, 0, this.textMargin, 0);
      localTextView2.setLayoutParams(tvlp2);
      bodyRowLayout.addView(localTextView2);
    }
    bottomDivider = new TextView(this.activity);
    bottomDivider.setBackgroundColor(Color.parseColor("#cbcbcb"));
    bottomDivider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, this.dividerHeight));
    localLinearLayout.addView(bottomDivider);
    LinearLayout btnRowLayout = new LinearLayout(this.activity);
    btnRowLayout.setOrientation(LinearLayout.HORIZONTAL);
    btnRowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, this.buttonRowHeight));
    localLinearLayout.addView(btnRowLayout);
    //左侧按钮的的编辑
    this.leftButton = new Button(this.activity);
    // IDs 1 and 2 are how ButtonListener tells the buttons apart, so change them together.
    this.leftButton.setId(1);
    this.leftButton.setText(this.leftLabel);
    this.leftButton.setTextColor(Color.parseColor("#007aff"));
    this.leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.bodyTextSize);
    this.leftButton.setGravity(Gravity.CENTER);
    // The resting background has alpha 0 and only its bottom-left corner rounded. ButtonListener
    // swaps in the pressed look.
    this.leftButton.setBackgroundDrawable(createRoundBackground("left", 25, 0, 238, 238, 238));
    this.leftButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0F));
    btnRowLayout.addView(this.leftButton);
    // Click and touch each get their own ButtonListener. Both only hold this dialog.
    this.leftButton.setOnClickListener(new ButtonListener(this));
    this.leftButton.setOnTouchListener(new ButtonListener(this));
    //左侧的是分隔线
    TextView banner = new TextView(this.activity);
    banner.setBackgroundColor(Color.parseColor("#b2b2b2"));
    // Vertical divider whose width reuses dividerHeight pixels.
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
    dialog.setContentView(localLinearLayout);
    Window localWindow = dialog.getWindow();
    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
    // Width is fixed in pixels and height stays as the window default.
    localLayoutParams.width = this.dialogWidth;
    // No dimming behind the dialog.
    localLayoutParams.dimAmount = 0.0F;
    // android.R.color.transparent replaces the window's default frame so the card's rounded
    // corners show.
    localWindow.setBackgroundDrawableResource(android.R.color.transparent);
    localWindow.setAttributes(localLayoutParams);
    dialog.show();
  }

   /**
    * Starts a download on a new thread. paramString2 is a fallback URL that is tried once if the
    * first download throws.
    */
   void loadImage(String paramString1, String paramString2)
  {
    L.e("AdsMOGO SDK",paramString1 );
    try
    {
      new ImageLoadThread(this, paramString1, paramString2).start();
    }
    catch (Exception localException)
    {
      L.e("AdsMOGO SDK", localException.getMessage());
    }
  }

  /**
   * "full" rounds all four corners, "left" only the bottom-left and any other value only the
   * bottom-right. The radius is in px. The last four ints are alpha, red, green and blue.
   */
  static ShapeDrawable createRoundBackground(String position, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6)
  {
    float[] arrayOfFloat1 = { paramInt2, paramInt2, paramInt2, paramInt2, paramInt2, paramInt2, paramInt2, paramInt2 };
    float[] arrayOfFloat2 = { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, paramInt2, paramInt2 };
    float[] arrayOfFloat3 = { 0.0F, 0.0F, 0.0F, 0.0F, paramInt2, paramInt2, 0.0F, 0.0F };
    RoundRectShape localRoundRectShape;
    if (position.equals("full"))
        localRoundRectShape = new RoundRectShape(arrayOfFloat1, null, null);
    else if (position.equals("left"))
        localRoundRectShape = new RoundRectShape(arrayOfFloat2, null, null);
    else
        localRoundRectShape = new RoundRectShape(arrayOfFloat3, null, null);
    ShapeDrawable localShapeDrawable = new ShapeDrawable(localRoundRectShape);
    localShapeDrawable.getPaint().setARGB(paramInt3, paramInt4, paramInt5, paramInt6);
    localShapeDrawable.getPaint().setStyle(Paint.Style.FILL);
    return localShapeDrawable;
  }

  private static int dpToPx(Context paramContext, float paramFloat)
  {
    float f = paramContext.getResources().getDisplayMetrics().density;
    // Rounds to the nearest pixel: 284 dp at density 1.5 gives (int)(426.0 + 0.5) = 426 px.
    return (int)(paramFloat * f + 0.5F);
  }

  private static int pxToDp(Context paramContext, float paramFloat)
  {
    float f = paramContext.getResources().getDisplayMetrics().density;
    // Rounds to the nearest dp: 1080 px at density 3.0 gives 360 dp.
    return (int)(paramFloat / f + 0.5F);
  }
}
