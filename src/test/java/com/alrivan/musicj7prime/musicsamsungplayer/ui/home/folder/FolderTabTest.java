/*
 * Checks that choosing delete from a file row's popup in the folder tab opens a confirmation
 * dialog whose title is that song's name. The test opens tab 2 and taps "Download" to enter that
 * folder. It then sends the delete_song id straight to the adapter for item 1 and expects
 * onPopupItemClick to report the click as handled.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.AppRobolectric;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

public class FolderTabTest extends AppRobolectric {

    @Test
    public void deleteOnAFileAsksToDeleteThatSong() {
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
        RecyclerView folders = tab(home, 2);
        // The adapter is read only after the folder has been opened, so item 1 is expected to be
        // the file whose title the dialog later shows.
        tap(row(folders, "Download"));
        FolderAdapter adapter = (FolderAdapter) folders.getAdapter();
        assertTrue(adapter.onPopupItemClick(adapter.getItems().get(1), new RoboMenuItem(R.id.delete_song)));
        // Settling lets the dialog that the popup action raised be in place before
        // ShadowDialog.getLatestDialog reads it.
        settle();
        assertEquals("Cold Coffee",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }
}
