/*
 * Declares the calls FolderPresenter makes on its screen: showing a folder with its path, starting
 * playback, restoring scroll, reaching the player presenter and context, and confirming deletes.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.folder;

import android.content.Context;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.data.tree.TreeNode;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerPresenter;

import java.util.List;

public interface FolderContract {

    interface View {
        void showFolder(List<TreeNode<String>> nodes, String path);

        void playSongs(List<Song> songs, int index);

        void restoreLayoutState();

        PlayerPresenter getPlayerPresenter();

        Context getContext();

        void confirmDeleteSong(Song song);
    }
}
