/*
 * Robolectric tests of DataRepository against MediaStoreProvider's data. Each test clears the
 * repository's cache, then reads or changes data through query objects and checks names, details
 * and the cached maps. read goes through repository.read and execute goes through
 * readLocalAndCache; both block and collect the emitted items cast to the given type. Many tests
 * read once to fill the cache, then read again or reset and read, to check that the cached path
 * and the store path agree.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.MediaStore;


import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Artist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Genres;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Music;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.stubs.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The data jobs through DataRepository, as the presenters call it, on the media-store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {
    /**
     * A shared singleton, so setUp has to reset it or cached results from one test would answer
     * the next.
     */
    private final DataRepository repository = DataRepository.getInstance();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The data the tests expect: seven songs, three albums, two artists, two genres and one
        // playlist, which the reset then forces to be read anew.
        MediaStoreProvider.install();
        repository.reset();
    }

    private <T> List<T> read(QuerySource query, Class<T> type) {
        // toBlocking().single() waits for completion and expects exactly one List; cast fails the
        // stream on an item of another type, so a wrong type argument throws instead of filtering.
        return repository.read(query).cast(type).toList().toBlocking().single();
    }

    private <T> List<T> execute(QuerySource query, Class<T> type) {
        // Collects the same way as read; every create, rename, delete, add and remove job in these
        // tests goes through it.
        return repository.readLocalAndCache(query).cast(type).toList().toBlocking().single();
    }

    private static List<String> names(List<? extends Music> items) {
        List<String> names = new ArrayList<>();
        for (Music item : items) {
            names.add(item.getName());
        }
        return names;
    }

    /**
     * Finds a song by exact title in a full SongQuery read, which also fills the song cache; an
     * unknown title fails with the title as its message.
     */
    private Song song(String title) {
        for (Song song : read(new SongQuery(context), Song.class)) {
            if (song.getName().equals(title)) {
                return song;
            }
        }
        throw new AssertionError(title);
    }

    private Playlist favourites() {
        // get(0) relies on the data holding a single playlist at the start.
        return read(new PlaylistQuery(context), Playlist.class).get(0);
    }

    @Test
    public void allSongsAreReadSortedWithTheirDetails() {
        List<Song> songs = read(new SongQuery(context), Song.class);
        assertEquals(List.of("Amber Glow", "Blue Hour", "Cold Coffee", "Low Tide", "Night Train",
                "Paper Moon", "Stone Road"), names(songs));
        // Index 6 is the last of the seven sorted titles, Stone Road.
        Song song = songs.get(6);
        assertEquals("The Amber Lines", song.getArtistName());
        assertEquals("Harbour Lights", song.getAlbumName());
        assertEquals("215000", song.getDuration());
        assertTrue(new File(song.getPath()).exists());
        // Neither Song nor Music overrides equals, so this checks that the repository's map holds
        // the very instance the read returned.
        assertEquals(song, repository.getSongs().get(song.getId()));
    }

    @Test
    public void albumsComeWithArtistAndCover() {
        List<Album> albums = read(new AlbumQuery(context), Album.class);
        assertEquals(List.of("Harbour Lights", "Quiet Rooms", "Singles"), names(albums));
        assertEquals("Mira Vale", albums.get(1).getArtist());
        assertTrue(new File(albums.get(1).getCoverPath()).exists());
        assertEquals(albums.get(0), repository.getAlbums().get(albums.get(0).getId()));
    }

    @Test
    public void artistsShowTheirSongCount() {
        List<Artist> artists = read(new ArtistQuery(context), Artist.class);
        assertEquals(List.of("Mira Vale", "The Amber Lines"), names(artists));
        // The count is a built label, not a number; the two artists split the seven songs 3 and 4.
        assertEquals("3 songs", artists.get(0).getSongCount());
        assertEquals("4 songs", artists.get(1).getSongCount());
    }

    @Test
    public void genresAndPlaylistsAreListed() {
        assertEquals(List.of("Jazz", "Rock"), names(read(new GenreQuery(context), Genres.class)));
        assertEquals(List.of("Favourites"), names(read(new PlaylistQuery(context), Playlist.class)));
    }

    @Test
    public void songsOfAnAlbumComeFromTheQueryThenFromTheCache() {
        Song stone = song("Stone Road");
        // Reset after song() so the album read below cannot use the full song cache and has to go
        // to the store.
        repository.reset();
        List<Song> fromStore = read(new AlbumSongsQuery(context, stone.getAlbumId()), Song.class);
        assertEquals(List.of("Low Tide", "Night Train", "Stone Road"), names(fromStore));
        assertEquals("Harbour Lights", fromStore.get(0).getAlbumName());

        // Fills the song cache; the second album read must then return the same titles in the same
        // order.
        read(new SongQuery(context), Song.class);
        assertEquals(names(fromStore),
                names(read(new AlbumSongsQuery(context, stone.getAlbumId()), Song.class)));
    }

    @Test
    public void songsOfAnArtist() {
        Song paper = song("Paper Moon");
        assertEquals(List.of("Blue Hour", "Cold Coffee", "Paper Moon"),
                names(read(new QuerySongsByArtist(context, paper.getArtistId()), Song.class)));
        // The same artist read after a reset checks that the store path gives the same titles as
        // the cached one.
        repository.reset();
        assertEquals(List.of("Blue Hour", "Cold Coffee", "Paper Moon"),
                names(read(new QuerySongsByArtist(context, paper.getArtistId()), Song.class)));
    }

    @Test
    public void songsOfAGenre() {
        // Index 1 is Rock, because genres come back sorted: Jazz, Rock.
        Genres rock = read(new GenreQuery(context), Genres.class).get(1);
        List<Song> songs = read(new GenreSongsSource(context, rock.getId()), Song.class);
        assertEquals(List.of("Amber Glow", "Low Tide", "Night Train", "Stone Road"), names(songs));
        assertEquals("The Amber Lines", songs.get(0).getArtistName());
    }

    @Test
    public void songsOfAPlaylistCarryTheirMemberRow() {
        String playlistId = favourites().getId();
        List<Song> fromStore = read(new PlaylistSongsRequest(context, playlistId), Song.class);
        assertEquals(List.of("Paper Moon", "Stone Road"), names(fromStore));
        assertEquals("Mira Vale", fromStore.get(0).getArtistName());
        assertEquals("Quiet Rooms", fromStore.get(0).getAlbumName());
        assertEquals("198000", fromStore.get(0).getDuration());
        assertTrue(fromStore.get(0).getPath().endsWith("Paper Moon.mp3"));
        assertNotNull(fromStore.get(0).getMemberId());

        // With the song cache filled, the playlist read must still carry each entry's member id
        // and return the identical Song instance the map holds.
        read(new SongQuery(context), Song.class);
        List<Song> fromCache = read(new PlaylistSongsRequest(context, playlistId), Song.class);
        assertEquals(fromStore.get(1).getMemberId(), fromCache.get(1).getMemberId());
        assertEquals(repository.getSongs().get(fromCache.get(1).getId()), fromCache.get(1));
    }

    @Test
    public void createRenameAndDeleteAPlaylist() {
        // Loads the playlists first, so the next read shows whether the new playlist reaches a
        // list that was already read.
        favourites();
        Playlist created = execute(new CreatePlaylist(context, "Road Trip"), Playlist.class).get(0);
        assertEquals("Road Trip", created.getName());
        assertEquals(List.of("Favourites", "Road Trip"),
                names(read(new PlaylistQuery(context), Playlist.class)));

        execute(new RenamePlaylistRequest(context, "Night Drive", created), Playlist.class);
        // Resets before each check so the renamed and deleted states come from the store and not
        // from the cache.
        repository.reset();
        assertEquals(List.of("Favourites", "Night Drive"),
                names(read(new PlaylistQuery(context), Playlist.class)));

        assertEquals(List.of(true),
                execute(new DeletePlaylistRequest(context, created), Boolean.class));
        repository.reset();
        assertEquals(List.of("Favourites"), names(read(new PlaylistQuery(context), Playlist.class)));
    }

    @Test
    public void addingSongsCountsEachOneAndAppendsThem() {
        String playlistId = favourites().getId();
        String[] ids = {song("Blue Hour").getId(), song("Low Tide").getId()};
        // The add job emits a running count, 1 and then 2, one item for each song added.
        assertEquals(List.of(1, 2),
                execute(new AddSongsToPlaylist(context, ids, playlistId), Integer.class));
        assertEquals(List.of("Blue Hour", "Low Tide", "Paper Moon", "Stone Road"),
                names(read(new PlaylistSongsRequest(context, playlistId), Song.class)));
    }

    @Test
    public void removingAPlaylistMemberKeepsTheSong() {
        String playlistId = favourites().getId();
        // Fills the song cache before the playlist read, the same order as the cached case above.
        song("Paper Moon");
        Song member = read(new PlaylistSongsRequest(context, playlistId), Song.class).get(0);
        assertEquals(List.of(true), execute(
                new RemovePlaylistMemberTask(context, member.getMemberId(), playlistId), Boolean.class));
        assertEquals(List.of("Stone Road"),
                names(read(new PlaylistSongsRequest(context, playlistId), Song.class)));
        repository.reset();
        // After the reset the store still has all seven songs, so only the playlist entry was
        // removed.
        assertEquals(7, read(new SongQuery(context), Song.class).size());
    }

    @Test
    public void deletingASongRemovesItsFileAndRow() {
        Song song = song("Cold Coffee");
        assertEquals(List.of(true), execute(new DeleteSongRequest(context, song), Boolean.class));
        // The file is gone and the map has lost the id without any reset; the read after the reset
        // confirms the store row is gone too.
        assertFalse(new File(song.getPath()).exists());
        assertFalse(repository.getSongs().containsKey(song.getId()));
        repository.reset();
        assertFalse(names(read(new SongQuery(context), Song.class)).contains("Cold Coffee"));
    }

    @Test
    public void theCacheAnswersUntilReset() {
        read(new SongQuery(context), Song.class);
        // Deletes every audio row directly through the ContentResolver: the cached read still
        // gives 7, and only after the reset does the read see 0.
        context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
        assertEquals(7, read(new SongQuery(context), Song.class).size());
        repository.reset();
        assertEquals(0, read(new SongQuery(context), Song.class).size());
    }

    @Test
    public void anEmptyOrFailingSourceHasNoCachedData() {
        // True only when the Observable emits at least one item; null, empty and error all give
        // false.
        assertFalse(DataRepository.hasCachedData(null));
        assertFalse(DataRepository.hasCachedData(Observable.empty()));
        assertFalse(DataRepository.hasCachedData(Observable.error(new IllegalStateException())));
        assertTrue(DataRepository.hasCachedData(Observable.just(1)));
    }
}
