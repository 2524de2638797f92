/*
 * Process-wide store of Music objects in five LinkedHashMaps keyed by getId, one for each concrete
 * type, so iteration follows first insertion. addToCache routes an item to its map by instanceof,
 * clearCache empties all five, and the package-level getters hand out the live maps. readCached
 * only delegates to the query's own fromCache, which decides how to read these maps.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import rx.Observable;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Artist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Genres;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Music;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

public class MusicCache {

    private static MusicCache instance = new MusicCache();
    private Map<String, Song> songs;
    private Map<String, Album> albums;
    private Map<String, Artist> artists;
    private Map<String, Playlist> playlists;
    private Map<String, Genres> genres;

    private MusicCache() {
        songs = new LinkedHashMap<>();
        albums = new LinkedHashMap<>();
        artists = new LinkedHashMap<>();
        playlists = new LinkedHashMap<>();
        genres = new LinkedHashMap<>();
    }

    static MusicCache getInstance() {
        return instance;
    }

    /**
     * A null item is ignored; a repeated id replaces the stored object but keeps its original
     * position in iteration order. Types other than the five listed are not stored, only logged as
     * a warning.
     */
    void addToCache(Music music) {
        if (music == null) {
            return;
        }

        if (music instanceof Song) {
            songs.put(music.getId(), (Song) music);
        } else if (music instanceof Album) {
            albums.put(music.getId(), (Album) music);
        } else if (music instanceof Artist) {
            artists.put(music.getId(), (Artist) music);
        } else if (music instanceof Playlist) {
            playlists.put(music.getId(), (Playlist) music);
        } else if (music instanceof Genres) {
            genres.put(music.getId(), (Genres) music);
        } else {

            Logger.logWarning("RepositoryCached", "putToCache: Not put to Cache yet. " +
                    "Instance of class:" + music.getClass().getSimpleName(), new IllegalStateException());

        }

    }

    void clearCache() {
        songs.clear();
        albums.clear();
        artists.clear();
        playlists.clear();
        genres.clear();
    }

    /**
     * Returned without copying, so callers such as PlaylistSongsRequest read and mutate the cached
     * Song objects directly.
     */
    Map<String, Song> getSongs() {
        return songs;
    }

    Map<String, Album> getAlbums() {
        return albums;
    }

    Map<String, Artist> getArtists() {
        return artists;
    }

    Map<String, Playlist> getPlaylists() {
        return playlists;
    }

    Map<String, Genres> getGenres() {
        return genres;
    }


    /**
     * Returns whatever fromCache builds; any work that fromCache defers runs only when the result
     * is subscribed.
     */
    public Observable<?> readCached(QuerySource query) {
        return query.fromCache();
    }


}
