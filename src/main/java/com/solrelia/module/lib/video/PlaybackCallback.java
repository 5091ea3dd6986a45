/*
 * Playback reports; failure and completion pass whole seconds as decimal text.
 */
package com.solrelia.module.lib.video;

public interface PlaybackCallback
{

    void onPlaybackStarted();

    void onPlaybackFailed(String seconds);

    void onPlaybackCompleted(String seconds);

    void reportEvent(String event, String value);
}
