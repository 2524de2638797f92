/*
 * Receives songs that CommonPresenter.addToQueue finds for an artist and passes each to
 * ArtistPresenter.queueSong, which adds it to the player controller's queue.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.artist;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.CommonPresenter;

final class QueueSongCallback implements CommonPresenter.SongCallback {
    private final ArtistPresenter presenter;

    private QueueSongCallback(ArtistPresenter presenter) {
        this.presenter = presenter;
    }

    public static CommonPresenter.SongCallback create(ArtistPresenter presenter) {
        return new QueueSongCallback(presenter);
    }

    @Override
    public void onSong(Song song) {
        presenter.queueSong(song);
    }
}
