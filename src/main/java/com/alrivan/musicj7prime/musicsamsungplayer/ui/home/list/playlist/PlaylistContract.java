/*
 * Declares what PlaylistPresenter needs from its screen: showing the list, context and player
 * access, and opening or closing the rename and delete dialogs.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.playlist;

import android.content.Context;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerPresenter;

import java.util.List;

public interface PlaylistContract {
    interface PlaylistView{
        void showPlaylists(List<Playlist> items);

        Context getContext();

        PlayerPresenter getPlayer();

        void showRenameDialog(Playlist playlist);

        void showDeleteDialog(Playlist playlist);

        void dismissDialog();

        /**
         * name is either the deleted playlist's name or PlaylistPresenter.FAIL_TO_DELETE.
         */
        void showDeleteResult(String name);
    }
}
