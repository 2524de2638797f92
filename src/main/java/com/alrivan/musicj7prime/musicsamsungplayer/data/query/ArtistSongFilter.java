package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

/**
 * Filter to reject Songs that are not in the requested query
 */
final class ArtistSongFilter implements a.c.e {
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
    public static a.c.e create(QuerySongsByArtist songQuery) {
        return new ArtistSongFilter(songQuery);
    }

    private ArtistSongFilter(QuerySongsByArtist songQuery) {
        this.songQuery = songQuery;
    }

    @Override
    public Object a(Object o) {
        // The cast assumes every element is a Song. Any other type throws ClassCastException.
        return songQuery.matchesArtist((Song) o);
    }
}
