package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import rx.Observable;

/**
 * Singleton whose methods both delegate to query.fromQuery(); it never reads or writes MusicCache.
 */
public class LocalStorageSource {
    private static LocalStorageSource instance = new LocalStorageSource();

    private LocalStorageSource() {
    }

    static LocalStorageSource fromCache() {
        return instance;
    }


    public Observable<?> queryLocal(QuerySource query) {
        return query.fromQuery();
    }

    public Observable<?> queryLocalAgain(QuerySource query) {
        return query.fromQuery();
    }

}
