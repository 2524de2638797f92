package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import a.b_2;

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


    public b_2<?> queryLocal(QuerySource query) {
        return query.fromQuery();
    }

    public b_2<?> queryLocalAgain(QuerySource query) {
        return query.fromQuery();
    }

}
