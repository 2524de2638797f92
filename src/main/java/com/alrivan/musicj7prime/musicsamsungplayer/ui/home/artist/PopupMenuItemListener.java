/*
 * Routes a popup menu choice, with the artist bound when the menu opened, to
 * ArtistAdapter.handleMenuItem. Its result tells PopupMenu whether the item was handled: true for
 * play next, add to queue and add to playlist.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.artist;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Artist;

final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    private final ArtistAdapter adapter;
    private final Artist artist;

    private PopupMenuItemListener(ArtistAdapter adapter, Artist artist) {
        this.adapter = adapter;
        this.artist = artist;
    }

    public static PopupMenu.OnMenuItemClickListener create(ArtistAdapter adapter, Artist artist) {
        return new PopupMenuItemListener(adapter, artist);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return adapter.handleMenuItem(artist, item);
    }
}
