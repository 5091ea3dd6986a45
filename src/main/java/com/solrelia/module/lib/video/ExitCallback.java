/*
 * Called by the exit dialog's click handler when the button with id 1 is clicked.
 */
package com.solrelia.module.lib.video;

public interface ExitCallback
{

    void onConfirmed();
}
