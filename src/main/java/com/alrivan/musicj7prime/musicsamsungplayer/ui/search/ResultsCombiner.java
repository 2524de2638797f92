/*
 * Serves as the zip function for SearchPresenter.loadData. Once all five library queries have
 * produced their lists, it hands them to storeLoadedLists and emits the Boolean that method
 * returns.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.search;

import rx.functions.Func5;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Artist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Genres;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

import java.util.List;

final class ResultsCombiner implements Func5 {
    private final SearchPresenter presenter;

    private ResultsCombiner(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func5 create(SearchPresenter presenter) {
        return new ResultsCombiner(presenter);
    }

    /**
     * The raw Func5 supplies plain Objects, so each argument is cast to its list type by position.
     * This order must match the order of the five observables passed to zip.
     */
    @Override
    public Object call(Object o, Object o2, Object o3, Object o4, Object o5) {
        return presenter.storeLoadedLists((List<Song>) o, (List<Album>) o2, (List<Artist>) o3, (List<Playlist>) o4, (List<Genres>) o5);
    }
}
