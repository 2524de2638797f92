/*
 * A single shared, stateless cancel handler for the delete-playlist dialog. Every click dismisses
 * the dialog through PlaylistDialogs, whatever button index arrives.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import android.content.DialogInterface;

final class DeletePlaylistCancel implements DialogInterface.OnClickListener {

    private static final DeletePlaylistCancel INSTANCE = new DeletePlaylistCancel();

    private DeletePlaylistCancel() {}

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        PlaylistDialogs.dismissDeletePlaylist(dialog, which);
    }
}
