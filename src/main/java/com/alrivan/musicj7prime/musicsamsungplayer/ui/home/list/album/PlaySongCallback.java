/*
 * Receives songs from CommonPresenter.addToNext, started by AlbumPresenter.playNext, and passes
 * each one to the presenter's playSong, which asks the player controller to play it next.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.album;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.CommonPresenter;

final class PlaySongCallback implements CommonPresenter.SongCallback {
    private final AlbumPresenter presenter;

    private PlaySongCallback(AlbumPresenter presenter) {
        this.presenter = presenter;
    }

    public static CommonPresenter.SongCallback create(AlbumPresenter presenter) {
        return new PlaySongCallback(presenter);
    }

    @Override
    public void onSong(Song song) {
        presenter.playSong(song);
    }
}
