/*
 * Used by PlayerPresenter to find the placeholder song among the loaded songs. The comparison is
 * delegated to PlayerPresenter.isSameId.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

/**
 * Keeps the song whose id is the stored one.
 */
final class SongPathPredicate implements rx.functions.Func1<Song, Boolean> {
    private final String songId;

    private SongPathPredicate(String songId) {
        this.songId = songId;
    }

    public static rx.functions.Func1<Song, Boolean> create(String songId) {
        return new SongPathPredicate(songId);
    }

    @Override
    public Boolean call(Song song) {
        // A null song throws when getId is called, before any comparison.
        return PlayerPresenter.isSameId(songId, song);
    }
}
