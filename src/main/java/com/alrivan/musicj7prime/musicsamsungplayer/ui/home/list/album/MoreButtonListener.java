/*
 * Binds one album to the cell's more button and forwards a click, with the clicked view as anchor,
 * to AlbumAdapter.showPopupMenu. Instances come only from create.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.album;

import android.view.View;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;

final class MoreButtonListener implements View.OnClickListener {
    private final AlbumAdapter adapter;
    private final Album album;

    private MoreButtonListener(AlbumAdapter adapter, Album album) {
        this.adapter = adapter;
        this.album = album;
    }

    public static View.OnClickListener create(AlbumAdapter adapter, Album album) {
        return new MoreButtonListener(adapter, album);
    }

    @Override
    public void onClick(View view) {
        adapter.showPopupMenu(album, view);
    }
}
