/*
 * Lists playlists from the external media store as Playlist items with id, name and file path, or
 * replays those held in MusicCache. fromQuery reads the cursor inside a Callable that runs only
 * when subscribed. It sorts the collected list with ItemComparator and flattens it so each
 * playlist is a separate emission. Failures while reading are logged, not raised, so subscribers
 * see an empty or shortened stream followed by onCompleted.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import rx.Observable;
import rx.functions.Func1;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;
import com.alrivan.musicj7prime.musicsamsungplayer.util.lib.comparator.ItemComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Playlist query - get playlist from the media store and data storage CACHE.
 */
public class PlaylistQuery implements QuerySource<Playlist> {
    /**
     * Reads every playlist's id, name and file path from the media store, or serves the playlists
     * already held in MusicCache.
     */
    private Context context;

    /**
     * Instantiates a new Playlist query.
     *
     * @param context the context
     */
    public PlaylistQuery(Context context){
        this.context = context;
    }

    @Override
    public Observable<Playlist> fromCache() {
        // Cached playlists are emitted unsorted, in the cache map's iteration order.
        Collection<Playlist> playlists = MusicCache.getInstance().getPlaylists().values();
        return Observable.from(playlists);
    }

    @Override
    public Observable<Playlist> fromQuery() {
        // The read is deferred to subscription and repeated for each new subscriber.
        return Observable.fromCallable(new Callable<List<Playlist>>() {
            @Override
            public List<Playlist> call() {

                List<Playlist> list = new ArrayList<>();
                // Declared before the try so finally can reach it and close it on every exit path.
                Cursor cursor = null;
                try {
                    //query the content resolver for the playlists
                    cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{
                                    MediaStore.Audio.Playlists._ID,
                                    MediaStore.Audio.Playlists.NAME,
                                    MediaStore.Audio.Playlists.DATA},
                            null,
                            null,
                            null);

                    // A null cursor and an empty table both return the empty list. Only the last
                    // branch reads rows.
                    if (cursor == null) {
                        //query failed, handle error.
                        Logger.logVerbose("QueryAllPlaylist", "call: Cursor is null");

                    } else if (!cursor.moveToFirst()) {
                        //no playlists, handle appropriately
                        Logger.logVerbose("QueryAllPlaylist", "call(): No playlist on the device");

                    } else {
                        //retrieve the data columns
                        int idColumn = cursor.getColumnIndex
                                (MediaStore.Audio.Playlists._ID);
                        int nameColumn = cursor.getColumnIndex
                                (MediaStore.Audio.Playlists.NAME);
                        // DATA holds the playlist's file path, which is stored below through
                        // setPath.
                        int dataColumn = cursor.getColumnIndex (MediaStore.Audio.Playlists.DATA);

                        // add playlists to list
                        do {
                            // The do/while body reads the row moveToFirst already selected before
                            // advancing.
                            String thisId = cursor.getString(idColumn);
                            String thisName = cursor.getString(nameColumn);
                            String thisMusicFile = cursor.getString(dataColumn);

                            Playlist objPlaylist = new Playlist();
                            objPlaylist.setId(thisId);
                            objPlaylist.setName(thisName);
                            objPlaylist.setPath(thisMusicFile);

                            list.add(objPlaylist);
                        }
                        while (cursor.moveToNext());

                        // Reached only when the loop finishes. An exception inside the loop skips
                        // the sort and returns the rows added so far in provider order.
                        Collections.sort(list, new ItemComparator());

                    }

                } catch (Exception e) {
                    Logger.logWarning("QueryAllPlaylist", "call:", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // This is always a non-null list, so the flatMap below can hand it straight to
                // Observable.from.
                return list;
            }
        })
                .flatMap(new Func1<List<Playlist>, Observable<Playlist>>() {
                    @Override
                    public Observable<Playlist> call(List<Playlist> playlists) {
                        return Observable.from(playlists);
                    }
                });
    }
}
