/*
 * Content for the activity started after a confirmed exit: its view comes from the player's
 * overlay builder with the stored title and showTitle flag, and starting it does nothing.
 */
package com.solrelia.module.lib.video;

import android.app.Activity;
import android.view.View;

final class ExitContentWrapper extends LibVideoContentWrapper {
    private ExitCallbackAdapter owner;

    ExitContentWrapper(ExitCallbackAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final View getContentView(Activity activity) {
        return owner.listener.player.callbacks.buildView(activity,
                owner.listener.player.title, owner.listener.player.showTitle);
    }

    @Override
    public final void startContent(Activity activity) {
    }
}
