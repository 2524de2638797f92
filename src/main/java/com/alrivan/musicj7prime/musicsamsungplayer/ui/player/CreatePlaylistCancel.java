/*
 * A single shared, stateless cancel handler for the create-playlist dialog. Every click dismisses
 * the dialog through PlaylistDialogs, whatever button index arrives.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import android.content.DialogInterface;

final class CreatePlaylistCancel implements DialogInterface.OnClickListener {

    private static final CreatePlaylistCancel INSTANCE = new CreatePlaylistCancel();

    private CreatePlaylistCancel() {}

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        PlaylistDialogs.dismissCreatePlaylist(dialog, which);
    }
}
