/*
 * Adapter from a dialog button click to AddToPlaylistDialog.onNameCancelClick, used for the name
 * input dialog's cancel button, which ends the flow through dismissDialog and unsubscribes the
 * presenter.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player.addplaylist;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    private final AddToPlaylistDialog dialog;

    private CancelClickListener(AddToPlaylistDialog dialog) {
        this.dialog = dialog;
    }

    public static DialogInterface.OnClickListener create(AddToPlaylistDialog dialog) {
        return new CancelClickListener(dialog);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        this.dialog.onNameCancelClick(dialogInterface, index);
    }
}
