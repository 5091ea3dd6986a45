/*
 * Builds and shows a modal dialog in code, with no title and no dimming: a message row, a divider,
 * and a row of two equal-width buttons. show measures the screen, picks one of two size bands from
 * the shorter side in dp, builds the views and gives the window a fixed width. Both buttons use
 * ExitDialogListener, which reads the listener, dialog and button fields here. It swaps the button
 * backgrounds on press, calls the ExitCallback and dismisses the dialog. dismiss may be called
 * before show.
 */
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

public final class ExitDialog
{

    /**
     * The callback is read when the button is clicked, so it can be set before or after show. If
     * it is null, the first button only dismisses the dialog.
     */
    public final void setListener(ExitCallback exitcallback)
    {
        listener = exitcallback;
    }

    /**
     * Each call creates a new Dialog and overwrites the dialog field, so dismiss and the click
     * handler act only on the most recent one. It builds views, so it must run on the UI thread.
     */
    public final void show(Activity activity)
    {
        dialog = new Dialog(activity);
        // Requested before any content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // Pixel sizes are turned into dp so the band choice does not depend on density; 1080 px at
        // density 3.0 becomes 360 dp.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidthDp = pxToDp(activity, displaymetrics.widthPixels);
        screenHeightDp = pxToDp(activity, displaymetrics.heightPixels);
        int i;
        float density;
        float scaledDensity;
        LinearLayout rootLayout;
        LinearLayout titleLayout;
        TextView messageView;
        android.widget.LinearLayout.LayoutParams messageParams;
        TextView topDivider;
        LinearLayout buttonRow;
        TextView buttonDivider;
        android.widget.LinearLayout.LayoutParams dividerParams;
        android.widget.LinearLayout.LayoutParams continueButtonParams;
        Dialog currentDialog;
        Window window;
        WindowManager.LayoutParams windowParams;
        // Sizes are chosen from the shorter screen side in dp
        if(screenHeightDp > screenWidthDp)
            i = screenWidthDp;
        else
            i = screenHeightDp;
        density = displaymetrics.density;
        scaledDensity = displaymetrics.scaledDensity;
        // Two bands: below 540 dp gets small sizes, 540 and up gets larger ones.
        if(i < 540)
        {
            // The width is 260 dp in both bands; at density 2.0 that is 520 px.
            dialogWidth = dpToPx(activity, 260F);
            dpToPx(activity, 97F);
            // By use, messageHeight is the message view's height, titleRowHeight is the button
            // row's height, and titleTextSize is the message text size in sp.
            messageHeight = dpToPx(activity, 50F);
            titleRowHeight = dpToPx(activity, 47F);
            // dividerSize is used directly as pixels and is not scaled by density.
            dividerSize = 1;
            titleTextSize = 20;
            buttonTextSize = 17;
            horizontalMargin = dpToPx(activity, 10F);
        }
        // This is a separate test, not an else, but the two conditions still split every value
        // exactly once.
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
        currentDialog = dialog;
        rootLayout = new LinearLayout(activity);
        // All four corners are rounded by 25 px in a nearly opaque light grey (alpha 239 of 255).
        // The window background is made transparent below so these corners show.
        rootLayout.setBackgroundDrawable(createRoundedDrawable("full", 25, 239, 238, 238, 238));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        titleLayout = new LinearLayout(activity);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER);
        titleLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // This horizontal row holds only the message view, centred.
        rootLayout.addView(titleLayout);
        messageView = new TextView(activity);
        // content is set in the constructor; trim drops its leading and trailing whitespace.
        messageView.setText(content.trim());
        messageView.setTextColor(Color.parseColor("#4a4a4a"));
        // SP units, so text follows the user's font scale.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        // Adds 3 px between lines with a multiplier of 1.0.
        messageView.setLineSpacing(3F, 1.0F);
        messageView.setEms(12);
        messageView.setSingleLine(false);
        messageView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        messageParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, messageHeight);
        // The same margin on both sides keeps the text away from the rounded edges.
        messageParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        messageView.setLayoutParams(messageParams);
        titleLayout.addView(messageView);
        topDivider = new TextView(activity);
        topDivider.setBackgroundColor(Color.parseColor("#cbcbcb"));
        // A full-width line dividerSize px tall separates the message from the buttons.
        topDivider.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerSize));
        rootLayout.addView(topDivider);
        buttonRow = new LinearLayout(activity);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleRowHeight));
        rootLayout.addView(buttonRow);
        exitButton = new Button(activity);
        // ExitDialogListener tells the buttons apart only by ids 1 and 2, so changing either id
        // breaks both its touch and click branches.
        exitButton.setId(1);
        exitButton.setText(buttonOne);
        exitButton.setTextColor(Color.parseColor("#007aff"));
        exitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
        exitButton.setGravity(Gravity.CENTER);
        // Alpha 0 makes the resting fill invisible. Only the bottom-left corner is rounded, to
        // match the dialog's own lower-left corner.
        exitButton.setBackgroundDrawable(createRoundedDrawable("left", 25, 0, 238, 238, 238));
        // Weight 1.0 on both buttons splits the row width equally between them, beside the
        // divider.
        android.widget.LinearLayout.LayoutParams exitButtonParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        exitButton.setLayoutParams(exitButtonParams);
        buttonRow.addView(exitButton);
        // Each listener instance keeps only this dialog and no state of its own, so using separate
        // instances behaves the same as sharing one.
        exitButton.setOnClickListener(new ExitDialogListener(this));
        exitButton.setOnTouchListener(new ExitDialogListener(this));
        buttonDivider = new TextView(activity);
        buttonDivider.setBackgroundColor(Color.parseColor("#b2b2b2"));
        dividerParams = new android.widget.LinearLayout.LayoutParams(dividerSize, LinearLayout.LayoutParams.MATCH_PARENT);
        buttonDivider.setLayoutParams(dividerParams);
        buttonRow.addView(buttonDivider);
        continueButton = new Button(activity);
        continueButton.setId(2);
        continueButton.setText("\u7EE7\u7EED");
        continueButton.setTextColor(Color.parseColor("#007aff"));
        continueButton.setGravity(Gravity.CENTER);
        continueButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
        // Only the bottom-right corner is rounded, matching the dialog's lower-right corner.
        continueButton.setBackgroundDrawable(createRoundedDrawable("right", 25, 0, 238, 238, 238));
        continueButtonParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        continueButton.setLayoutParams(continueButtonParams);
        continueButton.setOnClickListener(new ExitDialogListener(this));
        continueButton.setOnTouchListener(new ExitDialogListener(this));
        buttonRow.addView(continueButton);
        // The content is set before the window attributes are changed and before show.
        currentDialog.setContentView(rootLayout);
        window = dialog.getWindow();
        windowParams = window.getAttributes();
        // The width is set in px; the height keeps the window's default.
        windowParams.width = dialogWidth;
        // A value of 0 turns off the dimming of the activity behind the dialog.
        windowParams.dimAmount = 0.0F;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(windowParams);
        dialog.show();
    }

    /**
     * Does nothing if show never ran or the dialog is already closed. Any exception from dismiss
     * is printed, not thrown.
     */
    public final void dismiss()
    {
        try
        {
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
     * position picks the corners: "full" rounds all four, "left" only bottom-left, anything else only
     * bottom-right. radius is the radius in px. alpha is alpha, and red, green, blue are red, green and blue, each
     * 0 to 255.
     */
    static ShapeDrawable createRoundedDrawable(String position, int radius, int alpha, int red, int green, int blue)
    {
        // RoundRectShape takes eight radii as x,y pairs in the order top-left, top-right,
        // bottom-right, bottom-left.
        float allCorners[] = {
            radius, radius, radius, radius, radius, radius, radius, radius
        };
        // Only the fourth pair, bottom-left, is non-zero.
        float bottomLeftCorner[] = {
            0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, radius, radius
        };
        // Only the third pair, bottom-right, is non-zero.
        float bottomRightCorner[] = {
            0.0F, 0.0F, 0.0F, 0.0F, radius, radius, 0.0F, 0.0F
        };
        RoundRectShape shape;
        ShapeDrawable shapedrawable;
        // position must not be null, because equals is called on it.
        if(position.equals("full"))
            shape = new RoundRectShape(allCorners, null, null);
        else
        if(position.equals("left"))
            shape = new RoundRectShape(bottomLeftCorner, null, null);
        else
            shape = new RoundRectShape(bottomRightCorner, null, null);
        shapedrawable = new ShapeDrawable(shape);
        // Each channel is 0 to 255; an alpha of 0 gives a fully transparent fill.
        shapedrawable.getPaint().setARGB(alpha, red, green, blue);
        shapedrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapedrawable;
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest integer: 97 dp at density
     * 1.5 is 145.5, which gives 146 px.
     */
    private static int dpToPx(Context context, float dp)
    {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5F);
    }

    /**
     * Uses the same rounding in reverse: 1080 px at density 2.75 is about 392.7, which gives 393
     * dp.
     */
    private static int pxToDp(Context context, float px)
    {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(px / density + 0.5F);
    }

    /**
     * Package-private so that ExitDialogListener can read it.
     */
    ExitCallback listener;
    /**
     * Stays null until show runs.
     */
    Dialog dialog;
    Button exitButton;
    Button continueButton;
    private int screenWidthDp;
    private int screenHeightDp;
    /**
     * This field and the ones below it are set by show and are zero before the first call.
     */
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
     * Fills the four text fields with fixed strings. content becomes the message and buttonOne the
     * first button's label.
     */
    public ExitDialog()
    {
        title = "\u9000\u51FA\u89C6\u9891";
        content = "\u4E2D\u9014\u9000\u51FA\u5F97\u4E0D\u5230\u5956\u52B1";
        buttonOne = "\u9000\u51FA";
        buttonTwo = "\u7EE7\u7EED";
    }
}
