/*
 * Declares what AlbumPresenter needs from its view: a sink for loaded albums, the player
 * controller for queue actions, and a Context for queries.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.album;

import android.content.Context;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerPresenter;

import java.util.List;

public interface AlbumListContract {
    interface View {

        void showAlbums(List<Album> albums);

        PlayerPresenter getPlayerController();

        Context getContext();
    }
}
