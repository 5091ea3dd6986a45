/*
 * Asks ConfigSource to refresh the splash configuration for the given LibSplash.
 */
package com.solrelia.module.lib.splash;

import com.solrelia.module.lib.controller.adsmogoconfigsource.ConfigSource;

/**
 * 配置拉取任务
 */
final class ConfigFetchTask implements Runnable {
    private LibSplash splash;

    ConfigFetchTask(LibSplash s) {
        splash = s;
    }

    @Override
    public final void run() {
        // A new ConfigSource is built on every run, so no source state carries over between
        // fetches.
        new ConfigSource(splash).refreshConfig();
    }
}
