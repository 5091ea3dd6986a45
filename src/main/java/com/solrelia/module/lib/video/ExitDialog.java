package com.solrelia.module.lib.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirmation dialog built fully in code. Its sizes depend on the shorter screen side, measured
 * in dp.
 */
public final class ExitDialog
{

    public final void setListener(ExitCallback exitcallback)
    {
        listener = exitcallback;
    }

    /**
     * Each call builds a new Dialog and replaces the field, so dismiss only reaches the latest
     * one.
     */
    public final void show(Activity activity)
    {
        dialog = new Dialog(activity);
        // 1 is FEATURE_NO_TITLE, requested before any content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside does not close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Pixels are converted to dp and rounded, so 1080 px at density 3.0 gives 360.
        screenWidthDp = pxToDp(activity, displaymetrics.widthPixels);
        screenHeightDp = pxToDp(activity, displaymetrics.heightPixels);
        int i;
        float f;
        float f1;
        LinearLayout linearlayout1;
        LinearLayout titleLayout;
        TextView textview;
        android.widget.LinearLayout.LayoutParams layoutparams1;
        TextView textview1;
        LinearLayout linearlayout2;
        TextView textview2;
        android.widget.LinearLayout.LayoutParams layoutparams3;
        android.widget.LinearLayout.LayoutParams layoutparams4;
        Dialog dialog1;
        Window window;
        WindowManager.LayoutParams layoutparams5;
        // Sizes are chosen from the shorter screen side in dp
        if(screenHeightDp > screenWidthDp)
            i = screenWidthDp;
        else
            i = screenHeightDp;
        f = displaymetrics.density;
        f1 = displaymetrics.scaledDensity;
        // Two bands: below 540 dp gets small sizes, 540 and up gets larger ones.
        if(i < 540)
        {
            dialogWidth = dpToPx(activity, 260F);
            dpToPx(activity, 97F);
            messageHeight = dpToPx(activity, 50F);
            titleRowHeight = dpToPx(activity, 47F);
            // Divider thickness is in raw pixels, not dp.
            dividerSize = 1;
            titleTextSize = 20;
            buttonTextSize = 17;
            horizontalMargin = dpToPx(activity, 10F);
        }
        if(i >= 540)
        {
            dialogWidth = dpToPx(activity, 260F);
            dpToPx(activity, 155F);
            messageHeight = dpToPx(activity, 85F);
            titleRowHeight = dpToPx(activity, 70F);
            dividerSize = 2;
            titleTextSize = 22;
            buttonTextSize = 19;
            horizontalMargin = dpToPx(activity, 15F);
        }
        dialog1 = dialog;
        linearlayout1 = new LinearLayout(activity);
        // All corners rounded with radius 25 px, light grey at alpha 239.
        linearlayout1.setBackgroundDrawable(createRoundedDrawable("full", 25, 239, 238, 238, 238));
        linearlayout1.setOrientation(LinearLayout.VERTICAL);
        linearlayout1.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        titleLayout = new LinearLayout(activity);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER);
        titleLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearlayout1.addView(titleLayout);
        textview = new TextView(activity);
        // The message is trimmed before display.
        textview.setText(content.trim());
        textview.setTextColor(Color.parseColor("#4a4a4a"));
        // Unit 2 is COMPLEX_UNIT_SP, so text follows the user's font scale.
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        textview.setLineSpacing(3F, 1.0F);
        textview.setEms(12);
        textview.setSingleLine(false);
        // 19 is CENTER_VERTICAL | LEFT.
        textview.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        layoutparams1 = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, messageHeight);
        layoutparams1.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        textview.setLayoutParams(layoutparams1);
        titleLayout.addView(textview);
        textview1 = new TextView(activity);
        textview1.setBackgroundColor(Color.parseColor("#cbcbcb"));
        // Horizontal divider, full width and dividerSize px tall.
        textview1.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerSize));
        linearlayout1.addView(textview1);
        linearlayout2 = new LinearLayout(activity);
        linearlayout2.setOrientation(LinearLayout.HORIZONTAL);
        // The button row is titleRowHeight tall.
        linearlayout2.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleRowHeight));
        linearlayout1.addView(linearlayout2);
        exitButton = new Button(activity);
        // ExitDialogListener tells the buttons apart by ids 1 and 2; keep them in step.
        exitButton.setId(1);
        exitButton.setText(buttonOne);
        exitButton.setTextColor(Color.parseColor("#007aff"));
        exitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
        exitButton.setGravity(Gravity.CENTER);
        // Alpha 0 makes the resting background invisible. The pressed colour is set in
        // ExitDialogListener.
        exitButton.setBackgroundDrawable(createRoundedDrawable("left", 25, 0, 238, 238, 238));
        // Weight 1 on both buttons splits the row equally around the vertical divider.
        android.widget.LinearLayout.LayoutParams layoutparams2 = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        exitButton.setLayoutParams(layoutparams2);
        linearlayout2.addView(exitButton);
        exitButton.setOnClickListener(new ExitDialogListener(this));
        exitButton.setOnTouchListener(new ExitDialogListener(this));
        textview2 = new TextView(activity);
        textview2.setBackgroundColor(Color.parseColor("#b2b2b2"));
        // Vertical divider, dividerSize px wide and full row height.
        layoutparams3 = new android.widget.LinearLayout.LayoutParams(dividerSize, LinearLayout.LayoutParams.MATCH_PARENT);
        textview2.setLayoutParams(layoutparams3);
        linearlayout2.addView(textview2);
        continueButton = new Button(activity);
        continueButton.setId(2);
        continueButton.setText("\u7EE7\u7EED");
        continueButton.setTextColor(Color.parseColor("#007aff"));
        continueButton.setGravity(Gravity.CENTER);
        continueButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
        continueButton.setBackgroundDrawable(createRoundedDrawable("right", 25, 0, 238, 238, 238));
        layoutparams4 = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        continueButton.setLayoutParams(layoutparams4);
        continueButton.setOnClickListener(new ExitDialogListener(this));
        continueButton.setOnTouchListener(new ExitDialogListener(this));
        linearlayout2.addView(continueButton);
        dialog1.setContentView(linearlayout1);
        window = dialog.getWindow();
        layoutparams5 = window.getAttributes();
        // Width is fixed to dialogWidth in pixels; height wraps the content.
        layoutparams5.width = dialogWidth;
        // No dimming behind the dialog. The transparent window background lets only the rounded
        // drawable show.
        layoutparams5.dimAmount = 0.0F;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(layoutparams5);
        dialog.show();
    }

    public final void dismiss()
    {
        try
        {
            // Does nothing before show or after the dialog has closed. Exceptions are printed, not
            // thrown.
            if(dialog != null && dialog.isShowing())
                dialog.dismiss();
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * s picks the corners: "full" rounds all four, "left" only bottom-left, anything else only
     * bottom-right. i is the radius in px. j is alpha, and k, l, i1 are red, green and blue, each
     * 0 to 255.
     */
    static ShapeDrawable createRoundedDrawable(String s, int i, int j, int k, int l, int i1)
    {
        float af[] = {
            i, i, i, i, i, i, i, i
        };
        float af1[] = {
            0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, i, i
        };
        float af2[] = {
            0.0F, 0.0F, 0.0F, 0.0F, i, i, 0.0F, 0.0F
        };
        RoundRectShape shape;
        ShapeDrawable shapedrawable;
        if(s.equals("full"))
            shape = new RoundRectShape(af, null, null);
        else
        if(s.equals("left"))
            shape = new RoundRectShape(af1, null, null);
        else
            shape = new RoundRectShape(af2, null, null);
        shapedrawable = new ShapeDrawable(shape);
        shapedrawable.getPaint().setARGB(j, k, l, i1);
        shapedrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapedrawable;
    }

    private static int dpToPx(Context context, float f)
    {
        float f1 = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 97 dp at density 1.5 gives 145.5 + 0.5, so 146.
        return (int)(f * f1 + 0.5F);
    }

    private static int pxToDp(Context context, float f)
    {
        float f1 = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction.
        return (int)(f / f1 + 0.5F);
    }

    ExitCallback listener;
    Dialog dialog;
    Button exitButton;
    Button continueButton;
    private int screenWidthDp;
    private int screenHeightDp;
    private int dialogWidth;
    private int messageHeight;
    private int titleTextSize;
    private int dividerSize;
    private int horizontalMargin;
    private int titleRowHeight;
    private int buttonTextSize;
    private String title;
    private String content;
    private String buttonOne;
    private String buttonTwo;

    /**
     * Default texts. show uses content and buttonOne, and gives the second button its own fixed
     * text.
     */
    public ExitDialog()
    {
        title = "\u9000\u51FA\u89C6\u9891";
        content = "\u4E2D\u9014\u9000\u51FA\u5F97\u4E0D\u5230\u5956\u52B1";
        buttonOne = "\u9000\u51FA";
        buttonTwo = "\u7EE7\u7EED";
    }
}
