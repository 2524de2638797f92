package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import rx.Observable;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.MediaStore;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Task that deletes a song both from the MediaStore and from the file system
 */
public class DeleteSongRequest implements QuerySource<Boolean> {
    private Context context;
    private Song song;

    /**
     * Construct new delete song task from song object
     */
    public DeleteSongRequest(Context context, Song song) {
        this.context = context;
        this.song = song;
    }

    @Override
    public Observable<Boolean> fromCache() {
        // remove the song from the cache
        MusicCache.getInstance().getSongs().remove(song.getId());
        return Observable.empty();
    }

    @Override
    public Observable<Boolean> fromQuery() {
        // The MediaStore row is deleted before the file is. The row count from that delete is
        // discarded.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ContentResolver resolver = context.getContentResolver();
                String where = MediaStore.Audio.Media.DATA + "=?";
                resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, new String[]{song.getPath()});

                File file = new File(song.getPath());
                // The result comes only from the file deletion. File.delete returns false rather
                // than throwing when the file is missing or cannot be removed.
                return file.delete();
            }
        });
    }
}
