package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Artist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

/**
 * Casts each value to Artist and returns isSameArtist for the stored song. Any non-Artist value
 * throws ClassCastException.
 */
final class ArtistMatchPredicate implements a.c.e {
    private final Song song;

    private ArtistMatchPredicate(Song song) {
        this.song = song;
    }

    public static a.c.e create(Song song) {
        return new ArtistMatchPredicate(song);
    }

    @Override
    public Object a(Object o) {
        return PlayerPresenter.isSameArtist(song, (Artist) o);
    }
}
