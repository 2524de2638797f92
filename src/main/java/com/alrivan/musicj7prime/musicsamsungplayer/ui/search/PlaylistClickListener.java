/*
 * Routes a click to the fragment's deletePlaylist, passing the Playlist captured at creation and
 * the clicked view. The fragment decides what deleting involves.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.search;

import android.view.View;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;

final class PlaylistClickListener implements View.OnClickListener {
    private final SearchFragment fragment;
    private final Playlist playlist;

    private PlaylistClickListener(SearchFragment fragment, Playlist playlist) {
        this.fragment = fragment;
        this.playlist = playlist;
    }

    public static View.OnClickListener create(SearchFragment fragment, Playlist playlist) {
        return new PlaylistClickListener(fragment, playlist);
    }

    @Override
    public void onClick(View view) {
        fragment.deletePlaylist(playlist, view);
    }
}
