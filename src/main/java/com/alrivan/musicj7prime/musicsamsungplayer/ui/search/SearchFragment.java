/*
 * Search screen fragment that implements SearchContract.View on top of a SearchPresenter and a
 * SearchAdapter. onCreateView builds the list and adapter. onActivityCreated creates the
 * presenter, links it to the adapter and restores the saved query. onCreateOptionsMenu sets up the
 * SearchView, then starts the presenter's query observation and first load. Playlist rename and
 * delete dialogs call back into renamePlaylist and deletePlaylist. Results and messages return
 * through showResults and showMessage. While started, the fragment listens on the default EventBus
 * for playback events that toggle the row equalizer.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.search;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.MusicGroup;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.playlist.PlaylistPresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerActivity;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerPresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlaylistDialogs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class SearchFragment extends Fragment implements SearchContract.View {

  private SearchPresenter presenter;
  private SearchView searchView;
  private SearchAdapter adapter;
  private AlertDialog playlistDialog, deleteDialog;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // adapter already exists here because onCreateView runs earlier in the fragment lifecycle.
    presenter = new SearchPresenter(this);
    adapter.setPresenter(presenter);

    PlayerPresenter playback = presenter.getView().getPlaybackController();
    // The initial equalizer state comes from whether the controller is playing. Later changes
    // arrive through onEventStateMusic.
    adapter.setEqualizerEnabled(playback.isPlaying());

    if (savedInstanceState != null) {
      // Uses the same "s12" key as onSaveInstanceState. A missing key gives an empty query.
      String query = savedInstanceState.getString("s12", "");
      presenter.setQuery(query);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registered only between onStart and onStop, so events posted while stopped are not received.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the presenter's subscriptions before the reference is dropped.
    presenter.unsubscribe();
    presenter = null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setHasOptionsMenu(true);

    View view = inflater.inflate(R.layout.fragment_search, container, false);

    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    // A new adapter is made on each view creation, and onActivityCreated then attaches the
    // presenter to it.
    adapter = new SearchAdapter();
    recyclerView.setAdapter(adapter);

    return view;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_search, menu);
    super.onCreateOptionsMenu(menu, inflater);

    SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
    searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
    searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
    // Expanded at once, so the search field is already open when the screen appears.
    searchView.setIconified(false);
    searchView.setQueryHint(getString(android.R.string.search_go));

    // Uses the presenter created in onActivityCreated and runs after searchView is assigned above.
    presenter.observeQuery();
    presenter.loadData();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("s12", presenter.getQuery());
  }

  @Override
  public SearchView getSearchView() {
    return searchView;
  }

  @Override
  public void showResults(List<MusicGroup> items) {
    adapter.setItems(items);
  }

  @Override
  public void confirmDeleteSong(Song song) {
    // The cast requires the host activity to be a PlayerActivity.
    PlayerActivity context = (PlayerActivity) getActivity();
    context.confirmDeleteSong(song);
  }

  @Override
  public void showRenameDialog(Playlist playlist) {
    playlistDialog = PlaylistDialogs.createPlaylistDialog(getActivity(), PlaylistRenameListener.create(this, playlist));
    playlistDialog.show();
  }

  void renamePlaylist(Playlist playlist, String newPlaylistName) {
    presenter.renamePlaylist(newPlaylistName, playlist);
  }

  @Override
  public void showDeleteDialog(Playlist playlist) {
    deleteDialog = PlaylistDialogs.createDeletePlaylistDialog(getActivity(), playlist.getName(), PlaylistClickListener.create(this, playlist));
    deleteDialog.show();
  }

  void deletePlaylist(Playlist playlist, View view) {
    presenter.deletePlaylist(playlist);
  }

  /**
   * Closes only the rename dialog. The delete dialog is closed in showMessage.
   */
  @Override
  public void dismissDialog() {
    if (playlistDialog != null) playlistDialog.dismiss();
  }

  @Override
  public void showMessage(String message) {
    if (deleteDialog != null) {
      deleteDialog.dismiss();
    }

    // FAIL_TO_DELETE marks a failed delete. Any other message is inserted into the deleted string.
    if (PlaylistPresenter.FAIL_TO_DELETE.equals(message)) {
      ((PlayerActivity) getActivity()).showToast(getString(R.string.delete_playlist_failed));
    } else {
      ((PlayerActivity) getActivity()).showToast(getString(R.string.deleted, message));
    }
  }

  @Override
  public PlayerPresenter getPlaybackController() {
    // This cast requires a SearchActivity host, which is narrower than the PlayerActivity casts
    // above.
    return ((SearchActivity) getActivity()).getController();
  }

  @SuppressWarnings("unused")
  @Subscribe
  public void onEventStateMusic(PlayerPresenter.PlaybackEvent event) {
    // Stores the playing flag and rebinds every row, so the current song's equalizer appears or
    // hides.
    if (event == null) return;

    adapter.setEqualizerEnabled(event.isPlaying);
    adapter.notifyDataSetChanged();
  }

}
