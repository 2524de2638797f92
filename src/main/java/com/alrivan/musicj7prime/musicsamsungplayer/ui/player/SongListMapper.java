package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import a.b_2;
import a.c.e;

import java.util.List;

/**
 * Stateless singleton. Its input must be a List, or the cast throws ClassCastException.
 */
final class SongListMapper implements e {
    private static final SongListMapper instance = new SongListMapper();

    private SongListMapper() {
    }

    public static e getInstance() { return instance; }

    @Override
    public Object a(Object o) { return b_2.a((Iterable) (List) o); }
}
