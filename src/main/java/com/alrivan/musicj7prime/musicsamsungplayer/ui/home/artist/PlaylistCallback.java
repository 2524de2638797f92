/*
 * Receives the song id list that CommonPresenter.addToPlaylist builds for an artist and hands it
 * to ArtistPresenter.addSongsToPlaylist, which opens the add-to-playlist dialog.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.artist;

import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.CommonPresenter;

import java.util.List;

final class PlaylistCallback implements CommonPresenter.SongIdsCallback {
    private final ArtistPresenter presenter;

    private PlaylistCallback(ArtistPresenter presenter) {
        this.presenter = presenter;
    }

    public static CommonPresenter.SongIdsCallback create(ArtistPresenter presenter) {
        return new PlaylistCallback(presenter);
    }

    @Override
    public void onSongIds(List songIds) {
        presenter.addSongsToPlaylist(songIds);
    }
}
