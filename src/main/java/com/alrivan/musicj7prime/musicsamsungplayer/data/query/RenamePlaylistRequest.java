/*
 * Renames one MediaStore playlist and the matching Playlist object, finding the row by the
 * playlist's id.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import rx.Observable;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;

import java.util.concurrent.Callable;

public class RenamePlaylistRequest implements QuerySource<Playlist> {
    private Context context;
    private String newName;
    private Playlist playlist;

    public RenamePlaylistRequest(Context context, String newName, Playlist playlist) {
        this.context = context;
        this.newName = newName;
        this.playlist = playlist;
    }

    @Override
    public Observable<Playlist> fromCache() {
        // Runs as soon as fromCache is called, not on subscription, and the empty result makes
        // DataRepository.read fall through to fromQuery; since the same object is stored, the
        // later rename shows in the cache.
        MusicCache.getInstance().addToCache(playlist);
        return Observable.empty();
    }

    @Override
    public Observable<Playlist> fromQuery() {
        return Observable.fromCallable(new Callable<Playlist>() {
            @Override
            public Playlist call() {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                String whereClause = "_id" + "=?";
                String[] whereValues = {playlist.getId()};

                values.put(MediaStore.Audio.Playlists.NAME, newName);
                // The store is updated before the object, so if update throws, the Playlist keeps
                // its old name and fromCallable passes the error to onError.
                resolver.update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values, whereClause, whereValues);

                playlist.setName(newName);
                return playlist;
            }
        });
    }

}
