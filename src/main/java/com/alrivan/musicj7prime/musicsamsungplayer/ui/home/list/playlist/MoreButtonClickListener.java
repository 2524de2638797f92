/*
 * Shows the popup menu for one playlist when the row's more button is tapped, through
 * PlaylistAdapter.showPopupMenu.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.playlist;

import android.view.View;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;

final class MoreButtonClickListener implements View.OnClickListener {

    private final PlaylistAdapter adapter;
    private final Playlist playlist;

    private MoreButtonClickListener(PlaylistAdapter adapter, Playlist playlist) {
        this.adapter = adapter;
        this.playlist = playlist;
    }

    public static View.OnClickListener create(PlaylistAdapter adapter, Playlist playlist) {
        return new MoreButtonClickListener(adapter, playlist);
    }

    @Override
    public void onClick(View v) {
        // v is the more button itself, since the adapter sets this listener on it, so the menu is
        // anchored next to that button.
        adapter.showPopupMenu(playlist, v);
    }
}
