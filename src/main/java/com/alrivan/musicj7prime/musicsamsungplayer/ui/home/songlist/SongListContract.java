package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.songlist;

import android.content.Context;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerPresenter;

import java.util.List;

public interface SongListContract {
    /**
     * Implemented by SongListFragment. The adapter and presenter call getPlayerController and
     * getContext without null checks, so both must be usable while a presenter holds this view.
     */
    interface View {

        /**
         * load day vao Adapter
         * @param data input
         */
        void showSongs(List<Song> data);

        /**
         * save playlist da choi
         * @param songs input
         */
        void restorePlayer(List<Song> songs);

        /**
         * Lay Control
         * @return PlayerController
         */
        PlayerPresenter getPlayerController();

        /**
         * Xoa Song
         * @param song Song
         */
        void confirmRemoveFromPlaylist(Song song);

        /**
         * Xoa bai hat
         * @param song Song
         */
        void confirmDeleteSong(Song song);

        /**
         * an Popup
         */
        void dismissDialog();

        /**
         * lay Context
         * @return input
         */
        Context getContext();
    }
}
