package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

/**
 * Casts each value to Album and returns isSameAlbum for the stored song. Any non-Album value
 * throws ClassCastException.
 */
final class AlbumMatchPredicate implements a.c.e {
    private final Song song;

    private AlbumMatchPredicate(Song song) {
        this.song = song;
    }

    public static a.c.e create(Song song) {
        return new AlbumMatchPredicate(song);
    }

    @Override
    public Object a(Object o) {
        return PlayerPresenter.isSameAlbum(song, (Album) o);
    }
}
