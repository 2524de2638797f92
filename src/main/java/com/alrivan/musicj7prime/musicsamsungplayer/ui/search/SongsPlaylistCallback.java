/*
 * Passes the song ids collected by CommonPresenter to SearchPresenter.addSongsToPlaylist, which
 * turns them into an array for the add-to-playlist dialog.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.search;

import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.CommonPresenter;

import java.util.List;

final class SongsPlaylistCallback implements CommonPresenter.SongIdsCallback {
    private final SearchPresenter presenter;

    private SongsPlaylistCallback(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    public static CommonPresenter.SongIdsCallback create(SearchPresenter presenter) {
        return new SongsPlaylistCallback(presenter);
    }

    /**
     * The raw List is passed on unchecked. Its elements must be Strings, because
     * addSongsToPlaylist copies them into a String array.
     */
    @Override
    public void onSongIds(List list) {
        presenter.addSongsToPlaylist(list);
    }
}
