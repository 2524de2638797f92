package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

/**
 * Casts each value to Song and returns isSamePath against the stored string, so any non-Song value
 * throws.
 */
final class SongPathPredicate implements rx.functions.Func1 {
    private final String path;

    private SongPathPredicate(String path) {
        this.path = path;
    }

    public static rx.functions.Func1 create(String path) {
        return new SongPathPredicate(path);
    }

    @Override
    public Object call(Object o) {
        return PlayerPresenter.isSamePath(path, (Song) o);
    }
}
