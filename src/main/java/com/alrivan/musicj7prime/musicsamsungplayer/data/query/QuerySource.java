package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import rx.Observable;

/**
 *
 * @param <T> the type of the emitted items
 */
public interface QuerySource<T> {
    /**
     * It is from cache.
     * @return  An observable
     */
    Observable<T> fromCache();
    /**
     * It is from query.
     * @return  An observable
     */
    Observable<T> fromQuery();
}
