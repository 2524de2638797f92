/*
 * A single shared, stateless cancel handler for the remove-from-playlist dialog. Every click
 * dismisses the dialog through PlaylistDialogs, whatever button index arrives.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import android.content.DialogInterface;

final class RemoveFromPlaylistCancel implements DialogInterface.OnClickListener {

    private static final RemoveFromPlaylistCancel INSTANCE = new RemoveFromPlaylistCancel();

    private RemoveFromPlaylistCancel() {}

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        PlaylistDialogs.dismissRemoveFromPlaylist(dialog, which);
    }
}
