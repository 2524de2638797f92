/*
 * View side of the add-to-playlist flow that AddToPlaylistPresenter drives: the presenter asks the
 * view to create each dialog, passes it back to showDialog, updates progress, and ends with
 * dismissDialog.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player.addplaylist;

import android.app.Dialog;
import android.content.Context;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;

import java.util.List;

public interface AddPlaylistContract {

    interface View {
        Dialog createSpinnerProgressDialog();

        Dialog createChoosePlaylistDialog(final List<Playlist> playlists);

        void setProgress(final int progress);

        void showDialog(Dialog dialog);

        Dialog createProgressDialog();

        void dismissDialog();

        Context getContext();
    }
}
