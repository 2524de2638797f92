package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import rx.Observable;
import rx.Subscriber;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;

/**
 * This adds songs to a playlist on the device.
 */
public class AddSongsToPlaylist implements QuerySource<Integer>{
    /**
     * Appends the given songs to one existing playlist. playlistId must parse as a long. Otherwise
     * Long.parseLong throws NumberFormatException when the query runs.
     */
    private Context context;
    private String[] songIds;
    private String playlistId;

    /**
     * initialize.
     * @param context - context
     * @param songIds - the ids of song
     * @param playlistId - the id of playlist to add songs
     */
    public AddSongsToPlaylist(Context context, String[] songIds, String playlistId){
        this.context = context;
        this.songIds = songIds;
        this.playlistId = playlistId;
    }

    @Override
    public Observable<Integer> fromCache() {
        return Observable.empty();
    }

    @Override
    public Observable<Integer> fromQuery() {
        return Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                ContentResolver musicResolver = context.getContentResolver();
                // Counting the current members gives the first free play_order, so new songs go
                // after the existing ones.
                String[] projection = new String[]{ "count(*)" };
                Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(playlistId) );
                Logger.logInfo("QueryAddSongToPlaylist", "call: uri: " + uri.toString());

                Cursor musicCursor = musicResolver.query(uri, projection, null, null, null);
                int base = 0;

                if ( musicCursor == null ){
                    Logger.logVerbose("QueryAddSongToPlaylist","call: cursor is null");
                    // Without a cursor there is no base count, so no song is inserted.
                    subscriber.onNext(Integer.valueOf(0));
                    subscriber.onCompleted();
                }
                else{
                    musicCursor.moveToFirst();
                    base  = musicCursor.getInt(0);
                    musicCursor.close();

                    // new members are appended after the existing ones
                    int size = songIds.length;
                    for(int i = 0; i < size; i++) {
                        ContentValues values = new ContentValues();
                        // With 3 existing members and 2 songs, the new rows get play_order 3 and
                        // 4.
                        values.put("play_order", Integer.valueOf(base + i));
                        values.put("audio_id", songIds[i]);
                        musicResolver.insert(uri, values);
                        // The value passed is the number of songs added so far, so the last one is
                        // songIds.length.
                        subscriber.onNext(Integer.valueOf(i + 1));
                    }


                    subscriber.onCompleted();
                }
            }
        });
    }
}
