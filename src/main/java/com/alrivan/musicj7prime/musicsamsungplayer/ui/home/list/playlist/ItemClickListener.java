/*
 * Opens one playlist when its row is tapped; PlaylistAdapter binds a fresh instance on every bind,
 * so the captured playlist matches what a recycled row now shows.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.playlist;

import android.view.View;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;

final class ItemClickListener implements View.OnClickListener {

    private final Playlist playlist;

    private ItemClickListener(Playlist playlist) {
        this.playlist = playlist;
    }

    public static View.OnClickListener create(Playlist playlist) {
        return new ItemClickListener(playlist);
    }

    @Override
    public void onClick(View v) {
        PlaylistAdapter.openPlaylist(playlist, v);
    }
}
