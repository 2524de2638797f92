/*
 * Receives the songs that CommonPresenter.addToNext loads for a playlist and hands each one it is
 * given to PlaylistPresenter.playSong, which asks the player to play it next.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.playlist;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.CommonPresenter;

final class PlaySongListener implements CommonPresenter.SongCallback {
    private final PlaylistPresenter presenter;

    private PlaySongListener(PlaylistPresenter presenter) {
        this.presenter = presenter;
    }

    public static CommonPresenter.SongCallback create(PlaylistPresenter presenter) {
        return new PlaySongListener(presenter);
    }

    @Override
    public void onSong(Song song) {
        presenter.playSong(song);
    }
}
