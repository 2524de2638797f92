/*
 * Carries the playlist being renamed into the name dialog's callback, so the entered name reaches
 * PlaylistFragment.renamePlaylist and from there PlaylistPresenter.renamePlaylist.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.playlist;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlaylistDialogs;

final class RenameResultListener implements PlaylistDialogs.PlaylistNameCallback {

    private final PlaylistFragment fragment;
    private final Playlist playlist;

    private RenameResultListener(PlaylistFragment fragment, Playlist playlist) {
        this.fragment = fragment;
        this.playlist = playlist;
    }

    public static PlaylistDialogs.PlaylistNameCallback create(PlaylistFragment fragment, Playlist playlist) {
        return new RenameResultListener(fragment, playlist);
    }

    @Override
    public void onNameEntered(String name) {
        // The fragment takes the playlist first and the name second, and it swaps that order when
        // it calls the presenter.
        fragment.renamePlaylist(playlist, name);
    }
}
