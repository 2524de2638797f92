/*
 * Inserts a new playlist row with the given name into the external media store, reads that row
 * back as a Playlist, and keeps it so fromCache can later put it into MusicCache. The two methods
 * share the playlist field: fromQuery's callable sets it when it runs, and fromCache reads it.
 * fromCache therefore has to be called only after the query Observable has been subscribed and has
 * emitted; otherwise it hands the field's initial null to the cache.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import rx.Observable;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;

import java.util.concurrent.Callable;

/**
 * This creates a new playlist on the device.
 */
public class CreatePlaylist implements QuerySource<Playlist> {
    private Context context;
    private String playlistName;
    /**
     * Written only by the callable in fromQuery and read by fromCache. It is null until that
     * callable has run.
     */
    private Playlist playlist;

    /**
     * initialize.
     * @param context - context
     * @param playlistName - name of new playlist
     */
    public CreatePlaylist(Context context, String playlistName){
        this.context = context;
        this.playlistName = playlistName;
    }

    @Override
    public Observable<Playlist> fromCache() {
        // Emits nothing. Its only effect is adding the playlist created by a previous fromQuery
        // run to the cache.
        MusicCache.getInstance().addToCache(playlist);
        return Observable.empty();
    }

    @Override
    public Observable<Playlist> fromQuery() {
        return Observable.fromCallable(new Callable<Playlist>() {
            @Override
            public Playlist call() {

                // This local variable shadows the field, so the field is assigned explicitly
                // through CreatePlaylist.this at the end.
                Playlist playlist = null;
                Cursor cursor = null;

                Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
                ContentValues values = new ContentValues();
                values.put(MediaStore.Audio.Playlists.NAME, playlistName);

                ContentResolver resolver = context.getContentResolver();
                // insert returns the new row's Uri, or null if the provider did not create it; in
                // the null case no query runs and null is returned. The insert sits outside the
                // try, so an exception here escapes call and fromCallable delivers it as onError.
                Uri plurl = resolver.insert(uri, values);
                if (plurl != null){
                    Logger.logVerbose("QueryCreatePlaylist","queryLocal: uri of playlist was created: "+ plurl.toString());

                    try {
                        cursor = resolver.query(plurl, new String[]{
                                        MediaStore.Audio.Playlists._ID,
                                        MediaStore.Audio.Playlists.NAME,
                                        MediaStore.Audio.Playlists.DATA},
                                null,
                                null,
                                null);

                        if (cursor == null) {
                            //query failed, handle error.
                            Logger.logVerbose("QueryCreatePlaylist", "call: Cursor is null");

                        } else if (!cursor.moveToFirst()) {
                            //no playlist, handle appropriately
                            Logger.logVerbose("QueryCreatePlaylist", "call(): No playlist on the device");

                        } else {
                            // The row Uri should match a single row. If more came back, each pass
                            // overwrites playlist and the last row wins.
                            do {

                                String thisId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));
                                String thisName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
                                String thisMusicFile = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.DATA));

                                playlist = new Playlist();
                                playlist.setId(thisId);
                                playlist.setName(thisName);
                                playlist.setPath(thisMusicFile);

                            }
                            while (cursor.moveToNext());

                        }

                    } catch (Exception e) {
                        Logger.logWarning("QueryCreatePlaylist", "call:", e);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                // The field is stored even when the value is null, so a failed creation also
                // clears any playlist kept from an earlier call on this instance.
                CreatePlaylist.this.playlist = playlist;
                // fromCallable emits this single value, which is null if the insert or the
                // read-back failed.
                return playlist;
            }

        });
    }
}
