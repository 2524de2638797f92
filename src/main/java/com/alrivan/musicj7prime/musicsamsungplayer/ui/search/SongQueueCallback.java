/*
 * Adapts CommonPresenter's song callback to SearchPresenter.queueSong, which passes each Song it
 * receives to the playback controller's enqueueSong.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.search;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.CommonPresenter;

final class SongQueueCallback implements CommonPresenter.SongCallback {
    private final SearchPresenter presenter;

    private SongQueueCallback(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Created by SearchPresenter.queueItem when an album, artist, playlist or genre must first be
     * expanded into songs.
     */
    public static CommonPresenter.SongCallback create(SearchPresenter presenter) {
        return new SongQueueCallback(presenter);
    }

    @Override
    public void onSong(Song song) {
        presenter.queueSong(song);
    }
}
