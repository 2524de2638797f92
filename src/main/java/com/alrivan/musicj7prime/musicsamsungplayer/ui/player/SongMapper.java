/*
 * Shared flatMap function for CommonPresenter.addToPlaylist: casts each item to Song and returns
 * the one-id Observable from CommonPresenter.toMediaItem.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import rx.functions.Func1;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

final class SongMapper implements Func1 {
    private static final SongMapper instance = new SongMapper();

    private SongMapper() {
    }

    public static Func1 getInstance() { return instance; }

	@Override
    public Object call(Object o) { return CommonPresenter.toMediaItem((Song) o); }
}
