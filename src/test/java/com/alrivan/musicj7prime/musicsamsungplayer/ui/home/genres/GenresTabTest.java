/*
 * Drives the genre tab's per-genre popup actions through GenresAdapter.onMenuItemSelected, and
 * leaves the checks on play next, queueing and adding to a playlist to the shared assertGroupPopup
 * helper.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.genres;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Genres;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.AppRobolectric;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

public class GenresTabTest extends AppRobolectric {

    @Test
    public void theGroupPopupPlaysNextQueuesAndAddsToAPlaylist() {
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
        // Starting "Amber Glow" from tab 0 first gives the genre actions a current song and a
        // queue to act on.
        tap(row(tab(home, 0), "Amber Glow"));
        GenresAdapter adapter = (GenresAdapter) tab(home, 5).getAdapter();
        Genres group = (Genres) adapter.getItems().get(0);
        // Menu ids come from assertGroupPopup and reach the adapter as RoboMenuItems, so no popup
        // view is involved; the three titles are the first genre's expected songs.
        assertGroupPopup(List.of("Blue Hour", "Cold Coffee", "Paper Moon"), item -> adapter.onMenuItemSelected(group, new RoboMenuItem(item)));
    }
}
