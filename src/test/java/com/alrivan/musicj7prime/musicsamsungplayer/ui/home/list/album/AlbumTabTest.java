/*
 * Drives the album tab's per-album popup actions through AlbumAdapter.handleMenuItem, and leaves
 * the checks on play next, queueing and adding to a playlist to the shared assertGroupPopup
 * helper.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.album;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.AppRobolectric;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

public class AlbumTabTest extends AppRobolectric {

    @Test
    public void theGroupPopupPlaysNextQueuesAndAddsToAPlaylist() {
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
        // Playback of "Amber Glow" is started from tab 0 first so that the album actions have a
        // queue to insert into and append to.
        tap(row(tab(home, 0), "Amber Glow"));
        AlbumAdapter adapter = (AlbumAdapter) tab(home, 1).getAdapter();
        Album group = (Album) adapter.getItems().get(0);
        // The first album's songs differ from the other group tabs; each menu id from
        // assertGroupPopup goes straight to the adapter wrapped in a RoboMenuItem.
        assertGroupPopup(List.of("Low Tide", "Night Train", "Stone Road"), item -> adapter.handleMenuItem(group, new RoboMenuItem(item)));
    }
}
