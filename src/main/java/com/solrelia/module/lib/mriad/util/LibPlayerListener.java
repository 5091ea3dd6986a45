package com.solrelia.module.lib.mriad.util;

/**
 * What the rich-media player tells its owner.
 */
public interface LibPlayerListener {
    void onPrepared();

    void onError();

    void onComplete();
}
