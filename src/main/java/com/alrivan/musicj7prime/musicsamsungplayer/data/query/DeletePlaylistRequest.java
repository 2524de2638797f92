/*
 * Removes one playlist, identified by playlist.getId(), from the MediaStore or from MusicCache,
 * depending on which QuerySource method the caller uses.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import rx.Observable;

import android.content.ContentResolver;
import android.content.Context;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;

import java.util.concurrent.Callable;

public class DeletePlaylistRequest implements QuerySource<Boolean> {
    private Context context;
    private Playlist playlist;

    public DeletePlaylistRequest(Context context, Playlist playlist) {
        this.context = context;
        this.playlist = playlist;
    }

    @Override
    public Observable<Boolean> fromCache() {
        // The cache entry is removed as soon as fromCache is called, not on subscription, and the
        // returned stream completes without emitting.
        MusicCache.getInstance().getPlaylists().remove(playlist.getId());
        return Observable.empty();
    }

    @Override
    public Observable<Boolean> fromQuery() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ContentResolver resolver = context.getContentResolver();
                String whereClause = android.provider.MediaStore.Audio.Playlists._ID + "=?";
                String[] whereArgs = {playlist.getId()};

                // Returns true when the provider reports at least one deleted row. An id that
                // matches no playlist gives false.
                return resolver.delete(android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                        whereClause, whereArgs) > 0;
            }
        });
    }
}
