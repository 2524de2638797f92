/*
 * Rx filter predicate over progress counts that defers to AddToPlaylistPresenter.isProgressStep
 * with the song ids given at creation; for 250 ids it keeps 100, 200 and 250.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player.addplaylist;

import rx.functions.Func1;

final class ProgressFilter implements Func1 {
    private final String[] songs;

    private ProgressFilter (String[] songs) {
        this.songs = songs;
    }

    public static Func1 create(String[] songs) {
        return new ProgressFilter(songs);
    }

    @Override
    public Object call(Object progress) {
        return AddToPlaylistPresenter.isProgressStep(this.songs, (Integer) progress);
    }
}
