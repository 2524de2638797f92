/*
 * Deletes one member entry from a MediaStore playlist. Only fromQuery touches storage; fromCache
 * completes without emitting anything or changing any state.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import rx.Observable;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.concurrent.Callable;

/**
 * Removes a song from a playlist on the mediastore
 */
public class RemovePlaylistMemberTask implements QuerySource<Boolean> {
    private Context context;
    /**
     * memberId is matched against the members table's _ID, the row id of the entry within the
     * playlist, not the song's audio id.
     */
    private String memberId, playlistId;

    public RemovePlaylistMemberTask(Context context, String memberId,
                                    String playlistId) {
        this.context = context;
        this.memberId = memberId;
        this.playlistId = playlistId;
    }

    @Override
    public Observable<Boolean> fromCache() {
        return Observable.empty();
    }

    @Override
    public Observable<Boolean> fromQuery() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ContentResolver resolver = context.getContentResolver();
                // The parse is not wrapped in a try, so a non-numeric playlistId reaches
                // subscribers as onError.
                Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(playlistId));
                String where = MediaStore.Audio.Playlists.Members._ID + "=?";
                String[] whereVal = {memberId};
                int rows = resolver.delete(uri, where, whereVal);
                // Returns true only when the provider reports at least one deleted row.
                return (rows > 0);
            }
        });
    }
}
