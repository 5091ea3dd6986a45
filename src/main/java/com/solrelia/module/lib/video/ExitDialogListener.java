/*
 * Shared touch and click handler for the exit dialog's two buttons, which it tells apart by the
 * view ids 1 and 2 set in ExitDialog.show. Touch events swap between the pressed and resting
 * backgrounds. Clicks dismiss the dialog, and a click on id 1 calls the ExitCallback first.
 */
package com.solrelia.module.lib.video;

import android.view.MotionEvent;
import android.view.View;

final class ExitDialogListener
    implements View.OnClickListener, View.OnTouchListener
{

    /**
     * On down the button gets an opaque darker fill, and on up the invisible fill returns. Other
     * actions, such as cancel, leave the background as it is. Returning false lets the click still
     * fire.
     */
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        if(view.getId() == 1)
        {
            if(motionevent.getAction() == MotionEvent.ACTION_UP)
                exitDialog.exitButton.setBackgroundDrawable(ExitDialog.createRoundedDrawable("left", 25, 0, 238, 238, 238));
            if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
                exitDialog.exitButton.setBackgroundDrawable(ExitDialog.createRoundedDrawable("left", 25, 255, 215, 215, 215));
        } else
        if(view.getId() == 2)
        {
            if(motionevent.getAction() == MotionEvent.ACTION_UP)
                exitDialog.continueButton.setBackgroundDrawable(ExitDialog.createRoundedDrawable("right", 25, 0, 238, 238, 238));
            if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
                exitDialog.continueButton.setBackgroundDrawable(ExitDialog.createRoundedDrawable("right", 25, 255, 215, 215, 215));
        }
        return false;
    }

    /**
     * Any exception, including one from onConfirmed, is caught and ignored; in that case dismiss
     * is skipped and the dialog stays open.
     */
    public final void onClick(View view)
    {
        try
        {
            if(view.getId() == 1)
            {
                if(exitDialog.listener != null)
                    exitDialog.listener.onConfirmed();
                // The dialog is dismissed only after the callback has run.
                exitDialog.dialog.dismiss();
            } else
            {
                if(exitDialog.listener != null);
                exitDialog.dialog.dismiss();
            }
            return;
        }
        catch(Exception exception)
        {
            return;
        }
    }

    private ExitDialog exitDialog;

    ExitDialogListener(ExitDialog exitdialog)
    {
        super();
        exitDialog = exitdialog;
    }
}
