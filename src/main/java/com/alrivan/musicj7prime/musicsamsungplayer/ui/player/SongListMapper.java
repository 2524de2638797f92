/*
 * Shared flatMap function that turns a List into an Observable emitting its elements one by one,
 * as used after AddToNextMapper in addToNext.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

final class SongListMapper implements Func1 {
    private static final SongListMapper instance = new SongListMapper();

    private SongListMapper() {
    }

    public static Func1 getInstance() { return instance; }

    @Override
    public Object call(Object o) { return Observable.from((Iterable) (List) o); }
}
