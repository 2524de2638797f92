/*
 * Runs song queries from the shared DataRepository for a given QuerySource. The query work runs on
 * the io scheduler, and results reach caller callbacks on the Android main thread. addToNext and
 * addToQueue deliver songs one at a time, while addToPlaylist reduces the songs to their ids and
 * delivers them once as a list. Errors are only logged, so a callback is never told that a query
 * failed. The returned Subscription is the caller's to keep and cancel.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.DataRepository;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.QuerySource;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;

import java.util.List;

/**
 * Static helpers that query songs for a QuerySource and hand the results to a callback. Each
 * returns the Subscription from the last call in the chain so the caller can keep it.
 */
public class CommonPresenter {
    /**
     * onNext casts every value to Song, so AddToNextMapper and SongListMapper must leave Song objects
     * in the stream, or the cast throws ClassCastException.
     */
    public static Subscription addToNext(QuerySource querySongBy, SongCallback callback) {
        Logger.logInfo("CommonPresenter", "addToNext() called with: "
                + "querySongBy = [" + querySongBy + "]");
        // toList gathers every song into one list for AddToNextMapper, and SongListMapper's
        // flatMap splits the mapped list back into single items, so the callback still runs once
        // per item.
        return DataRepository.getInstance().read(querySongBy)
                .cast(Song.class)
                .toList()
                .map(AddToNextMapper.getInstance())
                .flatMap(SongListMapper.getInstance())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object song) {
                        handleSong((Song) song);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.logWarning("CommonPresenter", "addToNext: onError: ", throwable);
                    }

                    protected void handleSong(Song song) {
                        callback.onSong(song);
                    }
                });
    }

    public static Subscription addToQueue(QuerySource querySongBy, SongCallback callback) {
        Logger.logInfo("CommonPresenter", "addToQueue() called with: "
                + "querySongBy = [" + querySongBy + "]");
        // There is no collecting step: each song goes to the callback as soon as the query emits
        // it, and an empty result never calls the callback.
        return DataRepository.getInstance().read(querySongBy)
                .cast(Song.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object song) {
                        handleSong((Song) song);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.logWarning("CommonPresenter", "addToQueue: onError: ", throwable);
                    }

                    protected void handleSong(Song song) {
                        callback.onSong(song);
                    }
                });
    }

    public static Subscription addToPlaylist(QuerySource querySongBy, SongIdsCallback callback) {
        Logger.logInfo("CommonPresenter", "addToPlaylist() called with: "
                + "querySongBy = [" + querySongBy + "]");
        // SongMapper turns each song into an Observable of its id and flatMap merges these; toList
        // then waits for the query to finish and emits one list, which is empty when no song
        // matched.
        return DataRepository.getInstance().read(querySongBy)
                .cast(Song.class)
                .flatMap(SongMapper.getInstance())
                .toList()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object songIds) {
                        handleSongIds((List) songIds);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.logWarning("CommonPresenter", "addToPlaylist.onError: ", t);
                    }

                    protected void handleSongIds(List<String> songIds) {
                        callback.onSongIds(songIds);
                    }
                });
    }

    /**
     * Only the song id is carried over; no other Song field reaches the Observable.
     */
    static Observable toMediaItem(Song song) {
        // Called through SongMapper for each song in addToPlaylist; one item per song keeps the id
        // list as long as the song stream.
        return Observable.just(song.getId());
    }

    /**
     * Called on the main thread once for each song the query delivers.
     */
    public interface SongCallback {
        void onSong(Song song);
    }

    /**
     * Called on the main thread at most once per addToPlaylist call, with every id at once.
     */
    public interface SongIdsCallback {
        void onSongIds(List<String> songIds);
    }

}
