/*
 * Callback set with one method for each player state, from idle through completed.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.service;

/**
 * Told by MusicService.setState of each change of the player's state.
 */
public interface PlaybackListener {
    void onIdle();

    void onError();

    void onPreparing();

    void onPrepared();

    void onPlaying();

    void onPaused();

    void onStopped();

    void onCompleted();
}
