/*
 * Exercises the song-list screen for an album or a playlist: its rows, its collapsing title, its
 * overflow menu and each row's popup actions. Helpers fetch the first album or playlist from the
 * shared DataRepository, open it the way the app does through MusicUtils.openMusic, and send popup
 * ids straight to the adapter's handleMenuItem. A home screen is started before each test. Results
 * are then read back from the queue, the latest dialog or toast, the intents of started
 * activities, the system ringtone setting and the files on disk.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.songlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Music;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.AlbumQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.DataRepository;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.PlaylistQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.QuerySource;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.AppRobolectric;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.HomeActivity;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.song_list.SongListActivity;
import com.alrivan.musicj7prime.musicsamsungplayer.util.MusicUtils;
import com.alrivan.musicj7prime.musicsamsungplayer.util.lib.ringdroid.RingdroidEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The song-list screen of one album or playlist, its menu and the song actions of its rows.
 */
public class SongListScreenTest extends AppRobolectric {
    /**
     * The test application serves as the context for queries and string lookups, and its shadow
     * records the activities the screens start.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    @Before
    public void startHome() {
        home = start(HomeActivity.class, intent(HomeActivity.class));
    }

    /**
     * Blocks on the repository's read for the first emitted item cast to the wanted type, so it
     * yields the first album or playlist in the query's order; an empty result makes
     * toBlocking().first() throw rather than return null.
     */
    private <T extends Music> T first(QuerySource query, Class<T> type) {
        return DataRepository.getInstance().read(query).cast(type).toBlocking().first();
    }

    /**
     * MusicUtils.openMusic builds and fires the intent as the app would; the intent is then taken
     * from the shadow application and used to start SongListActivity, and the fragment registered
     * under "SongFragment" is returned, or null if no fragment has that tag.
     */
    private SongListFragment open(Music music) {
        MusicUtils.openMusic(app, music);
        Intent intent = shadowOf(app).getNextStartedActivity();
        SongListActivity screen = start(SongListActivity.class, intent);
        return (SongListFragment) screen.getSupportFragmentManager().findFragmentByTag("SongFragment");
    }

    /**
     * Reads the primary text of the screen's rows from the fragment's recyclerView, in list order,
     * through the inherited texts helper.
     */
    private static List<String> titles(SongListFragment list) {
        return texts((RecyclerView) list.getView().findViewById(R.id.recyclerView), R.id.text_primary);
    }

    /**
     * Searches the adapter's songs by exact name and returns the first match; a missing title
     * fails the test with that title as the message.
     */
    private static Song song(SongListFragment list, String title) {
        for (Song song : list.getAdapter().getItems()) {
            if (song.getName().equals(title)) {
                return song;
            }
        }
        throw new AssertionError(title);
    }

    /**
     * Sends a single popup id for the named song straight to the adapter, bypassing the popup
     * view, and settles before it returns the adapter's handled flag, so later dialog and intent
     * checks see the action's effects.
     */
    private static boolean pick(SongListFragment list, String title, int item) {
        boolean handled = list.getAdapter().handleMenuItem(song(list, title), new RoboMenuItem(item));
        settle();
        return handled;
    }

    /**
     * Acts on whatever dialog ShadowDialog saw last, so the caller must have just raised the
     * dialog it means to answer; the click is settled before the method returns.
     */
    private static void press(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        settle();
    }

    @Test
    public void anAlbumShowsItsSongsUnderItsCoverAndItsMenuQueuesThem() {
        SongListFragment album = open(first(new AlbumQuery(app), Album.class));
        // The first album lists its three songs in this order, and its name "Harbour Lights" is
        // the collapsing toolbar's title.
        assertEquals(List.of("Low Tide", "Night Train", "Stone Road"), titles(album));
        assertEquals("Harbour Lights", ((CollapsingToolbarLayout) album.getActivity()
                .findViewById(R.id.collapsing_toolbar)).getTitle().toString());

        // The tap on a row is expected to queue the album and play "Night Train".
        tap(row(album.getView(), "Night Train"));
        assertEquals("Night Train", service.getCurrentSong().getName());
        assertTrue(album.onOptionsItemSelected(new RoboMenuItem(R.id.play_next_all)));
        settle();
        // The tap left the album's three songs queued with "Night Train" current at index 1; play
        // next for all inserts all three after it, giving [Low Tide, Night Train] + [Low Tide,
        // Night Train, Stone Road] + [Stone Road].
        assertEquals(List.of("Low Tide", "Night Train", "Low Tide", "Night Train", "Stone Road",
                "Stone Road"), queue());
        album.onOptionsItemSelected(new RoboMenuItem(R.id.add_all_to_queue));
        settle();
        // Add all to queue appends the three songs to the six, giving nine with "Stone Road" last
        // at index 8.
        assertEquals(9, queue().size());
        assertEquals("Stone Road", queue().get(8));
        album.onOptionsItemSelected(new RoboMenuItem(R.id.add_all_to_playlist));
        settle();
        // Add all to playlist only raises a dialog here, and the test checks just that it is
        // showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPlaylistRowCanBeRemovedAfterConfirming() {
        SongListFragment playlist = open(first(new PlaylistQuery(app), Playlist.class));
        // The first playlist holds two songs before the removal.
        assertEquals(List.of("Paper Moon", "Stone Road"), titles(playlist));
        assertTrue(pick(playlist, "Paper Moon", R.id.remove_from_playlist));
        // The removal waits for the confirmation dialog's positive button; the titles are read
        // again afterwards to see the row gone.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("Stone Road"), titles(playlist));
    }

    @Test
    public void playNextAndAddToQueuePlaceOneSong() {
        SongListFragment album = open(first(new AlbumQuery(app), Album.class));
        tap(row(album.getView(), "Low Tide"));
        pick(album, "Stone Road", R.id.play_next);
        pick(album, "Night Train", R.id.add_to_queue);
        // Tapping "Low Tide" left [Low Tide, Night Train, Stone Road] with index 0 current; play
        // next inserts "Stone Road" at index 1, and add to queue appends "Night Train" at the end.
        assertEquals(List.of("Low Tide", "Stone Road", "Night Train", "Stone Road", "Night Train"),
                queue());
    }

    @Test
    public void addToPlaylistAddsToAChosenOrANewPlaylistAndRefusesATakenName() {
        SongListFragment album = open(first(new AlbumQuery(app), Album.class));
        pick(album, "Low Tide", R.id.add_to_playlist);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking position 0 of the chooser's list picks the first existing playlist; reopening
        // that playlist then lists "Low Tide" with its two earlier songs.
        chooser.getListView().performItemClick(null, 0, 0);
        settle();
        Playlist favourites = first(new PlaylistQuery(app), Playlist.class);
        assertEquals(List.of("Low Tide", "Paper Moon", "Stone Road"), titles(open(favourites)));

        pick(album, "Low Tide", R.id.add_to_playlist);
        // The chooser's positive button leads on to a name dialog for a new playlist instead of
        // picking an existing one.
        press(DialogInterface.BUTTON_POSITIVE);
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.editText)).setText("Favourites");
        // A name already taken is refused with a toast that joins the name and the existed string;
        // the test then types into the same dialog again.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Favourites " + app.getString(R.string.existed),
                ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.editText)).setText("Road Trip");
        press(DialogInterface.BUTTON_POSITIVE);
        // The shared repository is reset before the fresh read so that the list of playlists
        // includes the one just created, which is expected second, after "Favourites".
        DataRepository.getInstance().reset();
        List<Playlist> playlists = DataRepository.getInstance().read(new PlaylistQuery(app))
                .cast(Playlist.class).toList().toBlocking().single();
        assertEquals("Road Trip", playlists.get(1).getName());
    }

    @Test
    public void goToAlbumAndArtistOpenTheirSongLists() {
        SongListFragment album = open(first(new AlbumQuery(app), Album.class));
        pick(album, "Low Tide", R.id.go_to_artist);
        // Go to artist starts another song-list screen instead of changing this one, so the intent
        // is read from the shadow application's record of started activities.
        Intent artist = shadowOf(app).getNextStartedActivity();
        assertEquals("The Amber Lines", artist.getStringExtra("s0"));
        assertEquals(2, artist.getIntExtra("s3", 0));
        pick(album, "Low Tide", R.id.go_to_album);
        assertEquals("Harbour Lights", shadowOf(app).getNextStartedActivity().getStringExtra("s0"));
    }

    @Test
    public void cutOpensTheEditorOnTheFileAndSendSharesIt() {
        SongListFragment album = open(first(new AlbumQuery(app), Album.class));
        // The path is read before acting so that both the editor intent and the shared stream can
        // be compared against the song's file.
        String path = song(album, "Low Tide").getPath();
        pick(album, "Low Tide", R.id.cut);
        Intent edit = shadowOf(app).getNextStartedActivity();
        // Cut starts the editor activity with ACTION_EDIT and the plain path as its data string.
        assertEquals(RingdroidEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(path, edit.getDataString());

        pick(album, "Low Tide", R.id.send);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Sets through the AppOpsManager shadow whether this app's uid may write system settings,
     * which is the permission the ringtone action is expected to ask for.
     */
    private void writeSettings(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void setAsRingtoneAsksForWriteSettingsThenSetsTheRingtone() {
        SongListFragment album = open(first(new AlbumQuery(app), Album.class));
        Song song = song(album, "Low Tide");
        // With the permission ignored, confirming the dialog is expected to open the system
        // settings screen for a result and leave the ringtone unset or pointing at another media
        // id.
        writeSettings(AppOpsManager.MODE_IGNORED);
        pick(album, "Low Tide", R.id.set_as_ringtone);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent request = shadowOf(album.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.getAction());
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE) == null
                || !RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)
                .toString().endsWith("/" + song.getId()));

        // The permission is granted and a result with code 0 and no data is delivered to the same
        // request; the screen then finishes the action and the ringtone Uri ends in the song's
        // media id.
        writeSettings(AppOpsManager.MODE_ALLOWED);
        shadowOf(album.getActivity()).receiveResult(request, 0, null);
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)
                .toString().endsWith("/audio/media/" + song.getId()));
        assertEquals(app.getString(R.string.default_ringtone_success_message),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheSongAfterConfirmingAndDetailsShowIt() {
        SongListFragment album = open(first(new AlbumQuery(app), Album.class));
        Song song = song(album, "Low Tide");
        pick(album, "Low Tide", R.id.detail);
        // The details dialog's message is expected to hold the title, album, artist and the file
        // path.
        String details = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        assertTrue(details.contains("Low Tide") && details.contains("Harbour Lights")
                && details.contains("The Amber Lines") && details.contains("/Music/Harbour Lights/Low Tide.mp3"));

        pick(album, "Low Tide", R.id.delete_song);
        press(DialogInterface.BUTTON_POSITIVE);
        // A confirmed delete removes the file on disk, not just the row, then toasts the title and
        // drops the row from the list.
        assertFalse(new File(song.getPath()).exists());
        assertEquals(app.getString(R.string.deleted, "Low Tide"), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Night Train", "Stone Road"), titles(album));

        // Turning the phone while a deletion runs drops its result with the old screen, unseen.
        List<Throwable> crashes = new java.util.ArrayList<>();
        // Replacing this thread's uncaught exception handler collects anything thrown during the
        // recreate and settle that follow, and clearing it afterwards gives the thread back its
        // default handling.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        pick(album, "Night Train", R.id.delete_song);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        controllerOf(album.getActivity()).recreate();
        settle();
        Thread.currentThread().setUncaughtExceptionHandler(null);
        // An empty list is the only pass, and any collected throwable shows up in the failure
        // message.
        assertEquals(List.of(), crashes);
    }
}
