/*
 * Declares what SearchPresenter needs from its screen: showing grouped results and messages,
 * access to the Context, playback controller and SearchView, and opening or closing the song and
 * playlist dialogs.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.search;

import android.content.Context;
import android.support.v7.widget.SearchView;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.MusicGroup;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerPresenter;

import java.util.List;

public interface SearchContract {
    interface View {
        void showResults(List<MusicGroup> items);
        void showMessage(String message);
        Context getContext();
        PlayerPresenter getPlaybackController();
        void dismissDialog();
        /**
         * The presenter attaches its query listener to this SearchView and writes the saved query
         * back into it after each reload.
         */
        SearchView getSearchView();
        void confirmDeleteSong(Song song);
        void showRenameDialog(Playlist playlist);
        void showDeleteDialog(Playlist playlist);
    }
}
