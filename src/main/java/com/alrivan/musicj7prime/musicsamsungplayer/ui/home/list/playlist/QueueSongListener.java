/*
 * Receives the songs that CommonPresenter.addToQueue loads for a playlist and passes each one it
 * is given to PlaylistPresenter.queueSong, which hands it to the player's queue.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.playlist;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.CommonPresenter;

final class QueueSongListener implements CommonPresenter.SongCallback {
    private final PlaylistPresenter presenter;

    private QueueSongListener(PlaylistPresenter presenter) {
        this.presenter = presenter;
    }

    public static CommonPresenter.SongCallback create(PlaylistPresenter presenter) {
        return new QueueSongListener(presenter);
    }

    @Override
    public void onSong(Song song) {
        presenter.queueSong(song);
    }
}
