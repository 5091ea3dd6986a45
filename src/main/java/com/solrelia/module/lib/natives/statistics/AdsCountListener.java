package com.solrelia.module.lib.natives.statistics;

/**
 * 广告统计监听器
 */
public abstract class AdsCountListener {

    /**
     * Every callback is a no-op, so subclasses override only the events they report.
     */
    public void onRequestSuccess(AdsCount count) {

    }

    public void onRequestFailure(AdsCount count) {
    }

    public void onShowSuccess(AdsCount count) {
    }

    public void onClick(AdsCount count) {
    }
}
