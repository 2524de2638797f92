/*
 * Takes the name entered in a playlist-name dialog and hands it, with the Playlist captured at
 * creation, to the fragment's renamePlaylist.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.search;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlaylistDialogs;

final class PlaylistRenameListener implements PlaylistDialogs.PlaylistNameCallback {
    private final SearchFragment fragment;
    private final Playlist playlist;

    private PlaylistRenameListener(SearchFragment fragment, Playlist playlist) {
        this.fragment = fragment;
        this.playlist = playlist;
    }

    public static PlaylistDialogs.PlaylistNameCallback create(SearchFragment fragment, Playlist playlist) {
        return new PlaylistRenameListener(fragment, playlist);
    }

    /**
     * The fragment takes the playlist first, while SearchPresenter.renamePlaylist takes the name
     * first.
     */
    @Override
    public void onNameEntered(String name) {
        fragment.renamePlaylist(playlist, name);
    }
}
