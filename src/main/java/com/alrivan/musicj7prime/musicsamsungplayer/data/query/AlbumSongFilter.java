package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

/**
 * Filter to reject Songs that are not in the requested query
 */
final class AlbumSongFilter implements rx.functions.Func1<Song, Boolean> {
    /**
     * The filter holds the query so each test uses that query's albumId.
     */
    private final AlbumSongsQuery songQuery;

    /**
     * Creates a filter based on the given query
     * @param songQuery the query to use
     * @return an instance of the filter
     */
    public static rx.functions.Func1<Song, Boolean> create(AlbumSongsQuery songQuery) {
        return new AlbumSongFilter(songQuery);
    }

    private AlbumSongFilter(AlbumSongsQuery songQuery) {
        this.songQuery = songQuery;
    }

    @Override
    public Boolean call(Song song) {
        return songQuery.matchesAlbum(song);
    }
}
