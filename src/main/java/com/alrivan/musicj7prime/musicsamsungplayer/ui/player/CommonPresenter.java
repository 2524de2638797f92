package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import a.b_2;
import a.c_2;
import a.g_2;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.DataRepository;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.QuerySource;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;

import java.util.List;

/**
 * Static helpers that query songs for a QuerySource and hand the results to a callback. Each
 * returns the g_2 from the last call in the chain so the caller can keep it.
 */
public class CommonPresenter {
    /**
     * a_ casts every value to Song, so AddToNextMapper and SongListMapper must leave Song objects
     * in the stream, or the cast throws ClassCastException.
     */
    public static g_2 addToNext2(QuerySource querySongBy, SongCallback callback) {
        Logger.logInfo("CommonPresenter", "addToNext() called with: "
                + "querySongBy = [" + querySongBy + "]");
        return DataRepository.getInstance().query(querySongBy)
                .a(Song.class)
                .e()
                .a(AddToNextMapper.getInstance())
                .b(SongListMapper.getInstance())
                .b(a.g.a_2.b())
                .a(a.a.b.a_2.a())
                .a(new c_2() {
                    @Override
                    public void a_(Object song) {
                        handleSong((Song) song);
                    }

                    @Override
                    public void p_() {
                    }

                    // Errors are only logged and the callback is never told, so the caller cannot
                    // tell a failed query from one that delivered nothing.
                    @Override
                    public void a(Throwable throwable) {
                        Logger.logWarning("CommonPresenter", "addToNext: onError: ", throwable);
                    }

                    protected void handleSong(Song song) {
                        callback.onSong(song);
                    }
                });
    }

    public static g_2 addToQueue2(QuerySource querySongBy, SongCallback callback) {
        Logger.logInfo("CommonPresenter", "addToQueue() called with: "
                + "querySongBy = [" + querySongBy + "]");
        return DataRepository.getInstance().query(querySongBy)
                .a(Song.class)
                .b(a.g.a_2.b())
                .a(a.a.b.a_2.a())
                .a(new c_2() {
                    @Override
                    public void a_(Object song) {
                        handleSong((Song) song);
                    }

                    @Override
                    public void p_() {
                    }

                    @Override
                    public void a(Throwable throwable) {
                        Logger.logWarning("CommonPresenter", "addToQueue: onError: ", throwable);
                    }

                    protected void handleSong(Song song) {
                        callback.onSong(song);
                    }
                });
    }

    /**
     * Each Song goes through SongMapper before the callback receives a single List.
     */
    public static g_2 addToPlaylist2(QuerySource querySongBy, SongIdsCallback callback) {
        Logger.logInfo("CommonPresenter", "addToPlaylist() called with: "
                + "querySongBy = [" + querySongBy + "]");
        return DataRepository.getInstance().query(querySongBy)
                .a(Song.class)
                .b(SongMapper.getInstance())
                .e()
                .b(a.g.a_2.b())
                .a(a.a.b.a_2.a())
                .a(new c_2() {
                    @Override
                    public void a_(Object songIds) {
                        handleSongIds((List) songIds);
                    }

                    @Override
                    public void p_() {
                    }

                    @Override
                    public void a(Throwable t) {
                        Logger.logWarning("CommonPresenter", "addToPlaylist.onError: ", t);
                    }

                    protected void handleSongIds(List<String> songIds) {
                        callback.onSongIds(songIds);
                    }
                });
    }

    /**
     * Only the song id is carried over; no other Song field reaches the b_2.
     */
    static b_2 toMediaItem(Song song) {
        return b_2.a(song.getId());
    }

    public interface SongCallback {
        void onSong(Song song);
    }

    public interface SongIdsCallback {
        void onSongIds(List<String> songIds);
    }

}
