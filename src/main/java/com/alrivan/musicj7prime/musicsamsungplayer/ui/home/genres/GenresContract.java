/*
 * Declares what the genre presenter needs from its screen: a target for the loaded list, the
 * player controller, and a Context.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.genres;

import android.content.Context;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Genres;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerPresenter;

import java.util.List;

public interface GenresContract {
    interface View {
        void showGenres(List<Genres> genres);

        PlayerPresenter getPlayerController();

        Context getContext();
    }
}
