package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.AppRobolectric;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class AlbumTabTest extends AppRobolectric {

    @Test
    public void theGroupPopupPlaysNextQueuesAndAddsToAPlaylist() {
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
        tap(row(tab(home, 0), "Amber Glow"));
        AlbumAdapter adapter = (AlbumAdapter) tab(home, 1).getAdapter();
        Album group = (Album) adapter.getItems().get(0);
        List<String> songs = List.of("Low Tide", "Night Train", "Stone Road");

        assertTrue(adapter.handleMenuItem(group, new RoboMenuItem(R.id.play_next)));
        settle();
        assertEquals(songs, queue().subList(1, 1 + songs.size()));
        adapter.handleMenuItem(group, new RoboMenuItem(R.id.add_to_queue));
        settle();
        assertEquals(songs, queue().subList(queue().size() - songs.size(), queue().size()));
        adapter.handleMenuItem(group, new RoboMenuItem(R.id.add_to_playlist));
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
