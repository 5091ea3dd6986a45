/*
 * Playback state callbacks; onProgress gets the current position and the total duration, both in
 * milliseconds.
 */
package com.solrelia.module.lib.video;

public interface PlaybackListener
{

    void onPaused();

    void onResumed();

    void onProgress(int position, int duration);

    void onStopped();

    void onPrepared();

    void onCompleted();

    void onFailed();
}
