/*
 * Adapts the CommonPresenter song-id callback to a SongPresenter: each id list that arrives in
 * onSongIds is passed unchanged to addSongsToPlaylist on the presenter given to create.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.songlist;

import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.CommonPresenter;

import java.util.List;

final class HomeListCallback implements CommonPresenter.SongIdsCallback {
  private final SongPresenter home;

  private HomeListCallback(SongPresenter home) {
    this.home = home;
  }

  public static CommonPresenter.SongIdsCallback create(SongPresenter home) {
    return new HomeListCallback(home);
  }

  @Override public void onSongIds(List songIds) {
    home.addSongsToPlaylist(songIds);
  }
}
