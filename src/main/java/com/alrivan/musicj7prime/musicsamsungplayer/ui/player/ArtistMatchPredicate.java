/*
 * Rx filter that keeps each artist whose id equals the wrapped song's artist id, using
 * PlayerPresenter.isSameArtist.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Artist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

final class ArtistMatchPredicate implements rx.functions.Func1 {
    private final Song song;

    private ArtistMatchPredicate(Song song) {
        this.song = song;
    }

    public static rx.functions.Func1 create(Song song) {
        return new ArtistMatchPredicate(song);
    }

    @Override
    public Object call(Object o) {
        // Anything other than an Artist in the stream makes this cast throw ClassCastException.
        return PlayerPresenter.isSameArtist(song, (Artist) o);
    }
}
