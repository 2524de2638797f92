/*
 * Forwards a popup menu choice to SongAdapter.handleMenuItem, along with the song that was bound
 * when the menu was opened. The adapter's boolean goes back to PopupMenu unchanged: true for the
 * item ids it handles, false for any other id.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.songlist;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

final class MenuItemClickListener  implements PopupMenu.OnMenuItemClickListener {
    private final SongAdapter adapter;
    private final Song song;

    private MenuItemClickListener(SongAdapter adapter, Song song) {
        this.adapter = adapter;
        this.song = song;
    }
    public static PopupMenu.OnMenuItemClickListener create(SongAdapter adapter, Song song) {
        return new MenuItemClickListener(adapter, song);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return adapter.handleMenuItem(song, menuItem);
    }
}
