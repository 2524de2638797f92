/*
 * Checks the home screen against the sample library that Host prepares. The library is shown in
 * six tabs, and the open tab is kept under "s28" across starts. Tapping a song queues the whole
 * list, and back presses close things in a fixed order. The folder tab lets the user move through
 * folders and plays a folder from a file in it. Each group tab opens SongListActivity with its own
 * extras. Every test starts its own home screen, and reads started intents one at a time from the
 * application shadow.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Genres;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.song_list.SongListActivity;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.AppRobolectric;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class HomeActivityTest extends AppRobolectric {

    private HomeActivity home() {
        return start(HomeActivity.class, intent(HomeActivity.class));
    }

    private static List<String> tabTitles(HomeActivity home) {
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    @Test
    public void theLibraryTabsListTheSampleLibraryAndTheLastTabComesBack() {
        // Written before the start, so home opens on tab 2 instead of the first.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("s28", 2).apply();
        HomeActivity home = home();
        assertEquals(List.of("Songs", "Album", "Folders", "Playlists", "Artist", "Genres"),
                tabTitles(home));
        assertEquals(2, ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewpager))
                .getCurrentItem());
        // The seven sample songs appear in alphabetical order; the tall test window keeps every
        // row attached.
        assertEquals(List.of("Amber Glow", "Blue Hour", "Cold Coffee", "Low Tide", "Night Train",
                "Paper Moon", "Stone Road"), texts(tab(home, 0), R.id.text_primary));
        assertEquals(List.of("Harbour Lights", "Quiet Rooms", "Singles"),
                texts(tab(home, 1), R.id.text_primary));
        assertEquals(List.of("Download", "Music"), texts(tab(home, 2), R.id.text_primary));
        assertEquals(List.of("Favourites"), texts(tab(home, 3), R.id.text_primary));
        // Artist rows are checked by their song counts, the secondary text.
        assertEquals(List.of("3 songs", "4 songs"), texts(tab(home, 4), R.id.text_secondary));
        assertEquals(List.of("Jazz", "Rock"), texts(tab(home, 5), R.id.text_primary));
    }

    @Test
    public void tappingASongPlaysTheWholeListFromIt() {
        HomeActivity home = home();
        // The queue is all seven songs with the tapped one current.
        tap(row(tab(home, 0), "Blue Hour"));
        assertEquals("Blue Hour", service.getCurrentSong().getName());
        assertTrue(service.isPlaying());
        assertEquals(7, service.getSongList().size());
        // The mini player header shows the title and artist of the current song.
        assertEquals("Blue Hour", ((TextView) home.findViewById(R.id.song)).getText().toString());
        assertEquals("Mira Vale", ((TextView) home.findViewById(R.id.artist)).getText().toString());
    }

    @Test
    public void backClosesTheDrawerThenCollapsesThePlayerThenFinishesAndSavesTheTab() {
        HomeActivity home = home();
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(4);
        // Tapping the header expands the player sheet.
        tap(home.findViewById(R.id.layout_header));
        android.support.design.widget.BottomSheetBehavior sheet =
                android.support.design.widget.BottomSheetBehavior.from(home.findViewById(R.id.layout_player));
        android.support.v4.widget.DrawerLayout drawer =
                (android.support.v4.widget.DrawerLayout) home.findViewById(R.id.drawer_layout);
        // Passing false skips the animation, so the drawer state changes at once.
        drawer.openDrawer(android.support.v4.view.GravityCompat.START, false);
        // The first back goes to the drawer, so the expanded sheet is left as it was.
        home.onBackPressed();
        assertEquals(android.support.design.widget.BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        drawer.closeDrawer(android.support.v4.view.GravityCompat.START, false);
        home.onBackPressed();
        assertTrue(sheet.getState() != android.support.design.widget.BottomSheetBehavior.STATE_EXPANDED);
        assertTrue(!home.isFinishing());
        // With nothing left open, back finishes and stores the current tab 4 under "s28".
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(home).getInt("s28", 0));
    }

    @Test
    public void theFolderTabOpensFoldersGoesUpAndPlaysAFolderFromAFile() {
        HomeActivity home = home();
        RecyclerView folders = tab(home, 2);
        // The same list is refilled in place with the folder's children.
        tap(row(folders, "Music"));
        assertEquals(List.of("Harbour Lights", "Quiet Rooms"), texts(folders, R.id.text_primary));
        // The back button is a sibling of the list inside the tab's view.
        tap(((View) folders.getParent()).findViewById(R.id.back_button));
        assertEquals(List.of("Download", "Music"), texts(folders, R.id.text_primary));
        tap(row(folders, "Download"));
        assertEquals(List.of("Amber Glow", "Cold Coffee"), texts(folders, R.id.text_primary));
        // A file plays its folder: the queue is the folder's two songs in listed order, with the
        // tapped one current.
        tap(row(folders, "Cold Coffee"));
        assertEquals("Cold Coffee", service.getCurrentSong().getName());
        assertEquals(2, service.getSongList().size());
        assertEquals("Amber Glow", service.getSongList().get(0).getName());
    }

    /**
     * Each call consumes one started intent, so calls must follow the taps in the same order.
     */
    private Intent opened() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachGroupTabOpensItsSongList() {
        HomeActivity home = home();
        tap(row(tab(home, 1), "Quiet Rooms"));
        Intent album = opened();
        assertEquals(SongListActivity.class.getName(), album.getComponent().getClassName());
        // Album rows set "s10" and pass under "s9" the path of a file that exists.
        assertTrue(album.getBooleanExtra("s10", false));
        assertTrue(new java.io.File(album.getStringExtra("s9")).exists());
        tap(row(tab(home, 4), "Mira Vale"));
        // The artist and genre rows differ in the int under "s3": 2 and 4.
        assertEquals(2, opened().getIntExtra("s3", 0));
        tap(row(tab(home, 3), "Favourites"));
        assertEquals("Favourites", opened().getStringExtra("s0"));
        tap(row(tab(home, 5), "Rock"));
        Intent genre = opened();
        assertEquals(4, genre.getIntExtra("s3", 0));
        // The genre row passes its Genres object as a Parcelable under "s13".
        assertTrue(genre.getParcelableExtra("s13") instanceof Genres);
    }
}
