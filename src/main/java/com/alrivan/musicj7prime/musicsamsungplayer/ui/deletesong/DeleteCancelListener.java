/*
 * Shared stateless listener for the delete dialog's cancel button; each click goes to
 * DeleteSongDialog.dismissDialog, which closes whichever dialog was clicked.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.deletesong;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {

    private static final DeleteCancelListener instance = new DeleteCancelListener();

    private DeleteCancelListener() {}

    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeleteSongDialog.dismissDialog(dialog, which);
    }
}
