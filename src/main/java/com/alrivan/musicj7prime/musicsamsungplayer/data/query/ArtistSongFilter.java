package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

/**
 * Filter to reject Songs that are not in the requested query
 */
final class ArtistSongFilter implements rx.functions.Func1<Song, Boolean> {
    /**
     * The filter holds the query so each test uses that query's artistId.
     */
    private final QuerySongsByArtist songQuery;

    /**
     * Creates a filter based on the given query
     *
     * @param songQuery the query to use
     * @return an instance of the filter
     */
    public static rx.functions.Func1<Song, Boolean> create(QuerySongsByArtist songQuery) {
        return new ArtistSongFilter(songQuery);
    }

    private ArtistSongFilter(QuerySongsByArtist songQuery) {
        this.songQuery = songQuery;
    }

    @Override
    public Boolean call(Song song) {
        return songQuery.matchesArtist(song);
    }
}
