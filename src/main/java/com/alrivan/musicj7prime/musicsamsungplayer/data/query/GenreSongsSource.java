/*
 * Supplies the songs of one genre. Both streams read the MediaStore genre members table for the
 * given id. fromCache asks only for audio ids and maps each one to the Song already held in
 * MusicCache, dropping ids the cache lacks. fromQuery reads full song columns and builds new Song
 * objects. Both wait until subscription, sort with ListComparator, flatten the list into
 * single-song emissions, and log failures instead of signalling onError.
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
 * Requests the songs of a genre from the MediaStore
 * <p/>
 * fromCache only keeps the songs that are found in the song cache
 */
public class GenreSongsSource implements QuerySource<Song> {
    private Context context;
    /**
     * The genre id is kept as text and parsed to a long each time a members URI is built, so a
     * non-numeric id fails at that point.
     */
    private String genreId;

    /**
     * Creates a query to get the list of songs in a genre category
     *
     * @param ctx     the context to use
     * @param genreId the genre id
     */
    public GenreSongsSource(Context ctx, String genreId) {
        this.context = ctx;
        this.genreId = genreId;
    }

    @Override
    public Observable<Song> fromCache() {
        // Unlike the album and artist sources, the cache path still runs a content-resolver query;
        // only the Song objects come from the cache.
        return Observable.fromCallable(new Callable<List<Song>>() {
            @Override
            public List<Song> call() {
                Cursor cursor = null;
                List<Song> songs = new ArrayList<>();
                try {
                    // Long.parseLong runs inside the try, so a non-numeric genreId is caught below
                    // and yields an empty stream. Only AUDIO_ID is projected because the rest of
                    // each song comes from the cache.
                    cursor = context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", Long.parseLong(genreId)),
                            new String[]{MediaStore.Audio.Genres.Members.AUDIO_ID}, null, null, null);
                    if (cursor == null) {
                        Logger.logVerbose("QuerySongsByGenres", "call: Cursor is null");
                    } else if (!cursor.moveToFirst()) {
                        Logger.logVerbose("QuerySongsByGenres", "call: No song by genres id: " + genreId);
                    } else {
                        do {
                            String songId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres.Members.AUDIO_ID));
                            // Looks up the audio id as a string and skips ids with no cached Song,
                            // so the result holds only songs that are both genre members and in
                            // the cache.
                            Song song = MusicCache.getInstance().getSongs().get(songId);
                            if (song != null) {
                                songs.add(song);
                            }
                        } while (cursor.moveToNext());
                        // The sort covers only the songs found in the cache, after every row has
                        // been read.
                        Collections.sort(songs, new ListComparator());
                    }
                } catch (Exception e) {
                    // A failure, including a bad id parse, is logged here and the list built so
                    // far is emitted; if the loop was cut short, that list is unsorted.
                    Logger.logWarning("QuerySongsByGenres", "call:", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return songs;
            }
        }).flatMap(new Func1<List<Song>, Observable<Song>>() {
            @Override
            public Observable<Song> call(List<Song> songs) {
                return Observable.from(songs);
            }
        });
    }

    @Override
    public Observable<Song> fromQuery() {
        // Runs a full members query with the song columns, so this path still returns songs when
        // the cache is empty.
        return Observable.fromCallable(new Callable<List<Song>>() {
            @Override
            public List<Song> call() {
                Cursor cursor = null;
                List<Song> songs = new ArrayList<>();
                try {
                    // No selection is passed, so every member row of the genre comes back; unlike
                    // the album and artist queries, there is no is_music filter.
                    cursor = context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", Long.parseLong(genreId)),
                            new String[]{MediaStore.Audio.Genres.Members.AUDIO_ID, MediaStore.Audio.Genres.Members.ARTIST_ID,
                            MediaStore.Audio.Genres.Members.ALBUM_ID,
                            MediaStore.Audio.Genres.Members.DURATION, MediaStore.Audio.Genres.Members.TITLE, MediaStore.Audio.Genres.Members.ARTIST,
                            MediaStore.Audio.Genres.Members.ALBUM, MediaStore.Audio.Genres.Members.DATA},
                            null, null, null);
                    if (cursor == null) {
                        // A null cursor is logged at error level here, with a new
                        // NullPointerException attached for its stack trace, yet it still ends in
                        // an empty list.
                        Logger.logError("QuerySongsByGenres", "call: Cursor is null", new NullPointerException());
                    } else if (!cursor.moveToFirst()) {
                        Logger.logVerbose("QuerySongsByGenres", "call: No song by genres id: " + genreId);
                    } else {
                        do {
                            // AUDIO_ID, not the member row's _ID, becomes the song id, so these
                            // Songs use the same key that fromCache looks up in the cache.
                            String songId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres.Members.AUDIO_ID));
                            String artistId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres.Members.ARTIST_ID));
                            String albumId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres.Members.ALBUM_ID));
                            String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres.Members.DURATION));
                            String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres.Members.ARTIST));
                            String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres.Members.ALBUM));
                            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres.Members.TITLE));
                            String mediaPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres.Members.DATA));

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
                        Collections.sort(songs, new ListComparator());
                    }
                } catch (Exception e) {
                    // Exceptions are logged and the partial list is returned, so the stream
                    // completes normally instead of calling onError.
                    Logger.logWarning("QuerySongsByGenres", "call:", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return songs;
            }
        }).flatMap(new Func1<List<Song>, Observable<Song>>() {
            // Flattens the sorted list into individual song emissions.
            @Override
            public Observable<Song> call(List<Song> songs) {
                return Observable.from(songs);
            }
        });
    }
}
