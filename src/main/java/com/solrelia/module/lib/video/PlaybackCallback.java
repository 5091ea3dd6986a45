package com.solrelia.module.lib.video;

/**
 * Statistics hooks. The String in failed and completed is a time in whole seconds.
 */
public interface PlaybackCallback
{

    void onPlaybackStarted();

    void onPlaybackFailed(String s);

    void onPlaybackCompleted(String s);

    void reportEvent(String s, String s2);
}
