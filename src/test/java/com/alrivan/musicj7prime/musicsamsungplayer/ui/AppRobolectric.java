/*
 * Base for the Robolectric screen tests. Before each test it makes RxJava's IO and computation
 * work run on the calling thread, clears the DataRepository singleton and prepares the host
 * through Host, which hands back the MusicService. Activities are started through start, which
 * records their controllers so that teardown can destroy the ones still alive. After that it
 * resets the RxJava hooks. The settle method pumps the main looper and delivers started services,
 * and the find, row, texts and tap helpers walk the view tree as a user would see it.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrivan.musicj7prime.musicsamsungplayer.data.query.DataRepository;
import com.alrivan.musicj7prime.musicsamsungplayer.data.service.MusicService;
import com.alrivan.musicj7prime.musicsamsungplayer.stubs.Host;
import com.alrivan.musicj7prime.musicsamsungplayer.stubs.WidgetHost;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Shared start for the screen tests: the host's part (Host), background work run in place, and
 * helpers that find and tap views the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp", shadows = WidgetHost.class)
public abstract class AppRobolectric {
    /**
     * A fresh service from Host.prepare for each test; queue and playback assertions read it.
     */
    protected MusicService service;
    /**
     * Every controller in start order; stopHost and controllerOf rely on each activity passing
     * through start.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Read once in startHost before any activity starts; PermissionTest overrides it to start
     * without storage access.
     */
    protected boolean storageGranted() {
        return true;
    }

    @Before
    public void startHost() {
        // Must be set before Host.prepare and any activity start, so background work started by
        // them runs synchronously on the calling thread.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
        // The repository is a singleton, so without this, state from an earlier test would carry
        // into this one.
        DataRepository.getInstance().reset();
        service = Host.prepare(storageGranted());
    }

    @After
    public void stopHost() {
        for (ActivityController<?> controller : started) {
            // Activities a test already took through destroy, for example via controllerOf, are
            // skipped so the lifecycle isn't driven a second time.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Puts the default schedulers back so the immediate hooks don't leak into other test
        // classes.
        RxJavaHooks.reset();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and becoming visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        // Lets work posted during creation, such as list loading, land before the caller reads
        // views.
        settle();
        return controller.get();
    }

    /** The controller of a started screen, to take it through the lifecycle as the system does. */
    protected ActivityController<?> controllerOf(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        // Reached only for an activity not started through start.
        throw new AssertionError(activity);
    }

    /** Runs what the main thread and the service have queued, a few rounds. */
    protected static void settle() {
        // A fixed number of rounds, because main-thread work can start the service and the service
        // can post back; a chain longer than six hops stays queued.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Host.deliverStartedServices();
        }
    }

    /** Waits for work on other threads (image loading) to reach the main thread. */
    protected static void waitFor(java.util.function.BooleanSupplier done) {
        // At most 100 tries of a settle plus a 50 ms sleep, so about five seconds plus settle time
        // before it fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            settle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and keeps polling; the timeout still applies.
                Thread.currentThread().interrupt();
            }
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The list of one library tab of the home screen. */
    protected static RecyclerView tab(android.support.v4.app.FragmentActivity home, int position) {
        // Fragments held by a view pager adapter are tagged "android:switcher:<pager
        // id>:<position>", so position is the tab index; with no fragment for that tab this throws
        // a NullPointerException.
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:"
                + com.alrivan.musicj7prime.musicsamsungplayer.R.id.viewpager + ":" + position)
                .getView().findViewById(com.alrivan.musicj7prime.musicsamsungplayer.R.id.recyclerView);
    }

    /** The titles of the play queue, in order. */
    protected List<String> queue() {
        List<String> names = new ArrayList<>();
        // getSongList is in play order, so index 0 is the first entry of the queue.
        for (com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song song : service.getSongList()) {
            names.add(song.getName());
        }
        return names;
    }

    /**
     * A group's popup (through pick, which gives the menu item id to the tab's own handler): play
     * next puts the group's songs after the playing one, add to queue at the end, add to playlist
     * opens the playlist dialog.
     */
    protected void assertGroupPopup(List<String> songs,
                                    java.util.function.IntPredicate pick) {
        // Only the first pick's result is asserted. The check at index 1 assumes the playing song
        // is first in the queue: for two songs, play next must place them at positions 1 and 2.
        org.junit.Assert.assertTrue(pick.test(com.alrivan.musicj7prime.musicsamsungplayer.R.id.play_next));
        settle();
        org.junit.Assert.assertEquals(songs, queue().subList(1, 1 + songs.size()));
        pick.test(com.alrivan.musicj7prime.musicsamsungplayer.R.id.add_to_queue);
        settle();
        // Add to queue appends, so the group's songs must be the last songs.size() entries.
        org.junit.Assert.assertEquals(songs,
                queue().subList(queue().size() - songs.size(), queue().size()));
        pick.test(com.alrivan.musicj7prime.musicsamsungplayer.R.id.add_to_playlist);
        settle();
        // The latest dialog is the playlist chooser opened by the third item.
        org.junit.Assert.assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** Installs an activity of another app that answers the given intent, as a device has. */
    protected static void installActivityFor(Intent intent) {
        // A resolve entry lets the package manager answer the intent, which matters once
        // checkActivities(true) makes unresolvable starts fail.
        android.content.pm.ResolveInfo answer = new android.content.pm.ResolveInfo();
        answer.activityInfo = new android.content.pm.ActivityInfo();
        answer.activityInfo.packageName = "other.app";
        answer.activityInfo.name = "Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(intent, answer);
    }

    protected static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The row of a list whose text is the given one. */
    protected static View row(View root, String text) {
        // find returns the matching TextView; climbing until the parent is a RecyclerView yields
        // the row itself, which carries the click listener.
        View found = find(root, text);
        while (found != null && !(found.getParent() instanceof RecyclerView)) {
            found = (View) found.getParent();
        }
        if (found == null) {
            throw new AssertionError("no row " + text);
        }
        return found;
    }

    protected static View find(View view, String text) {
        // Hidden subtrees are skipped, so a text that is set but not visible never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares against any CharSequence, so styled text still matches; the
        // search is depth-first and returns the first match in child order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Visible texts of the rows of a list, in order. */
    protected static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached rows are read; rows without the id, or with it hidden through any
            // ancestor, are left out.
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null && text.isShown()) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    protected static void tap(View view) {
        // performClick runs the listener synchronously; settle then drains what it queued.
        view.performClick();
        settle();
    }
}
