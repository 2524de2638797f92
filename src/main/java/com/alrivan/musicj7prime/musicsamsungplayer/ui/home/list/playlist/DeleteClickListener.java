/*
 * Binds one playlist to its fragment, so that a click on the delete confirmation built in
 * PlaylistFragment.showDeleteDialog asks the fragment to delete that playlist.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.playlist;

import android.view.View;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;

final class DeleteClickListener implements View.OnClickListener {

    private final PlaylistFragment fragment;
    private final Playlist playlist;

    private DeleteClickListener(PlaylistFragment fragment, Playlist playlist){
        this.fragment = fragment;
        this.playlist = playlist;
    }

    /**
     * A new listener is made for each dialog, so it deletes the playlist that dialog was opened
     * for.
     */
    public static View.OnClickListener create(PlaylistFragment fragment, Playlist playlist) {
        return new DeleteClickListener(fragment, playlist);
    }

    @Override
    public void onClick(View v) {
        fragment.deletePlaylist(playlist, v);
    }
}
