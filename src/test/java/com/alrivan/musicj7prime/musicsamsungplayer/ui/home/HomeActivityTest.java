package com.alrivan.musicj7prime.musicsamsungplayer.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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

    static RecyclerView tab(HomeActivity home, int position) {
        Fragment page = home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return page.getView().findViewById(R.id.recyclerView);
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
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("s28", 2).apply();
        HomeActivity home = home();
        assertEquals(List.of("Songs", "Album", "Folders", "Playlists", "Artist", "Genres"),
                tabTitles(home));
        assertEquals(2, ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewpager))
                .getCurrentItem());
        assertEquals(List.of("Amber Glow", "Blue Hour", "Cold Coffee", "Low Tide", "Night Train",
                "Paper Moon", "Stone Road"), texts(tab(home, 0), R.id.text_primary));
        assertEquals(List.of("Harbour Lights", "Quiet Rooms", "Singles"),
                texts(tab(home, 1), R.id.text_primary));
        assertEquals(List.of("Download", "Music"), texts(tab(home, 2), R.id.text_primary));
        assertEquals(List.of("Favourites"), texts(tab(home, 3), R.id.text_primary));
        assertEquals(List.of("3 songs", "4 songs"), texts(tab(home, 4), R.id.text_secondary));
        assertEquals(List.of("Jazz", "Rock"), texts(tab(home, 5), R.id.text_primary));
    }

    @Test
    public void tappingASongPlaysTheWholeListFromIt() {
        HomeActivity home = home();
        tap(row(tab(home, 0), "Blue Hour"));
        assertEquals("Blue Hour", service.getCurrentSong().getName());
        assertTrue(service.isPlaying());
        assertEquals(7, service.getSongList().size());
        assertEquals("Blue Hour", ((TextView) home.findViewById(R.id.song)).getText().toString());
        assertEquals("Mira Vale", ((TextView) home.findViewById(R.id.artist)).getText().toString());
    }

    @Test
    public void backCollapsesThePlayerThenFinishesAndSavesTheTab() {
        HomeActivity home = home();
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(4);
        tap(home.findViewById(R.id.layout_header));
        home.onBackPressed();
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(home).getInt("s28", 0));
    }
}
