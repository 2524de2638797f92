/*
 * Adapter from a dialog button click to AddToPlaylistDialog.onChooseCancelClick, used for the
 * playlist list's cancel button, which dismisses the fragment; the clicked dialog and index are
 * passed on unused.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player.addplaylist;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    private final AddToPlaylistDialog dialog;

    private DismissClickListener(AddToPlaylistDialog dialog) {
        this.dialog = dialog;
    }

    public static DialogInterface.OnClickListener create(AddToPlaylistDialog dialog) {
        return new DismissClickListener(dialog);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        this.dialog.onChooseCancelClick(dialogInterface, index);
    }
}
