/*
 * Binds one adapter, holder and album to a cell click and forwards it to
 * AlbumAdapter.onAlbumClick, which needs the holder for the shared cover image. Instances come
 * only from create.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.album;

import android.view.View;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;

final class AlbumClickListener implements View.OnClickListener {
    private final AlbumAdapter adapter;
    private final AlbumAdapter.AlbumViewHolder holder;
    private final Album album;

    private AlbumClickListener(AlbumAdapter adapter, AlbumAdapter.AlbumViewHolder holder, Album album) {
        this.adapter = adapter;
        this.holder = holder;
        this.album = album;
    }

    public static View.OnClickListener create(AlbumAdapter adapter, AlbumAdapter.AlbumViewHolder holder, Album album) {
        return new AlbumClickListener(adapter, holder, album);
    }

    @Override
    public void onClick(View view) {
        adapter.onAlbumClick(holder, album, view);
    }
}
