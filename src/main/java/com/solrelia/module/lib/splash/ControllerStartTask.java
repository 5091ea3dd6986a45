/*
 * Sends audience data for the given LibSplash through a new AudienceReporter.
 */
package com.solrelia.module.lib.splash;

import com.solrelia.module.lib.controller.audience.AudienceReporter;

/**
 * AudienceReporter 启动任务
 */
final class ControllerStartTask implements Runnable {
    private LibSplash splash;

    ControllerStartTask(LibSplash s) {
        this.splash = s;
    }

    @Override
    public final void run() {
        // Each run builds its own reporter, so repeated runs send independent reports.
        new AudienceReporter(splash).sendAudience();
    }
}
