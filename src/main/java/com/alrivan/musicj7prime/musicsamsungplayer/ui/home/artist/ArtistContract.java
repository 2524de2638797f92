/*
 * Declares what ArtistPresenter needs from its screen: a place for loaded artists, a Context for
 * queries, and the player controller for song actions.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.artist;

import android.content.Context;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Artist;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerPresenter;

import java.util.List;

public interface ArtistContract {
    interface ArtistView {
        void showArtists(List<Artist> artists);
        Context getContext();
        PlayerPresenter getPlayerController();
    }
}
