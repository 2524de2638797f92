/*
 * Declares what the delete presenter needs from its screen: a context, building the confirm and
 * progress dialogs, showing one of them, and hearing the outcome.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.deletesong;

import android.app.Dialog;
import android.content.Context;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

public interface DeleteSongContract {

    interface View {

        Context getContext();

        Dialog createProgressDialog();

        Dialog createConfirmDialog(Song song);

        void showDialog(Dialog dialog);

        void onDeleteResult(String songTitle);
    }
}
