package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import a.b_2;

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
    public b_2<Boolean> fromCache() {
        // remove the song from the cache
        MusicCache.getInstance().getSongs().remove(song.getId());
        return b_2.a();
    }

    @Override
    public b_2<Boolean> fromQuery() {
        // The MediaStore row is deleted before the file is. The row count from that delete is
        // discarded.
        return b_2.a(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ContentResolver resolver = context.getContentResolver();
                String where = MediaStore.Audio.Media.DATA + "=?";
                resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, new String[]{song.getYear()});

                File file = new File(song.getYear());
                // The result comes only from the file deletion. File.delete returns false rather
                // than throwing when the file is missing or cannot be removed.
                return file.delete();
            }
        });
    }
}
