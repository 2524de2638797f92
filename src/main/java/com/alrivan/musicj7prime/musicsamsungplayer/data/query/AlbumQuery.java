/*
 * Lists album rows from the device's external media store as Album objects, or replays the albums
 * already held in MusicCache. Both paths return an Observable that emits one Album per item.
 * fromQuery does the media store work inside a Callable, so nothing is read until a subscriber
 * arrives, and the work runs on whatever thread that subscription uses. A null cursor, an empty
 * table and any exception thrown during the read are each logged and end in fewer or zero
 * emissions rather than an error.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import rx.Observable;
import rx.functions.Func1;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;
import com.alrivan.musicj7prime.musicsamsungplayer.util.lib.comparator.ItemComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Album query - get album from query and data storage CACHE.
 */
public class AlbumQuery implements QuerySource<Album> {

    /**
     * Reads every album from the media store, or serves the albums already held in MusicCache.
     */
    private Context context;

    /**
     * Instantiates a new Album query.
     *
     * @param context the context
     */
    public AlbumQuery(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Album> fromCache() {
        // Emits the cache map's values in that map's own iteration order. Unlike fromQuery, no
        // sort is applied here, and nothing is read from the media store.
        Collection<Album> albums = MusicCache.getInstance().getAlbums().values();
        return Observable.from(albums);
    }

    @Override
    public Observable<Album> fromQuery() {
        // fromCallable defers the whole read until subscription, and each new subscriber triggers
        // a fresh query.
        return Observable.fromCallable(
                new Callable<List<Album>>() {
                    @Override
                    public List<Album> call() {
                        List<Album> listAlbum = new ArrayList<>();
                        // Declared outside the try so the finally block can close it on every
                        // path, including when a later getString throws.
                        Cursor cursor = null;
                        try {
                            //query the content resolver for the albums
                            cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                                    new String[]{
                                            MediaStore.Audio.Media._ID,
                                            MediaStore.Audio.Albums.ALBUM,
                                            MediaStore.Audio.Albums.ALBUM_ART,
                                            MediaStore.Audio.Artists.ARTIST},
                                    null,
                                    null,
                                    null);

                            // A null cursor and an empty result both leave listAlbum empty. Only
                            // the final branch reads rows, and moveToFirst has already placed the
                            // cursor on the first row for the do/while below.
                            if (cursor == null) {
                                //query failed, handle error.
                                Logger.logVerbose("QueryAllAlbum", "call: Cursor is null");

                            } else if (!cursor.moveToFirst()) {
                                //no albums, handle appropriately
                                Logger.logVerbose("QueryAllAlbum", "call: No album on the device");

                            } else {
                                //retrieve the data columns
                                int idColumn = cursor.getColumnIndex
                                        (MediaStore.Audio.Media._ID);
                                // Column indexes are looked up once, before the loop, and reused
                                // for every row.
                                int artistColumn = cursor.getColumnIndex
                                        (MediaStore.Audio.Artists.ARTIST);
                                int albumColumn = cursor.getColumnIndex
                                        (MediaStore.Audio.Albums.ALBUM);
                                int albumArtColumn = cursor.getColumnIndex
                                        (MediaStore.Audio.Albums.ALBUM_ART);

                                // add albums to list

                                do {
                                    // The loop is a do/while because the cursor is already on row
                                    // one from moveToFirst. A plain while(moveToNext) loop would
                                    // skip that row.
                                    String thisId = cursor.getString(idColumn);
                                    String thisArtist = cursor.getString(artistColumn);

                                    String thisAlbum = cursor.getString(albumColumn);
                                    String thisAlbumArt = cursor.getString(albumArtColumn);

                                    Album objAlbum = new Album();
                                    objAlbum.setId(thisId);
                                    objAlbum.setName(thisAlbum);
                                    objAlbum.setArtist(thisArtist);
                                    objAlbum.setCoverPath(thisAlbumArt);

                                    listAlbum.add(objAlbum);
                                }
                                while (cursor.moveToNext());

                                // The list is sorted with ItemComparator before emission, so
                                // subscribers see albums in that comparator's order, not the
                                // provider's row order.
                                Collections.sort(listAlbum, new ItemComparator());

                            }

                        } catch (Exception e) {
                            // Any exception ends the read with whatever rows were added before it.
                            // That partial list is returned unsorted, since the sort comes after
                            // the loop.
                            Logger.logWarning("QueryAllAlbum", "call:", e);
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        // The flatMap below turns this single list into one emission per album.
                        return listAlbum;
                    }

                })
                .flatMap(new Func1<List<Album>, Observable<Album>>() {
                    @Override
                    public Observable<Album> call(List<Album> albums) {
                        return Observable.from(albums);
                    }
                });
    }
}
