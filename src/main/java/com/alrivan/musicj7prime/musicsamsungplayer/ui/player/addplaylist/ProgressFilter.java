package com.alrivan.musicj7prime.musicsamsungplayer.ui.player.addplaylist;

import a.c.e;

/**
 * Keeps the song ids only for their length, which marks the last progress step.
 */
final class ProgressFilter implements e {
    private final String[] songs;

    private ProgressFilter (String[] songs) {
        this.songs = songs;
    }

    public static e create(String[] songs) {
        return new ProgressFilter(songs);
    }

    @Override
    public Object a(Object progress) {
        return AddToPlaylistPresenter.isProgressStep(this.songs, (Integer) progress);
    }
}
