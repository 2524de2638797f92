/*
 * Rx filter that keeps each album whose id equals the wrapped song's album id, using
 * PlayerPresenter.isSameAlbum.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

final class AlbumMatchPredicate implements rx.functions.Func1 {
    private final Song song;

    private AlbumMatchPredicate(Song song) {
        this.song = song;
    }

    public static rx.functions.Func1 create(Song song) {
        return new AlbumMatchPredicate(song);
    }

    @Override
    public Object call(Object o) {
        // Anything other than an Album in the stream makes this cast throw ClassCastException.
        return PlayerPresenter.isSameAlbum(song, (Album) o);
    }
}
