/*
 * Serves only the uri forms listed in MATCHER; any other MediaStore uri, such as a single album or
 * artist by id, throws IllegalArgumentException, where the system store answers it.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Android's media store on the host (Robolectric), where the system provides none.
 * A ContentProvider for authority "media", backed by an in-memory SQLite database, that answers
 * the app's queries, inserts, updates and deletes on MediaStore.Audio (media, albums, artists,
 * genres and their members, playlists and their members). Albums, artists and genres are derived
 * from the songs. It is registered only by the tests and the launcher, never by the app's manifest.
 * {@link #install()} fills it with the sample library in sample-library.tsv, creates the sample
 * files (and album covers) under the emulated external storage and tells ShadowMediaPlayer each
 * file's duration (and the metadata retriever its title and artist tags), as the device would.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final int MEDIA = 1, MEDIA_ID = 2, ALBUMS = 3, ARTISTS = 4, GENRES = 5,
            GENRE_MEMBERS = 6, PLAYLISTS = 7, PLAYLIST_ID = 8, PLAYLIST_MEMBERS = 9;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/audio/media", MEDIA);
        MATCHER.addURI("media", "external/audio/media/#", MEDIA_ID);
        MATCHER.addURI("media", "external/audio/albums", ALBUMS);
        MATCHER.addURI("media", "external/audio/artists", ARTISTS);
        MATCHER.addURI("media", "external/audio/genres", GENRES);
        MATCHER.addURI("media", "external/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI("media", "external/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "external/audio/playlists/#", PLAYLIST_ID);
        MATCHER.addURI("media", "external/audio/playlists/#/members", PLAYLIST_MEMBERS);
    }

    private static Path storage;
    private SQLiteDatabase db;

    /**
     * Registers the stand-in for authority "media" and loads the sample library into it.
     */
    public static MediaStoreProvider install() {
        // A device's storage path never changes; Robolectric gives each test a new one, so the
        // stand-in keeps one for the whole run.
        try {
            if (storage == null) {
                storage = Files.createTempDirectory("external-storage");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        MediaStoreProvider provider = Robolectric.buildContentProvider(MediaStoreProvider.class)
                .create("media").get();
        provider.loadSampleLibrary();
        return provider;
    }

    @Override
    public boolean onCreate() {
        // The database exists only in memory, so each provider that install builds starts empty
        // and its writes vanish with it, whereas the device store keeps its data across runs.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " title TEXT, artist_id INTEGER, artist TEXT, album_id INTEGER, album TEXT,"
                + " album_art TEXT, genre_id INTEGER, genre TEXT, duration INTEGER,"
                + " is_music INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE,"
                + " _data TEXT)");
        db.execSQL("CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist, album_art,"
                + " COUNT(*) AS numsongs FROM audio GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist,"
                + " COUNT(*) AS number_of_tracks, COUNT(DISTINCT album_id) AS number_of_albums"
                + " FROM audio GROUP BY artist_id");
        db.execSQL("CREATE VIEW genres AS SELECT genre_id AS _id, genre AS name FROM audio"
                + " GROUP BY genre_id");
        db.execSQL("CREATE VIEW genre_members AS SELECT _id, _id AS audio_id, genre_id, artist_id,"
                + " album_id, duration, title, artist, album, _data FROM audio");
        db.execSQL("CREATE VIEW playlist_songs AS SELECT m._id AS _id, m.playlist_id, m.audio_id,"
                + " m.play_order, a.artist_id, a.album_id, a.duration, a.title, a.artist, a.album,"
                + " a._data FROM playlist_members m JOIN audio a ON a._id = m.audio_id");
        return true;
    }

    /**
     * Reads sample-library.tsv: a "song" line adds a song (its file is created under external
     * storage), a "playlist" line adds a playlist with the songs of the titles that follow it.
     */
    void loadSampleLibrary() {
        File storage = Environment.getExternalStorageDirectory();
        Map<String, Long> artistIds = new HashMap<>(), albumIds = new HashMap<>(),
                genreIds = new HashMap<>(), songIds = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                MediaStoreProvider.class.getResourceAsStream("/sample-library.tsv"),
                StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.split("\t");
                if (f[0].equals("song")) {
                    File file = new File(storage, f[1]);
                    // Each sample file holds only its title's UTF-8 bytes, not audio as on a
                    // device; durations and the title and artist tags come from the
                    // ShadowMediaPlayer and ShadowMediaMetadataRetriever entries added below.
                    writeFile(file, f[2].getBytes(StandardCharsets.UTF_8));
                    long albumId = idOf(albumIds, f[4]);
                    File cover = new File(storage, "albumthumbs/" + albumId + ".png");
                    writeCover(cover, albumId);
                    ContentValues values = new ContentValues();
                    values.put("_data", file.getPath());
                    values.put("title", f[2]);
                    values.put("artist_id", idOf(artistIds, f[3]));
                    values.put("artist", f[3]);
                    values.put("album_id", albumId);
                    values.put("album", f[4]);
                    values.put("album_art", cover.getPath());
                    values.put("genre_id", idOf(genreIds, f[5]));
                    values.put("genre", f[5]);
                    values.put("duration", Integer.parseInt(f[6]));
                    songIds.put(f[2], db.insert("audio", null, values));
                    ShadowMediaPlayer.MediaInfo info =
                            new ShadowMediaPlayer.MediaInfo(Integer.parseInt(f[6]), 0);
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), info);
                    DataSource opened = DataSource.toDataSource(getContext(), Uri.fromFile(file));
                    ShadowMediaPlayer.addMediaInfo(opened, info);
                    ShadowMediaMetadataRetriever.addMetadata(opened,
                            MediaMetadataRetriever.METADATA_KEY_TITLE, f[2]);
                    ShadowMediaMetadataRetriever.addMetadata(opened,
                            MediaMetadataRetriever.METADATA_KEY_ARTIST, f[3]);
                } else if (f[0].equals("playlist")) {
                    ContentValues values = new ContentValues();
                    values.put("name", f[1]);
                    long playlistId = ContentUris.parseId(insert(
                            android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values));
                    for (int i = 2; i < f.length; i++) {
                        ContentValues member = new ContentValues();
                        member.put("playlist_id", playlistId);
                        member.put("audio_id", songIds.get(f[i]));
                        member.put("play_order", i - 2);
                        db.insert("playlist_members", null, member);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("sample library not readable", e);
        }
    }

    private static long idOf(Map<String, Long> ids, String name) {
        if (!ids.containsKey(name)) {
            ids.put(name, (long) ids.size() + 1);
        }
        return ids.get(name);
    }

    private static void writeFile(File file, byte[] content) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
    }

    /** A plain placeholder cover: one solid colour per album. */
    private static void writeCover(File file, long albumId) throws IOException {
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        int[] colours = {Color.rgb(0xC6, 0x28, 0x28), Color.rgb(0x15, 0x65, 0xC0),
                Color.rgb(0x2E, 0x7D, 0x32)};
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // A device store takes covers from the music itself; here each album gets a solid 16x16
        // image picked by album id modulo 3, so album 4 gets colours[1], and a cover file that
        // already exists is kept.
        bitmap.eraseColor(colours[(int) (albumId % colours.length)]);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The table or view a uri reads, and the rows of it that the uri names. */
    private String[] target(Uri uri) {
        switch (MATCHER.match(uri)) {
            case MEDIA:
                return new String[]{"audio", null};
            case MEDIA_ID:
                return new String[]{"audio", "_id=" + ContentUris.parseId(uri)};
            case ALBUMS:
                return new String[]{"albums", null};
            case ARTISTS:
                return new String[]{"artists", null};
            case GENRES:
                return new String[]{"genres", null};
            case GENRE_MEMBERS:
                return new String[]{"genre_members", "genre_id=" + uri.getPathSegments().get(3)};
            case PLAYLISTS:
                return new String[]{"playlists", null};
            case PLAYLIST_ID:
                return new String[]{"playlists", "_id=" + ContentUris.parseId(uri)};
            case PLAYLIST_MEMBERS:
                return new String[]{"playlist_songs", "playlist_id=" + uri.getPathSegments().get(3)};
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    private static String where(String uriWhere, String selection) {
        if (uriWhere == null) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? uriWhere : uriWhere + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String[] target = target(uri);
        if (sortOrder == null && target[0].equals("playlist_songs")) {
            sortOrder = "play_order";
        }
        Cursor cursor = db.query(target[0], projection, where(target[1], selection), selectionArgs,
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, whereas the system store reports a MIME type for its audio and
        // playlist uris.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String table;
        // Only playlists and playlist members take inserts; the system store also accepts new
        // audio rows, but an insert on any other uri throws here.
        if (MATCHER.match(uri) == PLAYLISTS) {
            table = "playlists";
            row.put("_data", new File(Environment.getExternalStorageDirectory(),
                    "Playlists/" + values.getAsString("name") + ".m3u").getPath());
        } else if (MATCHER.match(uri) == PLAYLIST_MEMBERS) {
            table = "playlist_members";
            row.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
        } else {
            throw new UnsupportedOperationException("insert into " + uri);
        }
        long id = db.insert(table, null, row);
        if (id < 0) {
            return null;
        }
        changed(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        // Only playlist rows can be updated; the system store also updates audio rows, which throw
        // here.
        if (!target[0].equals("playlists")) {
            throw new UnsupportedOperationException("update of " + uri);
        }
        int rows = db.update("playlists", values, where(target[1], selection), selectionArgs);
        changed(uri);
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        String table = target[0].equals("playlist_songs") ? "playlist_members" : target[0];
        if (!table.equals("audio") && !table.equals("playlists")
                && !table.equals("playlist_members")) {
            throw new UnsupportedOperationException("delete from " + uri);
        }
        int rows = db.delete(table, where(target[1], selection), selectionArgs);
        // members of a deleted song or playlist go with it
        db.execSQL("DELETE FROM playlist_members WHERE audio_id NOT IN (SELECT _id FROM audio)"
                + " OR playlist_id NOT IN (SELECT _id FROM playlists)");
        changed(uri);
        return rows;
    }

    /** Every write is reported on its uri and on the audio library, as the system store does. */
    private void changed(Uri uri) {
        Uri library = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        if (!uri.equals(library)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        getContext().getContentResolver().notifyChange(library, null);
    }
}
