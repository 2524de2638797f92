/*
 * Lists genres from the external media store as Genres items holding only an id and a name, or
 * replays those held in MusicCache. fromQuery defers the cursor read until subscription, collects
 * every row into a list sorted by ItemComparator, then flattens the list into one emission per
 * genre. A null cursor, an empty table or an exception during the read is logged and yields an
 * empty or partial stream that still completes normally.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import rx.Observable;
import rx.functions.Func1;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Genres;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;
import com.alrivan.musicj7prime.musicsamsungplayer.util.lib.comparator.ItemComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Genre query - get genre from the media store and data storage CACHE.
 */
public class GenreQuery implements QuerySource<Genres> {

    /**
     * Reads every genre's id and name from the media store, or serves the genres already held in
     * MusicCache.
     */
    private Context context;

    /**
     * Instantiates a new Genre query.
     *
     * @param context the context
     */
    public GenreQuery(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Genres> fromCache() {
        // Emits the cached genres in the map's iteration order, unsorted and without touching the
        // media store.
        Collection<Genres> genres = MusicCache.getInstance().getGenres().values();
        return Observable.from(genres);
    }

    @Override
    public Observable<Genres> fromQuery() {
        // Every subscription runs a new query. Results are not stored in MusicCache here.
        return Observable.fromCallable(
                new Callable<List<Genres>>() {
                    @Override
                    public List<Genres> call() {
                        List<Genres> listGenre = new ArrayList<>();
                        // Kept outside the try so the finally block can close it after success, an
                        // empty result or an exception.
                        Cursor cursor = null;
                        try {
                            //query the content resolver for the genres
                            cursor = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, new String[]{
                                            MediaStore.Audio.Media._ID,
                                            MediaStore.Audio.Genres.NAME},
                                    null,
                                    null,
                                    null);

                            // Both the null branch and the no-row branch leave listGenre empty and
                            // fall through to its return.
                            if (cursor == null) {
                                //query failed, handle error.
                                Logger.logVerbose("QueryAllGenres", "call: Cursor is null");

                            } else if (!cursor.moveToFirst()) {
                                //no genres, handle appropriately
                                Logger.logVerbose("QueryAllGenres", "call: No song on the device");

                            } else {
                                //retrieve the data columns
                                int idColumn = cursor.getColumnIndex
                                        (MediaStore.Audio.Genres._ID);
                                // Indexes are resolved once before the loop, so each row then only
                                // calls getString.
                                int nameColumn = cursor.getColumnIndex
                                        (MediaStore.Audio.Genres.NAME);
                                // add genres to list
                                do {
                                    // The cursor is already on the first row from moveToFirst, so
                                    // reading before moveToNext keeps that row.
                                    String thisId = cursor.getString(idColumn);
                                    String thisTitle = cursor.getString(nameColumn);

                                    Genres objGenre = new Genres();
                                    objGenre.setId(thisId);
                                    objGenre.setName(thisTitle);


                                    listGenre.add(objGenre);
                                }
                                while (cursor.moveToNext());

                                // This runs only after every row is read. If getString throws
                                // mid-loop, the rows gathered so far are returned unsorted.
                                Collections.sort(listGenre, new ItemComparator());

                            }

                        } catch (Exception e) {
                            Logger.logWarning("QueryAllGenres", "call", e);
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        // The result is never null: the caller gets an empty list on every failure
                        // path, so the flatMap below emits nothing and completes.
                        return listGenre;
                    }

                })
                .flatMap(new Func1<List<Genres>, Observable<Genres>>() {
                    @Override
                    public Observable<Genres> call(List<Genres> listGenres) {
                        return Observable.from(listGenres);
                    }
                });
    }
}
