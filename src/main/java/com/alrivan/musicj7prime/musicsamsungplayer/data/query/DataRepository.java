/*
 * Singleton entry point that answers a QuerySource from MusicCache or from local storage, filling
 * the cache as local results stream by. read builds the query's cache observable and counts its
 * items with hasCachedData; a positive count returns that observable, otherwise it returns the
 * local one, whose doOnNext stores each item with addToCache. For example, a playlist whose songs
 * are not yet cached counts 0, so its fromQuery songs are emitted and each lands in the songs map.
 * It also holds a filter tree and a loaded flag, which reset clears together with the cache.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import rx.Observable;
import rx.Subscriber;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Music;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.data.tree.TreeNode;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;

import java.util.Map;

public class DataRepository {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DataRepository instance = new DataRepository();
    private TreeNode<String> filter;
    private boolean loaded;

    private DataRepository() {
    }

    public static DataRepository getInstance() {
        return instance;
    }

    // Subscribes to the item count; an error counts as no data.
    public static boolean hasCachedData(Observable<?> observable) {
        if (observable == null) {
            return false;
        } else {
            // A one-slot array lets the anonymous subscriber write a result that this method reads
            // once subscribe returns, so the count must be delivered during subscribe, on the
            // calling thread.
            final Integer[] count = new Integer[1];
            observable.count().subscribe(new Subscriber<Object>() {
                @Override
                public void onError(Throwable throwable) {
                    count[0] = 0;
                }

                @Override
                public void onNext(Object o) {
                    setCount((Integer) o);
                }

                @Override
                public void onCompleted() {
                }

                void setCount(Integer integer) {
                    count[0] = integer;
                }
            });
            return count[0] > 0;
        }
    }

    @SuppressWarnings("unchecked")
    public Observable<?> read(final QuerySource query) {
        Observable<?> cache = MusicCache.getInstance().readCached(query);
        // Subscribing here runs the cache observable once just to count its items; the caller's
        // own subscription to the returned observable runs it again.
        if (hasCachedData(cache)) {
            Logger.logInfo("RepositoryManager", "read() called with: query = [" + query + "] >> get data from Cache");
        } else {
            Logger.logInfo("RepositoryManager", "read() called with: query = [" + query + "] >> get data from Local storage");
            cache = LocalStorageSource.getInstance().queryLocal(query).doOnNext(new rx.functions.Action1<Object>() {
                @Override
                public void call(Object o) {
                    MusicCache.getInstance().addToCache((Music) o);
                }
            });
        }
        return cache;
    }

    @SuppressWarnings("unchecked")
    public Observable<?> readLocalAndCache(final QuerySource query) {
        return LocalStorageSource.getInstance().queryLocal(query).doOnNext(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                // readCached only builds query.fromCache() and drops it, so for each item this has
                // an effect only where fromCache acts while being built, as
                // RenamePlaylistRequest's does by adding its playlist.
                MusicCache.getInstance().readCached(query);
            }
        });
    }

    public void reset() {
        loaded = false;
        filter = null;
        MusicCache.getInstance().clearCache();
    }

    public void cache(Music music) {
        MusicCache.getInstance().addToCache(music);
    }

    public void setFilter(TreeNode<String> filter) {
        this.filter = filter;
    }

    public TreeNode<String> getFilter() {
        return filter;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Returns MusicCache's live map, so later addToCache or reset calls show through it.
     */
    public Map<String, Album> getAlbums(){
        return MusicCache.getInstance().getAlbums();
    }

    public Map<String, Song> getSongs(){
        return MusicCache.getInstance().getSongs();
    }
}
