/*
 * Content for the activity started after a direct close: its view comes from the player's overlay
 * builder using the stored title and showTitle flag, and starting it does nothing.
 */
package com.solrelia.module.lib.video;

import android.app.Activity;
import android.view.View;

final class CloseContentWrapper extends LibVideoContentWrapper {
    private CloseButtonListener owner;

    CloseContentWrapper(CloseButtonListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final View getContentView(Activity activity) {
        return owner.player.callbacks.buildView(activity, owner.player.title,
                owner.player.showTitle);
    }

    @Override
    public final void startContent(Activity activity) {
    }
}
