/*
 * Robolectric tests that drive MusicService through the service, settle and waitFor it gets from
 * AppRobolectric. play starts the whole sorted library at an index, so queue positions match the
 * titles: 0 Amber Glow, 1 Blue Hour, 2 Cold Coffee, 3 Low Tide, 4 Night Train, 5 Paper Moon, 6
 * Stone Road. Tests then call service methods, idle the main looper or send intents, and check the
 * current song, the queue, the modes, the notification, the widget or the saved preferences.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alrivan.musicj7prime.musicsamsungplayer.R;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.DataRepository;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.SongQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.AppRobolectric;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Playback in the service: the queue, the modes, completion, the notification. */
public class MusicServiceTest extends AppRobolectric {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<Song> library() {
        // Reads through the shared DataRepository; play and restart give this list to the service
        // as its queue.
        return DataRepository.getInstance().read(new SongQuery(app)).cast(Song.class).toList()
                .toBlocking().single();
    }

    private void play(int index) {
        service.startPlay(library(), index);
        settle();
    }

    @Test
    public void playingShowsANotificationWithTitleArtistAndAlbum() {
        play(0);
        assertTrue(service.isPlaying());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification can appear later than playback, so the test waits for either a posted
        // or a foreground one before reading it.
        waitFor(() -> shadowOf(manager).getAllNotifications().size() > 0
                || shadowOf(service).getLastForegroundNotification() != null);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Amber Glow", shadowOf(notification).getContentTitle().toString());
        assertEquals("The Amber Lines", shadowOf(notification).getContentText().toString());
        assertEquals(3, notification.actions.length);
    }

    private String current() {
        return service.getCurrentSong().getName();
    }

    private void finishSong() {
        // Idles the looper for the current song's duration plus 100 ms, for example 215100 ms for
        // "215000", so that completion fires and the repeat mode decides what comes next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                Integer.parseInt(service.getCurrentSong().getDuration()) + 100));
        settle();
    }

    @Test
    public void aDismissedNotificationStaysGoneAndAFocusLossTakesNoFocusBack() {
        play(0);
        waitFor(() -> shadowOf(service).getLastForegroundNotification() != null);
        // Sends action "s17" directly to onStartCommand; after it and the focus loss, the
        // notification manager has to hold none.
        service.onStartCommand(new Intent(app, MusicService.class).setAction("s17"), 0, 1);
        settle();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Created before the focus loss so the later widget update has a view to land on.
        int id = shadowOf(widgets).createWidget(MyAppWidgetProvider.class, R.layout.app_widget);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Kept so the last check can compare by identity and prove that no new focus request was
        // made.
        Object focus = shadowOf(audio).getLastAudioFocusRequest();
        // Another app takes focus for good; the art for the stopped state comes after it.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // Waits for the widget to show the title, which marks that the update after the loss has
        // run.
        waitFor(() -> "Amber Glow".contentEquals(((TextView) shadowOf(widgets).getViewFor(id)
                .findViewById(R.id.song_name)).getText()));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // Neither the repeat button nor the seek bar's ticks take the focus back.
        service.cycleRepeatMode();
        service.getCurrentPosition();
        assertSame(focus, shadowOf(audio).getLastAudioFocusRequest());
    }

    @Test
    public void nextAndPreviousWrapAroundAndPlayPauseToggles() {
        play(6);
        // From the last row, next wraps to index 0 and previous goes back to 6.
        service.playNext();
        settle();
        assertEquals("Amber Glow", current());
        service.playPrevious();
        settle();
        assertEquals("Stone Road", current());
        service.playOrPause();
        assertFalse(service.isPlaying());
        service.playOrPause();
        assertTrue(service.isPlaying());
        // A transient loss only pauses and a gain resumes, unlike the permanent loss in the test
        // above.
        service.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(service.isPlaying());
        service.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.isPlaying());
    }

    @Test
    public void completionMovesOnByRepeatMode() {
        // Repeat starts at 0: Paper Moon at 5 finishes into Stone Road, and the end of Stone Road
        // stops playback. cycleRepeatMode goes 0, 2, 1, 0; under 2 the last song wraps to index 0,
        // and under 1 the same song starts again.
        play(5);
        finishSong();
        assertEquals("Stone Road", current());
        finishSong();
        assertFalse(service.isPlaying());
        service.cycleRepeatMode();
        assertEquals(2, service.getRepeatMode());
        play(6);
        finishSong();
        assertEquals("Amber Glow", current());
        service.cycleRepeatMode();
        assertEquals(1, service.getRepeatMode());
        finishSong();
        assertEquals("Amber Glow", current());
        assertTrue(service.isPlaying());
        service.cycleRepeatMode();
        assertEquals(0, service.getRepeatMode());
    }

    @Test
    public void shuffleKeepsTheCurrentSongAndVisitsEverySongOnce() {
        play(3);
        // Shuffle starts mid-song and keeps Low Tide; seven nexts must reach seven distinct songs,
        // one full pass.
        service.toggleShuffle();
        assertEquals(1, service.getShuffleMode());
        java.util.Set<String> heard = new java.util.HashSet<>();
        for (int i = 0; i < 7; i++) {
            heard.add(current());
            service.playNext();
            settle();
        }
        assertEquals(7, heard.size());
        // Dragging rows of the shuffled queue keeps the playing row on the playing song.
        for (int i = 0; i < 6; i++) {
            // Moving row i to i+1 for i from 0 to 5 carries the first row step by step to position
            // 6, so the current row is passed over whatever index it had.
            service.moveSong(i, i + 1);
            assertEquals(current(), service.getSongList().get(service.getCurrentIndex()).getName());
        }
        service.toggleShuffle();
        assertEquals(0, service.getShuffleMode());
    }

    @Test
    public void removeUndoMoveAndInsertKeepTheCurrentSong() {
        play(3);
        // Low Tide starts at 3. Removing Blue Hour at 1 shifts it to 2, and undo brings both back.
        // Moving row 3 to 4 takes the current song along, and removing that row makes Paper Moon,
        // the next one, current.
        service.removeSong(1);
        assertEquals("Low Tide", current());
        assertEquals(2, service.getCurrentIndex());
        service.undoRemove();
        assertEquals(3, service.getCurrentIndex());
        assertEquals("Blue Hour", service.getSongList().get(1).getName());
        service.moveSong(3, 4);
        assertEquals(4, service.getCurrentIndex());
        assertEquals("Low Tide", service.getSongList().get(4).getName());
        service.removeSong(4);
        assertEquals("Paper Moon", current());
        Song extra = library().get(0);
        // addNext puts Amber Glow right after the current song and addToQueue appends it again, so
        // one next plays it and the last row is Amber Glow.
        service.addNext(extra);
        service.addToQueue(extra);
        service.playNext();
        settle();
        assertEquals("Amber Glow", current());
        assertEquals("Amber Glow", service.getSongList().get(service.getSongList().size() - 1).getName());
    }

    @Test
    public void theQueuePositionAndModesComeBackAfterARestart() {
        play(4);
        service.cycleRepeatMode();
        // Repeat is 2 before onDestroy; restart has to bring it back along with the queue and the
        // position.
        service.onDestroy();
        MusicService restarted = restart();
        assertEquals("Night Train", restarted.getCurrentSong().getName());
        assertEquals(7, restarted.getSongList().size());
        assertEquals(2, restarted.getRepeatMode());

        // Under shuffle the play order is new after a restart; the queue's playing row is still
        // the saved song, whichever song that is.
        restarted.toggleShuffle();
        for (int i = 0; i < 7; i++) {
            // Plays on the restarted instance, so each new restart reads back what that instance
            // saved.
            restarted.startPlay(restarted.getSongList(), i);
            MusicService again = restart();
            assertEquals(restarted.getCurrentSong().getName(),
                    again.getSongList().get(again.getCurrentIndex()).getName());
        }
    }

    private MusicService restart() {
        // A fresh service instance; restoreModes and then restoreState with a new library read
        // rebuild what the previous one saved.
        MusicService restarted = org.robolectric.Robolectric.buildService(MusicService.class).create().get();
        restarted.restoreModes();
        restarted.restoreState(library());
        return restarted;
    }

    @Test
    public void theSleepTimerStopsPlayback() {
        play(0);
        // Expected to stop playback within 61 seconds of looper time; the "s27" preference is true
        // while the timer runs and false once it has fired.
        service.setSleepTimer(0, 1);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("s27", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        settle();
        assertFalse(service.isPlaying());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("s27", false));
    }

    @Test
    public void mediaButtonsAndWidgetButtonsDriveTheService() {
        play(0);
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        // A next key sent through MediaButtonReceiver moves playback from Amber Glow to Blue Hour;
        // the reused intent with play/pause then pauses.
        new MediaButtonReceiver().onReceive(app, button);
        settle();
        assertEquals("Blue Hour", current());
        new MediaButtonReceiver().onReceive(app, button.putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        settle();
        assertFalse(service.isPlaying());

        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(MyAppWidgetProvider.class, R.layout.app_widget);
        // Pushes the current song into the widget views directly so the test can read them and
        // click them.
        MyAppWidgetProvider.updateWidgetViews(app, false, service.getCurrentSong());
        settle();
        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals("Blue Hour", ((TextView) widget.findViewById(R.id.song_name)).getText().toString());
        assertEquals("Mira Vale", ((TextView) widget.findViewById(R.id.artist_name)).getText().toString());
        widget.findViewById(R.id.next_widget).performClick();
        settle();
        assertEquals("Cold Coffee", current());
        // Starting from repeat 0, the widget button gives 2, the same as cycleRepeatMode's first
        // step.
        widget.findViewById(R.id.repeat_widget).performClick();
        settle();
        assertEquals(2, service.getRepeatMode());
        widget.findViewById(R.id.root_widget).performClick();
        settle();
        assertEquals("com.alrivan.musicj7prime.musicsamsungplayer.ui.home.HomeActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChangeOfTheMediaStoreReloadsTheLibrary() {
        // A null intent and one without an action must both be accepted without throwing.
        service.onStartCommand(null, 0, 1);
        service.onStartCommand(new Intent(app, MusicService.class), 0, 1);
        // Fills the cache, so the row deletion below has to refresh it before the final read can
        // return six songs.
        library();
        StoreWatcher watcher = new StoreWatcher();
        org.greenrobot.eventbus.EventBus.getDefault().register(watcher);
        app.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.TITLE + "=?", new String[]{"Low Tide"});
        settle();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(watcher);
        // Exactly one change event is posted for the single deleted row.
        assertEquals(1, watcher.changes);
        assertEquals(6, library().size());
    }

    public static class StoreWatcher {
        int changes;

        @org.greenrobot.eventbus.Subscribe
        public void on(MusicService.MediaStoreChangedEvent event) {
            changes++;
        }
    }
}
