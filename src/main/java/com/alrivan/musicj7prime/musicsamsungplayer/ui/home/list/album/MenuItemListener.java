/*
 * Binds one album to a popup menu and forwards each chosen item to AlbumAdapter.handleMenuItem. It
 * returns that result so the popup knows whether the click was consumed. Instances come only from
 * create.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.album;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;

final class MenuItemListener implements PopupMenu.OnMenuItemClickListener {

    private final AlbumAdapter adapter;
    private final Album album;

    private MenuItemListener(AlbumAdapter adapter, Album album) {
        this.adapter = adapter;
        this.album = album;
    }

    public static PopupMenu.OnMenuItemClickListener create(AlbumAdapter adapter, Album album) {
        return new MenuItemListener(adapter, album);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return adapter.handleMenuItem(album, menuItem);
    }
}
