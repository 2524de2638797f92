/*
 * Supplies the songs whose artist id equals a given id, as RxJava streams of Song. fromCache
 * filters the songs held in MusicCache through ArtistSongFilter, which calls back into
 * matchesArtist on this object. fromQuery waits until subscription, runs a MediaStore audio query
 * for music rows of that artist, builds a Song per row, sorts with ListComparator and emits the
 * songs one at a time. Failures are logged, and the songs collected so far are emitted without an
 * error.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import rx.Observable;
import rx.functions.Func1;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;
import com.alrivan.musicj7prime.musicsamsungplayer.util.lib.comparator.ListComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Queries the songs of an artist from the MediaStore, or filters the cached songs by artist
 */
public class QuerySongsByArtist implements QuerySource<Song> {
    /**
     * Artist id used both as the cache filter value and as the bound query argument.
     */
    private String artistId;
    private Context context;

    /**
     * Query creator
     * @param ctx the context to use
     * @param artistId the artistId to get songs
     */
    public QuerySongsByArtist(Context ctx, String artistId) {
        this.artistId = artistId;
        this.context = ctx;
    }


    @Override
    public Observable<Song> fromCache() {
        // Touches only the cache, with no content-resolver access; an empty cache gives an empty
        // stream.
        return Observable.from(MusicCache.getInstance().getSongs().values())
                .filter(ArtistSongFilter.create(this));
    }

    /**
     * This is an exact string match, so "5" and "05" count as different artists. It is
     * package-private so that ArtistSongFilter can reach it.
     */
    final Boolean matchesArtist(Song song) {
        return song.getArtistId().equals(artistId);
    }

    @Override
    public Observable<Song> fromQuery() {
        // Nothing is queried until a subscriber arrives; the work then runs on the subscribing
        // thread.
        return Observable.fromCallable(new Callable<List<Song>>() {
            @Override
            public List<Song> call() {
                Cursor cursor = null;
                List<Song> songs = new ArrayList<>();
                try {
                    // The selection keeps rows with is_music=1 and binds the artist id: for
                    // artistId "5" it is is_music=1 AND artist_id=? with args ["5"]. No sort order
                    // is passed to the provider.
                    cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID,
                                    MediaStore.Audio.Media.ARTIST_ID,
                                    MediaStore.Audio.Media.ALBUM_ID,
                                    MediaStore.Audio.Media.DURATION,
                                    MediaStore.Audio.Media.TITLE,
                                    MediaStore.Audio.Media.ARTIST,
                                    MediaStore.Audio.Media.ALBUM,
                            MediaStore.Audio.Media.DATA},
                            MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.ARTIST_ID +
                                    "=?", new String[]{artistId}, null);
                    // A null or empty cursor leaves the list empty and is logged only at verbose
                    // level.
                    if (cursor == null) {
                        Logger.logVerbose("QuerySongsByArtist", "call: Cursor is null");
                    } else if (!cursor.moveToFirst()) {
                        Logger.logVerbose("QuerySongsByArtist", "call: No song by artist id: " + artistId);
                    } else {
                        do {
                            String songId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                            // This local artistId shadows the field for the rest of the loop body
                            // and holds the row's value; the selection keeps both equal.
                            String artistId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
                            String albumId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                            String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                            String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                            String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                            String mediaPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

                            Song song = new Song();
                            song.setId(songId);
                            song.setArtistId(artistId);
                            song.setAlbumId(albumId);
                            song.setDuration(duration);
                            song.setArtistName(artist);
                            song.setAlbumName(album);
                            song.setName(title);
                            song.setPath(mediaPath);
                            songs.add(song);
                        } while (cursor.moveToNext());
                        // The sort happens once, after all rows are read; an exception inside the
                        // loop skips it.
                        Collections.sort(songs, new ListComparator());
                    }
                } catch (Exception e) {
                    // Exceptions are caught here, so subscribers get the partial, possibly
                    // unsorted list instead of onError.
                    Logger.logWarning("QuerySongsByArtist", "call", e);
                } finally {
                    // The finally block closes the cursor on every exit path once it is open.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return songs;
            }
        }).flatMap(new Func1<List<Song>, Observable<Song>>() {
            // flatMap emits each song of the list separately, in sorted order.
            @Override
            public Observable<Song> call(List<Song> songs) {
                return Observable.from(songs);
            }
        });
    }
}
