/*
 * Stateless RxJava mapping shared as one instance. It reverses a copy, so the caller's list keeps
 * its order: for A, B, C it returns C, B, A, and inserting each of these after the current song
 * leaves current, A, B, C.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import rx.functions.Func1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reverses a group's song list: each song is then added right after the current one, so the
 * group keeps its order in the queue.
 */
final class AddToNextMapper implements Func1<List, List> {
    private static final AddToNextMapper instance = new AddToNextMapper();

    private AddToNextMapper() {
    }

    public static AddToNextMapper getInstance() {
        return instance;
    }

    @Override
    public List call(List songs) {
        List reversed = new ArrayList(songs);
        Collections.reverse(reversed);
        return reversed;
    }
}
