/*
 * Lists artists from the external media store with their track counts, or replays the artists held
 * in MusicCache, as an Observable of Artist items. fromQuery wraps the cursor read in a Callable
 * so it only runs on subscription. It builds the full list, sorts it with ItemComparator and then
 * flattens it into one emission per artist. Null cursors, empty results and exceptions during the
 * read are logged and yield fewer or no items instead of an error.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import rx.Observable;
import rx.functions.Func1;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Artist;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;
import com.alrivan.musicj7prime.musicsamsungplayer.util.lib.comparator.ItemComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Artist query - get artist from the media store and data storage CACHE.
 */
public class ArtistQuery implements QuerySource<Artist> {

    /**
     * Reads every artist with its track count from the media store, or serves the artists already
     * held in MusicCache.
     */
    private Context context;

    /**
     * Instantiates a new Artist query.
     *
     * @param context the context
     */
    public ArtistQuery(Context context) {
        this.context = context;
    }


    @Override
    public Observable<Artist> fromCache() {
        // Returns the cached values unsorted, in the cache map's iteration order. No media store
        // access happens on this path.
        Collection<Artist> artists = MusicCache.getInstance().getArtists().values();
        return Observable.from(artists);
    }

    @Override
    public Observable<Artist> fromQuery() {
        // The read is deferred: the query runs once per subscription, on the subscriber's thread.
        return Observable.fromCallable(
                new Callable<List<Artist>>() {
                    @Override
                    public List<Artist> call() {
                        List<Artist> listArtist = new ArrayList<>();
                        // Held outside the try so finally can close it whether the read succeeds,
                        // finds no rows or throws.
                        Cursor cursor = null;
                        try {
                            //query the content resolver for the artists
                            cursor = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                                    new String[]{
                                            MediaStore.Audio.Media._ID,
                                            MediaStore.Audio.Artists.ARTIST,
                                            MediaStore.Audio.Artists.NUMBER_OF_TRACKS},
                                    null,
                                    null,
                                    null);

                            // Only the final branch adds rows. The null and empty cases fall
                            // through to return an empty list.
                            if (cursor == null) {
                                //query failed, handle error.

                                Logger.logVerbose("QueryAllArtist", "call: Cursor is null");

                            } else if (!cursor.moveToFirst()) {
                                //no artists, handle appropriately
                                Logger.logVerbose("QueryAllArtist", "call: No artist on the device");

                            } else {
                                //retrieve the data columns
                                int idColumn = cursor.getColumnIndex
                                        (MediaStore.Audio.Media._ID);
                                int artistColumn = cursor.getColumnIndex
                                        (MediaStore.Audio.Artists.ARTIST);
                                // NUMBER_OF_TRACKS is read as text below because it is only used
                                // to build a display string.
                                int tracksColumn = cursor.getColumnIndex
                                        (MediaStore.Audio.Artists.NUMBER_OF_TRACKS);


                                // The cursor already sits on the first row after moveToFirst, so
                                // the body runs before the first moveToNext.
                                do {
                                    String thisId = cursor.getString(idColumn);
                                    String thisTrack = cursor.getString(tracksColumn);
                                    String thisArtist = cursor.getString(artistColumn);

                                    Artist objArtist = new Artist();
                                    objArtist.setId(thisId);
                                    objArtist.setName(thisArtist);
                                    // The song count is stored as display text. For a row with 12
                                    // tracks it becomes "12", then a space, then the songs string
                                    // from resources.
                                    objArtist.setSongCount(thisTrack + " " + context.getString(R.string.songs));

                                    listArtist.add(objArtist);
                                }
                                while (cursor.moveToNext());

                                // The sort happens only when the whole loop completes. An
                                // exception mid-loop returns the rows collected so far in provider
                                // order.
                                Collections.sort(listArtist, new ItemComparator());

                            }

                        } catch (Exception e) {
                            Logger.logWarning("QueryAllArtist", "call:", e);
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        // The list is returned even after a failure, so subscribers get
                        // onCompleted with zero or more artists rather than onError.
                        return listArtist;
                    }

                })
                .flatMap(new Func1<List<Artist>, Observable<Artist>>() {
                    @Override
                    public Observable<Artist> call(List<Artist> artists) {
                        return Observable.from(artists);
                    }
                });
    }
}
