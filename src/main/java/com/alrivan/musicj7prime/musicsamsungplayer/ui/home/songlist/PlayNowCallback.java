/*
 * Adapts SongPresenter to CommonPresenter.SongCallback so that play-all from the options menu
 * reuses the single-song path. Every delivered song goes through playSong, which calls the player
 * controller's playNext.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.songlist;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.CommonPresenter;

/**
 * Used by playAll. Each song that CommonPresenter.addToNext delivers goes to playSong.
 */
final class PlayNowCallback  implements CommonPresenter.SongCallback {
    private final SongPresenter presenter;

    private PlayNowCallback(SongPresenter presenter) {
        this.presenter = presenter;
    }

    public static CommonPresenter.SongCallback create(SongPresenter p) {
        return new PlayNowCallback(p);
    }

    @Override
    public void onSong(Song song) {
        presenter.playSong(song);
    }
}
