package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.playlist;

import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.CommonPresenter;

import java.util.List;

/**
 * Hands the list that CommonPresenter loads for "add to playlist" to addSongsToPlaylist. Its
 * elements must be Strings.
 */
final class SongListListener implements CommonPresenter.SongIdsCallback {
    private final PlaylistPresenter presenter;

    private SongListListener(PlaylistPresenter presenter) {
        this.presenter = presenter;
    }

    public static CommonPresenter.SongIdsCallback create(PlaylistPresenter presenter) {
        return new SongListListener(presenter);
    }

    @Override
    public void onSongIds(List list) {
        presenter.addSongsToPlaylist(list);
    }
}
