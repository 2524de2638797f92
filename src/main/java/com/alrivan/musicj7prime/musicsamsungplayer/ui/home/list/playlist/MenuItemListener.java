/*
 * Routes a choice from a playlist row's popup menu to PlaylistAdapter.handleMenuItem, together
 * with the playlist the menu was opened for.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.playlist;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;

final class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
    private final PlaylistAdapter adapter;
    private final Playlist playlist;

    private MenuItemListener(PlaylistAdapter adapter, Playlist playlist) {
        this.adapter = adapter;
        this.playlist = playlist;
    }

    public static PopupMenu.OnMenuItemClickListener create(PlaylistAdapter adapter, Playlist playlist) {
        return new MenuItemListener(adapter, playlist);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The adapter's result is returned as is: true for the five playlist actions, false for
        // any other id.
        return adapter.handleMenuItem(playlist, item);
    }
}
