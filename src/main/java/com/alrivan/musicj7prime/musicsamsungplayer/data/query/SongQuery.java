/*
 * Lists music tracks from the external media store as Song items carrying ids, duration, title,
 * artist, album and file path, or replays the songs held in MusicCache. fromQuery defers the
 * cursor read to subscription and keeps only rows whose is_music flag is 1. It builds and sorts
 * the whole list with ItemComparator, then flattens it into one emission per song. Every value,
 * including ids and duration, is read as a string. A null cursor, no matching rows or an exception
 * during the read is logged and results in an empty or partial stream that completes without
 * onError.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import rx.Observable;
import rx.functions.Func1;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;
import com.alrivan.musicj7prime.musicsamsungplayer.util.lib.comparator.ItemComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Song query - get song from the media store and data storage CACHE.
 */
public class SongQuery implements QuerySource<Song> {

    /**
     * Reads every music track from the media store, or serves the songs already held in MusicCache.
     */
    private Context context;

    /**
     * Instantiates a new Song query.
     *
     * @param context the context
     */
    public SongQuery(Context context){
        this.context = context;
    }

    @Override
    public Observable<Song> fromCache() {
        // Returns cached songs in the map's iteration order, unsorted and without querying.
        Collection<Song> songList = MusicCache.getInstance().getSongs().values();
        return Observable.from(songList);
    }

    @Override
    public Observable<Song> fromQuery() {
        // The query runs once per subscription, on the subscribing thread. Its results are not
        // written back to MusicCache here.
        return Observable.fromCallable(new Callable<List<Song>>() {
            @Override
            public List<Song> call() {

                List<Song> listSong = new ArrayList<>();
                // Declared outside the try so the finally block can close it whether the read
                // succeeds, finds no rows or throws.
                Cursor musicCursor = null;
                // The selection "is_music=1" leaves out audio rows not flagged as music. No
                // arguments or sort order are passed, so rows arrive in the provider's default
                // order until the sort below.
                try {
                    //query the content resolver for the music files
                    musicCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            new String[]{
                                    MediaStore.Audio.Media._ID,
                                    MediaStore.Audio.Media.ARTIST_ID,
                                    MediaStore.Audio.Media.ALBUM_ID,
                                    MediaStore.Audio.Media.DURATION,
                                    MediaStore.Audio.Media.TITLE,
                                    MediaStore.Audio.Media.ARTIST,
                                    MediaStore.Audio.Media.ALBUM,
                                    MediaStore.Audio.Media.DATA},
                            MediaStore.Audio.Media.IS_MUSIC + "=1",
                            null,
                            null);

                    // Only the final branch reads rows. The null and empty cases return listSong
                    // empty.
                    if (musicCursor == null) {
                        //query failed, handle error.
                        Logger.logVerbose("QueryAllSong", "call: Cursor is null");

                    } else if (!musicCursor.moveToFirst()) {
                        //no songs, handle appropriately
                        Logger.logVerbose("QueryAllSong", "call: No song on the device");

                    } else {
                        //retrieve the data columns
                        int idColumn = musicCursor.getColumnIndex
                                (MediaStore.Audio.Media._ID);
                        // Artist and album ids are kept on each Song alongside the names, so
                        // callers can link a track to its artist and album rows.
                        int artistIdColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
                        int albumIdColumn = musicCursor.getColumnIndex
                                (MediaStore.Audio.Media.ALBUM_ID);

                        int durationColumn = musicCursor.getColumnIndex
                                (MediaStore.Audio.Media.DURATION);

                        int titleColumn = musicCursor.getColumnIndex
                                (MediaStore.Audio.Media.TITLE);
                        int artistColumn = musicCursor.getColumnIndex
                                (MediaStore.Audio.Media.ARTIST);
                        int albumColumn = musicCursor.getColumnIndex
                                (MediaStore.Audio.Media.ALBUM);

                        int dataColumn = musicCursor.getColumnIndex
                                (MediaStore.Audio.Media.DATA);


                        // add songs to list
                        do {
                            // Column indexes were resolved once above. The loop starts on the row
                            // moveToFirst selected.
                            String thisId = musicCursor.getString(idColumn);
                            String thisArtistId = musicCursor.getString(artistIdColumn);
                            String thisAlbumId = musicCursor.getString(albumIdColumn);

                            // Duration keeps the provider's text form of the number: a column
                            // value of 215000 is stored as the string "215000", with no conversion
                            // here.
                            String thisDuration = musicCursor.getString(durationColumn);

                            String thisArtist = musicCursor.getString(artistColumn);
                            String thisAlbum = musicCursor.getString(albumColumn);
                            String thisTitle = musicCursor.getString(titleColumn);
                            String thisMusicFile = musicCursor.getString(dataColumn);

                            // All eight values are set on a fresh Song per row, so no state
                            // carries over between rows.
                            Song objSong = new Song();
                            objSong.setId(thisId);
                            objSong.setArtistId(thisArtistId);
                            objSong.setAlbumId(thisAlbumId);
                            objSong.setDuration(thisDuration);
                            objSong.setArtistName(thisArtist);
                            objSong.setAlbumName(thisAlbum);
                            objSong.setName(thisTitle);
                            objSong.setPath(thisMusicFile);

                            listSong.add(objSong);
                        }
                        while (musicCursor.moveToNext());

                        // Sorting needs the full list, so it runs only after the loop. An
                        // exception mid-loop skips it and returns the rows collected so far.
                        Collections.sort(listSong, new ItemComparator());

                    }

                } catch (Exception e) {
                    Logger.logWarning("QueryAllSong", "call", e);
                } finally {
                    if (musicCursor != null) {
                        musicCursor.close();
                    }
                }

                // Returned on every path and never null, so the flatMap below always has a list to
                // split.
                return listSong;
            }
        })
                .flatMap(new Func1<List<Song>, Observable<Song>>() {
            @Override
            public Observable<Song> call(List<Song> songs) {
                return Observable.from(songs);
            }
        });
    }
}
