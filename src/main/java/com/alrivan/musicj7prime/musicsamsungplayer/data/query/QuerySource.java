package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import a.b_2;

/**
 *
 * @param <T> the type of the emitted items
 */
public interface QuerySource<T> {
    /**
     * It is from cache.
     * @return  An observable
     */
    b_2<T> fromCache();
    /**
     * It is from query.
     * @return  An observable
     */
    b_2<T> fromQuery();
}
