/*
 * Tests the player sheet of the home screen, with "Cold Coffee" started from the songs tab before
 * each test. The tests cover the transport buttons, the repeat and shuffle icons, expanding and
 * collapsing, the queue list with reordering, removal and undo, restoring the last song after a
 * restart, and the equalizer button. Most checks read the shared service, text views by id and the
 * resource a button's drawable came from. touch dispatches real motion events through the window
 * instead of calling performClick.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.stubs.Host;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.AppRobolectric;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.HomeActivity;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.queue.QueueAdapter;

import org.junit.Before;
import org.junit.Test;


/** The player sheet of the home screen and the queue it shows. */
public class PlayerSheetTest extends AppRobolectric {
    private HomeActivity home;

    @Before
    public void playFromTheSongsTab() {
        home = start(HomeActivity.class, intent(HomeActivity.class));
        tap(row(tab(home, 0), "Cold Coffee"));
    }

    /**
     * Returns the text of a TextView found anywhere in the home activity by id.
     */
    private String shown(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** A finger's tap at the centre of the view's place on screen, through the window. */
    private void touch(View view) {
        // getLocationInWindow fills [x, y] of the view's top-left corner; adding half the size
        // aims at the centre, so a view 100 wide at x 20 is touched at 70.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Down and up share one timestamp and position, each obtained event is recycled after
        // dispatch, and settle runs once after the pair.
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            home.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }

    /**
     * Gives the resource id the ImageButton's current drawable was created from, so icons are
     * compared as ids rather than as images.
     */
    private int icon(int id) {
        return shadowOf(((ImageButton) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theTransportButtonsDriveThePlayerAndTheSheetShowsIt() {
        // Playback is running after setup, so the button shows the pause icon until it is tapped.
        assertEquals(R.drawable.ic_pause_circle_filled_white_48dp, icon(R.id.footer_play_pause));
        tap(home.findViewById(R.id.footer_play_pause));
        assertFalse(service.isPlaying());
        assertEquals(R.drawable.ic_play_circle_filled_white_48dp, icon(R.id.footer_play_pause));
        // The songs tab queued its songs with "Cold Coffee" playing; next moves on to "Low Tide",
        // and header_previous comes back to it.
        tap(home.findViewById(R.id.next));
        assertEquals("Low Tide", shown(R.id.song));
        tap(home.findViewById(R.id.header_previous));
        assertEquals("Cold Coffee", shown(R.id.song));
        assertEquals("02:34", shown(R.id.total_time));

        SeekBar seek = (SeekBar) home.findViewById(R.id.seekBar);
        // Setting the progress is followed by a direct call to the listener's onStopTrackingTouch,
        // as at the end of a drag, and the position is then checked to within 1000 of 60000.
        seek.setProgress(60000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        settle();
        assertEquals(60000, service.getCurrentPosition(), 1000);
    }

    @Test
    public void repeatCyclesItsIconsAndShuffleTogglesIts() {
        // Repeat cycles through three states, white repeat, pink repeat and pink repeat-one, and
        // the third tap returns to white; a single shuffle tap turns it pink and sets mode 1.
        assertEquals(R.drawable.ic_repeat_white_24dp, icon(R.id.repeat));
        tap(home.findViewById(R.id.repeat));
        assertEquals(R.drawable.ic_repeat_pink_a200_24dp, icon(R.id.repeat));
        tap(home.findViewById(R.id.repeat));
        assertEquals(R.drawable.ic_repeat_one_pink_a200_24dp, icon(R.id.repeat));
        tap(home.findViewById(R.id.repeat));
        assertEquals(R.drawable.ic_repeat_white_24dp, icon(R.id.repeat));
        tap(home.findViewById(R.id.shuffle));
        assertEquals(R.drawable.ic_shuffle_pink_a200_24dp, icon(R.id.shuffle));
        assertEquals(1, service.getShuffleMode());
    }

    @Test
    public void theSheetExpandsAndCollapsesAndHidesTheEqualizerWithoutAPanel() {
        BottomSheetBehavior sheet = BottomSheetBehavior.from(home.findViewById(R.id.layout_player));
        tap(home.findViewById(R.id.layout_header));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        // No activity handles the audio effect panel intent in this test, so the equalizer button
        // stays hidden while the queue button shows.
        assertEquals(View.GONE, home.findViewById(R.id.equalizer).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.queue).getVisibility());
        // Leaving the app and coming back keeps the time moving.
        controllerOf(home).pause().stop().restart().resume();
        settle();
        String back = shown(R.id.current_time);
        // Idling the main looper for three seconds should change the current time text, showing
        // that the sheet's updates kept running after resume.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertNotEquals(back, shown(R.id.current_time));
        tap(home.findViewById(R.id.layout_header));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
    }

    @Test
    public void theQueueMarksThePlayingRowReordersRemovesAndUndoes() {
        tap(home.findViewById(R.id.layout_header));
        touch(home.findViewById(R.id.queue));
        // The queue list is looked up inside playlist_container after the touch; null means the
        // queue never opened.
        RecyclerView queue = (RecyclerView) home.findViewById(R.id.playlist_container)
                .findViewById(R.id.recyclerView);
        assertNotNull("the queue opened", queue);
        // The songs tab queued seven songs, and the row of the playing song shows its equalizer
        // animation.
        assertEquals(7, queue.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(queue, "Cold Coffee").findViewById(R.id.equalizer_animate)
                .getVisibility());

        QueueAdapter adapter = (QueueAdapter) queue.getAdapter();
        // "Cold Coffee" sits at index 2, so moving 2 to 3 puts "Low Tide" at 2, and the current
        // index follows the playing song to 3.
        adapter.onItemMove(2, 3);
        assertEquals("Low Tide", service.getSongList().get(2).getName());
        assertEquals(3, service.getCurrentIndex());
        // Dismissing index 0 shrinks the queue to six; tapping the undo text found in the window
        // puts "Amber Glow" back at index 0.
        adapter.onItemDismiss(0);
        settle();
        assertEquals(6, service.getSongList().size());
        tap(find(home.getWindow().getDecorView(), home.getString(R.string.undo)));
        assertEquals(7, service.getSongList().size());
        assertEquals("Amber Glow", service.getSongList().get(0).getName());

        tap(row(queue, "Paper Moon"));
        assertEquals("Paper Moon", service.getCurrentSong().getName());
    }

    @Test
    public void theLastSongComesBackAfterARestart() {
        // The second home screen is started without any song being tapped, so the title it shows
        // comes from what the app kept of the earlier session after Host.prepare(true).
        home.finish();
        Host.prepare(true);
        HomeActivity again = start(HomeActivity.class, intent(HomeActivity.class));
        assertEquals("Cold Coffee", ((TextView) again.findViewById(R.id.song)).getText().toString());
    }

    @Test
    public void theEqualizerButtonOpensTheSystemPanelWhereOneExists() {
        android.content.Intent open =
                new android.content.Intent("android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL");
        // Registering an activity for the panel action makes the equalizer button visible; tapping
        // it is expected to start that action for a result with request code 6.
        installActivityFor(open);
        HomeActivity withPanel = start(HomeActivity.class, intent(HomeActivity.class));
        tap(withPanel.findViewById(R.id.layout_header));
        assertEquals(View.VISIBLE, withPanel.findViewById(R.id.equalizer).getVisibility());
        tap(withPanel.findViewById(R.id.equalizer));
        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                shadowOf(withPanel).getNextStartedActivityForResult();
        assertEquals(6, started.requestCode);
        assertEquals(open.getAction(), started.intent.getAction());
    }
}
