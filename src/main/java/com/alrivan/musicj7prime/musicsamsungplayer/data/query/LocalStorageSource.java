package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import rx.Observable;

/**
 * Singleton that delegates to query.fromQuery(); it never reads or writes MusicCache.
 */
public class LocalStorageSource {
    private static LocalStorageSource instance = new LocalStorageSource();

    private LocalStorageSource() {
    }

    static LocalStorageSource getInstance() {
        return instance;
    }


    public Observable<?> queryLocal(QuerySource query) {
        return query.fromQuery();
    }

}
