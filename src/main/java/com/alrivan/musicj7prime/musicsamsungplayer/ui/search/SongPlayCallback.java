/*
 * Adapts CommonPresenter's song callback to SearchPresenter.playSong, which passes each Song it
 * receives to the playback controller's playNext.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.search;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.CommonPresenter;

final class SongPlayCallback implements CommonPresenter.SongCallback {
    private final SearchPresenter presenter;

    private SongPlayCallback(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Created by SearchPresenter.playItem for items that are not single songs.
     */
    public static CommonPresenter.SongCallback create(SearchPresenter presenter) {
        return new SongPlayCallback(presenter);
    }

    @Override
    public void onSong(Song song) {
        presenter.playSong(song);
    }
}
