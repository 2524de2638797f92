/*
 * Tests the search screen reached from the home toolbar after "Night Train" has been played. Typed
 * text yields results grouped under headers with counts, and a tapped header folds its group. A
 * song result plays and a group result opens its song list, and the popups queue, open an album,
 * rename and delete. type sets the query, settles and reads back only the rows on screen, while
 * item searches the adapter's whole list for a non-header entry.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.MusicGroup;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.AppRobolectric;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.HomeActivity;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.song_list.SongListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The search screen opened from the home screen's toolbar. */
public class SearchTest extends AppRobolectric {
    private final Application app = RuntimeEnvironment.getApplication();
    private SearchActivity search;
    private SearchFragment fragment;
    private RecyclerView results;

    @Before
    public void openSearch() {
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
        tap(row(tab(home, 0), "Night Train"));
        // The search screen is started from the intent that the home screen's action_search fired,
        // and the fragment's root view is itself the results RecyclerView.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        Intent intent = shadowOf(app).getNextStartedActivity();
        search = start(SearchActivity.class, intent);
        fragment = (SearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        results = (RecyclerView) fragment.getView();
    }

    private List<String> type(String query) {
        // The query is set without submitting, so the results come from the text alone.
        fragment.getSearchView().setQuery(query, false);
        settle();
        List<String> rows = new ArrayList<>();
        // Each visible child is mapped back to its adapter position; a header row yields its title
        // text and any other row its music name, so the songs of a folded group do not appear.
        for (int i = 0; i < results.getChildCount(); i++) {
            MusicGroup group = (MusicGroup) ((SearchAdapter) results.getAdapter()).getItems()
                    .get(results.getChildAdapterPosition(results.getChildAt(i)));
            rows.add(group.isHeader()
                    ? ((android.widget.TextView) results.getChildAt(i).findViewById(R.id.title)).getText().toString()
                    : group.getMusic().getName());
        }
        return rows;
    }

    /**
     * Searches every adapter entry, whether shown or not, skipping headers; a missing name fails
     * the test with that name as the message.
     */
    private MusicGroup item(String name) {
        for (Object row : ((SearchAdapter) results.getAdapter()).getItems()) {
            MusicGroup group = (MusicGroup) row;
            if (!group.isHeader() && group.getMusic().getName().equals(name)) {
                return group;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void typedTextGroupsTheMatchesWithCountsAndHeadersFold() {
        assertEquals(List.of("Songs (1)", "Stone Road", "Albums (1)", "Quiet Rooms", "Genres (1)",
                "Rock"), type("ro"));
        assertEquals(List.of("Songs (1)", "Night Train", "Albums (1)", "Singles", "Artists (1)",
                "The Amber Lines"), type("in"));
        // A query with no matches yields no rows at all, not even headers.
        assertEquals(List.of(), type("zzz"));
        type("ro");
        // Child 0 is the "Songs (1)" header, and tapping it folds that group: the header and its
        // count stay but "Stone Road" is gone, and the fold holds when the same query is typed
        // again.
        tap(results.getChildAt(0));
        assertEquals(List.of("Songs (1)", "Albums (1)", "Quiet Rooms", "Genres (1)", "Rock"), type("ro"));
        // Text typed while the library reloads is matched once the library is in.
        org.greenrobot.eventbus.EventBus.getDefault().post(
                new com.alrivan.musicj7prime.musicsamsungplayer.ui.home.songlist.SongPresenter.SongsLoadedEvent());
        assertEquals(List.of("Artists (1)", "Mira Vale"), type("mira"));
    }

    @Test
    public void tappingASongPlaysItAndAGroupOpensItsSongs() {
        type("ro");
        // A song result plays at once, while a group result starts SongListActivity with the
        // group's name under "s0".
        tap(row(results, "Stone Road"));
        assertEquals("Stone Road", service.getCurrentSong().getName());
        tap(row(results, "Quiet Rooms"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SongListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Quiet Rooms", opened.getStringExtra("s0"));
    }

    @Test
    public void thePopupsQueueRenameAndDelete() {
        type("ro");
        SearchAdapter adapter = (SearchAdapter) results.getAdapter();
        // Play next puts "Stone Road" right after the current song; with the songs tab's seven
        // songs plus that one, adding the "Rock" genre's songs brings the queue to twelve.
        adapter.onMenuItemClick(item("Stone Road"), new RoboMenuItem(R.id.play_next));
        adapter.onMenuItemClick(item("Rock"), new RoboMenuItem(R.id.add_to_queue));
        settle();
        assertEquals("Stone Road", queue().get(service.getCurrentIndex() + 1));
        assertEquals(12, queue().size());
        adapter.onMenuItemClick(item("Stone Road"), new RoboMenuItem(R.id.go_to_album));
        settle();
        assertEquals("Harbour Lights", shadowOf(app).getNextStartedActivity().getStringExtra("s0"));

        type("fav");
        adapter.onMenuItemClick(item("Favourites"), new RoboMenuItem(R.id.rename));
        settle();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.editText)).setText("Favourite Tunes");
        tap(rename.getButton(DialogInterface.BUTTON_POSITIVE));
        // Searching "fav" again still matches the new name "Favourite Tunes", and the count shows
        // it is the only playlist result.
        assertEquals(List.of("Playlists (1)", "Favourite Tunes"), type("fav"));
        // item reads the adapter after the fresh search, so it returns the renamed entry.
        adapter.onMenuItemClick(item("Favourite Tunes"), new RoboMenuItem(R.id.delete_playlist));
        settle();
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(app.getString(R.string.deleted, "Favourite Tunes"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upLeavesTheScreen() {
        // Up arrives as android.R.id.home and finishes the search screen.
        search.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(search.isFinishing());
    }
}
