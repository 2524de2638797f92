package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import a.b_2;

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
    public b_2<Boolean> fromCache() {
        // Only the in-memory playlist map, keyed by playlist id, is changed here. The MediaStore
        // row is deleted only in fromQuery.
        MusicCache.getInstance().getPlaylists().remove(playlist.getId());
        return b_2.a();
    }

    @Override
    public b_2<Boolean> fromQuery() {
        return b_2.a(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ContentResolver resolver = context.getContentResolver();
                String whereClause = android.provider.MediaStore.Audio.Playlists._ID + "=?";
                String[] whereArgs = {playlist.getId()};

                // Returns true only when at least one row matched the id. An id with no row gives
                // false, not an error.
                return resolver.delete(android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                        whereClause, whereArgs) > 0;
            }
        });
    }
}
