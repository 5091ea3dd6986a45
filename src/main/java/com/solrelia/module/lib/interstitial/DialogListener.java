/*
 * Callback for the interstitial dialog: the show event plus one call per button click.
 */
package com.solrelia.module.lib.interstitial;

import android.content.DialogInterface;

public abstract interface DialogListener extends DialogInterface.OnShowListener
{
    public abstract void onLeftClick();

    public abstract void onRightClick();
}
