/*
 * Walks one playlist on tab 3 through its popup actions in order: play next and add to queue, then
 * rename through a text dialog, then delete after confirming. Every action is sent straight to
 * PlaylistAdapter.handleMenuItem as a RoboMenuItem, and settle runs before the queue, the dialog
 * or the list is read. The same Playlist object, taken once as item 0, is used for every step,
 * including after the rename.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.AppRobolectric;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PlaylistTabTest extends AppRobolectric {

    @Test
    public void aPlaylistIsQueuedRenamedAndDeleted() {
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
        // Starting "Amber Glow" first gives play next a current song to insert after.
        tap(row(tab(home, 0), "Amber Glow"));
        RecyclerView list = tab(home, 3);
        PlaylistAdapter adapter = (PlaylistAdapter) list.getAdapter();
        Playlist favourites = (Playlist) adapter.getItems().get(0);

        adapter.handleMenuItem(favourites, new RoboMenuItem(R.id.play_next));
        adapter.handleMenuItem(favourites, new RoboMenuItem(R.id.add_to_queue));
        settle();
        // Play next is expected to put the playlist's two songs directly after the current song at
        // index 0, so positions 0 to 2 read "Amber Glow", "Paper Moon", "Stone Road".
        assertEquals(List.of("Amber Glow", "Paper Moon", "Stone Road"), queue().subList(0, 3));
        // Add to queue places the same two songs after everything queued before them, here at
        // indices 9 and 10.
        assertEquals(List.of("Paper Moon", "Stone Road"), queue().subList(9, 11));

        adapter.handleMenuItem(favourites, new RoboMenuItem(R.id.rename));
        settle();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.editText)).setText("Best Of");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Only the renamed title is listed, so this playlist is the tab's only row and the rename
        // shows up without reopening the tab.
        assertEquals(List.of("Best Of"), texts(list, R.id.text_primary));

        adapter.handleMenuItem(favourites, new RoboMenuItem(R.id.delete_playlist));
        settle();
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The toast is built from the deleted string resource with the new name, so a pass shows
        // the delete acted on the renamed playlist.
        assertEquals(home.getString(R.string.deleted, "Best Of"), ShadowToast.getTextOfLatestToast());
        assertTrue(texts(list, R.id.text_primary).isEmpty());
    }
}
