/*
 * Runs a config refresh as a background task: it holds the layout only weakly and, when run,
 * builds a ConfigSource for it and calls refreshConfig.
 */
package com.solrelia.module.lib.adview;

import com.solrelia.module.lib.controller.adsmogoconfigsource.ConfigSource;

import java.lang.ref.WeakReference;

final class ConfigTaskRunnable implements Runnable {

    private WeakReference layoutReference;

    public ConfigTaskRunnable(LibLayout owner, LibLayout layout) {
        super();
    	this.layoutReference = new WeakReference(layout);
    }

    public final void run() {
        new ConfigSource((LibLayout) this.layoutReference
                .get()).refreshConfig();
    }
}
