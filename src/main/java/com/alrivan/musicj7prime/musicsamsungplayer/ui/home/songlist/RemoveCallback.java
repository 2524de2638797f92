package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.songlist;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.CommonPresenter;

/**
 * Used by queueAll. Each song that CommonPresenter.addToQueue delivers goes to addSongToQueue,
 * which enqueues it on the player controller.
 */
final class RemoveCallback implements CommonPresenter.SongCallback {
    private final SongPresenter presenter;

    private RemoveCallback(SongPresenter presenter) {
        this.presenter = presenter;
    }

    public static CommonPresenter.SongCallback create(SongPresenter p) {
        return new RemoveCallback(p);
    }

    @Override
    public void onSong(Song song) {
        presenter.addSongToQueue(song);
    }

}
