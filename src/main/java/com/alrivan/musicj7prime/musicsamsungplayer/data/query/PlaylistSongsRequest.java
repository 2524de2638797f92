/*
 * Reads the members of one MediaStore playlist and emits them one at a time as Song objects,
 * sorted with ListComparator. fromCache fetches only member and audio ids and returns the matching
 * Song objects already held in MusicCache, while fromQuery builds fresh Songs from the member
 * rows' own columns; DataRepository.read uses the second when the first emits nothing. Both run
 * their query inside fromCallable, so nothing touches the content resolver until subscription, and
 * both turn failures into an empty or partial list instead of signalling onError.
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

public class PlaylistSongsRequest implements QuerySource<Song> {

    private String playlistId;
    private Context context;

    /**
     * playlistId must hold a numeric id, because Long.parseLong inside each query throws
     * otherwise, and the catch turns that into an empty result.
     */
    public PlaylistSongsRequest(Context context, String playlistId) {
        this.playlistId = playlistId;
        this.context = context;
    }

    @Override
    public Observable<Song> fromCache() {
        return Observable.fromCallable(new Callable<List<Song>>() {
            @Override
            public List<Song> call() {
                List<Song> songs = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Only _id and audio_id are needed here because all other song data comes from
                    // the cached object.
                    cursor = context.getContentResolver().query(
                            MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(playlistId)),
                            new String[]{"_id", "audio_id"}, null, null, null);
                    if (cursor == null) {
                        Logger.logVerbose("QuerySongsByPlaylist", "call: Cursor is null");
                    } else if (!cursor.moveToFirst()) {
                        Logger.logVerbose("QuerySongsByPlaylist", "call: No song by playlist id: " + playlistId);
                    } else {
                        do {
                            String idAudio = cursor.getString(cursor.getColumnIndex("audio_id"));
                            String idMember = cursor.getString(cursor.getColumnIndex("_id"));

                            // Only songs already present in the cache are returned
                            Song song = MusicCache.getInstance().getSongs().get(idAudio);
                            if (song != null) {
                                // This mutates the shared cached Song; if the playlist lists the
                                // same audio twice, the same object is added twice and keeps the
                                // member id of the later row.
                                song.setMemberId(idMember);
                                songs.add(song);
                            }
                        } while (cursor.moveToNext());
                        // Sorted in place before emission, so subscribers see ListComparator's
                        // order rather than the order of the playlist rows.
                        Collections.sort(songs, new ListComparator());
                    }
                } catch (Exception e) {
                    // Any exception, such as one from parsing the id, is only logged, and the
                    // songs gathered before it are still returned.
                    Logger.logWarning("QuerySongsByPlaylist", "call:", e);
                } finally {
                    // The cursor is closed on every path, including after an exception.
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
        return Observable.fromCallable(new Callable<List<Song>>() {
            @Override
            public List<Song> call() {
                List<Song> songs = new ArrayList<>();
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(
                            MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(playlistId)),
                            new String[]{"_id",
                                    MediaStore.Audio.Playlists.Members.AUDIO_ID,
                                    MediaStore.Audio.Playlists.Members.ARTIST_ID,
                                    MediaStore.Audio.Playlists.Members.ALBUM_ID,
                                    MediaStore.Audio.Playlists.Members.DURATION,
                                    MediaStore.Audio.Playlists.Members.TITLE,
                                    MediaStore.Audio.Playlists.Members.ARTIST,
                                    MediaStore.Audio.Playlists.Members.ALBUM,
                                    MediaStore.Audio.Playlists.Members.DATA,
                            }, null, null, null);

                    if (cursor == null) {
                        // Unlike fromCache, a null cursor here is logged as an error.
                        Logger.logError("QuerySongsByPlaylist", "call: Cursor is null", new NullPointerException());
                    } else if (!cursor.moveToFirst()) {
                        Logger.logVerbose("QuerySongsByPlaylist", "call: No song by playlist id: " + playlistId);
                    } else {
                        do {
                            // The member _id is the row id within this playlist, distinct from
                            // audio_id; it is stored with setMemberId, as in fromCache.
                            String idMember = cursor.getString(cursor.getColumnIndex("_id"));
                            String audioId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID));
                            String artistId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST_ID));
                            String albumId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM_ID));
                            // All columns, including duration and the ids, are read as strings and
                            // passed to Song unchanged.
                            String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DURATION));
                            String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST));
                            String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM));
                            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.TITLE));
                            String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DATA));

                            // Each row yields a new Song independent of MusicCache;
                            // DataRepository.read adds these to the cache as they are emitted.
                            Song song = new Song();
                            song.setMemberId(idMember);
                            song.setId(audioId);
                            song.setArtistId(artistId);
                            song.setAlbumId(albumId);
                            song.setDuration(duration);
                            song.setArtistName(artist);
                            song.setAlbumName(album);
                            song.setName(title);
                            song.setPath(data);

                            songs.add(song);
                        } while (cursor.moveToNext());
                        Collections.sort(songs, new ListComparator());
                    }
                } catch (Exception e) {
                    // A row that fails midway is not added, because songs.add comes only after all
                    // its columns are read.
                    Logger.logWarning("QuerySongsByPlaylist", "call:", e);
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
}
