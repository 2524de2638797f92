package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import a.c.e;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

/**
 * Stateless singleton around CommonPresenter.toMediaItem. Input that is not a Song throws
 * ClassCastException.
 */
final class SongMapper implements e {
    private static final SongMapper instance = new SongMapper();

    private SongMapper() {
    }

    public static e getInstance() { return instance; }

	@Override
    public Object a(Object o) { return CommonPresenter.toMediaItem((Song) o); }
}
