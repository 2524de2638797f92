/*
 * Drives the artist tab's per-artist popup actions through ArtistAdapter.handleMenuItem, and
 * leaves the checks on play next, queueing and adding to a playlist to the shared assertGroupPopup
 * helper.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.artist;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Artist;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.AppRobolectric;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

public class ArtistTabTest extends AppRobolectric {

    @Test
    public void theGroupPopupPlaysNextQueuesAndAddsToAPlaylist() {
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
        // Tapping "Amber Glow" in tab 0 first starts playback, which gives the popup actions a
        // current song and a queue to place the group's songs into.
        tap(row(tab(home, 0), "Amber Glow"));
        ArtistAdapter adapter = (ArtistAdapter) tab(home, 4).getAdapter();
        Artist group = (Artist) adapter.getItems().get(0);
        // Each menu id that assertGroupPopup supplies is wrapped in a RoboMenuItem and handed
        // straight to the adapter, so the real popup view is never shown; the three titles are
        // what the helper compares against for the first artist.
        assertGroupPopup(List.of("Blue Hour", "Cold Coffee", "Paper Moon"), item -> adapter.handleMenuItem(group, new RoboMenuItem(item)));
    }
}
