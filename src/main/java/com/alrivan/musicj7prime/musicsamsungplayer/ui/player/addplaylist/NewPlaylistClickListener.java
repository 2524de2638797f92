/*
 * Adapter from a dialog button click to AddToPlaylistDialog.onNewPlaylistClick, used for the
 * playlist list's new playlist button, which replaces the list with the name input dialog.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player.addplaylist;

import android.content.DialogInterface;

final class NewPlaylistClickListener implements DialogInterface.OnClickListener {
    private final AddToPlaylistDialog dialog;

    private NewPlaylistClickListener(AddToPlaylistDialog dialog) {
        this.dialog = dialog;
    }

    public static DialogInterface.OnClickListener create(AddToPlaylistDialog dialog) {
        return new NewPlaylistClickListener(dialog);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        dialog.onNewPlaylistClick(dialogInterface, index);
    }
}
