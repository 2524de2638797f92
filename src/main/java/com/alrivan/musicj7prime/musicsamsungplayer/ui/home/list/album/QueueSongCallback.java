/*
 * Receives songs from CommonPresenter.addToQueue, started by AlbumPresenter.addToQueue, and passes
 * each one to the presenter's queueSong, which enqueues it on the player controller.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.album;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.CommonPresenter;

final class QueueSongCallback implements CommonPresenter.SongCallback {
    private final AlbumPresenter presenter;

    private QueueSongCallback(AlbumPresenter presenter) {
        this.presenter = presenter;
    }

    public static CommonPresenter.SongCallback create(AlbumPresenter presenter) {
        return new QueueSongCallback(presenter);
    }

    @Override
    public void onSong(Song song) {
        presenter.queueSong(song);
    }
}
