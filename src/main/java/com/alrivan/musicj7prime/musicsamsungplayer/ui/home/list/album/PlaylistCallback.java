/*
 * Receives the song id list from CommonPresenter.addToPlaylist, started by
 * AlbumPresenter.addToPlaylist, and passes it unchanged to addSongsToPlaylist for the player
 * controller's add-to-playlist dialog.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.album;

import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.CommonPresenter;

import java.util.List;

final class PlaylistCallback implements CommonPresenter.SongIdsCallback {

    private final AlbumPresenter presenter;

    private PlaylistCallback(AlbumPresenter presenter) {
        this.presenter = presenter;
    }

    public static CommonPresenter.SongIdsCallback create(AlbumPresenter presenter) {
        return new PlaylistCallback(presenter);
    }

    @Override
    public void onSongIds(List list) {
        presenter.addSongsToPlaylist(list);
    }
}
