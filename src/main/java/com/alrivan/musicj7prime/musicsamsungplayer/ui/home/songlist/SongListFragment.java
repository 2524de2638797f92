/*
 * Hosts a song list screen: it owns the SongAdapter, creates a SongPresenter once the activity
 * exists, and implements the view contract the presenter calls back into. Its arguments drive
 * everything: "s3" is the loader type, "s4" is both the loader argument and the playlist id, and
 * the presence of a parcelable Music under "s13" turns on the play-all, queue-all and add-all
 * options menu. Songs load on every onStart, and the presenter is unsubscribed and dropped in
 * onDestroy.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.songlist;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Music;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.BaseListFragment;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.ItemListAdapter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlaylistDialogs;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerPresenter;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class SongListFragment extends BaseListFragment implements SongListContract.View {
    private SongPresenter presenter;
    private SongAdapter songAdapter;
    private AlertDialog dialog;

    /**
     * Returns the same lazily created adapter as getAdapter, so the list receives the exact
     * instance this fragment configures.
     */
    @Override
    protected ItemListAdapter createAdapter() {
        return getAdapter();
    }

    protected SongAdapter getAdapter() {
        if (songAdapter == null)
            songAdapter = new SongAdapter();
        return songAdapter;
    }

    public static SongListFragment newInstance(Bundle bundle) {
        SongListFragment fragment = new SongListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments().containsKey("s13"))
            setHasOptionsMenu(true);
        // Any previous presenter is unsubscribed first, so it stops receiving EventBus events and
        // Rx results before it is replaced.
        if (presenter != null) presenter.unsubscribe();
        presenter = new SongPresenter(this);
        // Relies on createAdapter having already run, since songAdapter is used here without a null
        // check.
        songAdapter.setPresenter(presenter);
        songAdapter.setSourceType(getArguments().getInt("s3"));
        // The highlight flag starts from the current playing state; later changes arrive through
        // onEventStateMusic.
        songAdapter.setHighlightCurrent(presenter.getView().getPlayerController().isPlaying());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen reloads the list with the same type and
        // argument.
        presenter.loadSongs(getArguments().getInt("s3"),
                getArguments().getString("s4"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing before nulling the presenter ends its EventBus registration, and
        // dismissDialog closes any remove confirmation that is still showing.
        presenter.unsubscribe();
        dismissDialog();
        presenter = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_song_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.play_next_all:
                presenter.playAll((Music) getArguments().getParcelable("s13"));
                handled = true;
                break;

            case R.id.add_all_to_queue:
                presenter.queueAll((Music) getArguments().getParcelable("s13"));
                handled = true;
                break;

            case R.id.add_all_to_playlist:
                presenter.addAllToPlaylist((Music) getArguments().getParcelable("s13"));
                handled = true;
                break;
        }
        // Ids not handled here fall through to the superclass so its menu items still work.
        return handled || super.onOptionsItemSelected(item);
    }

    @Override
    public void showSongs(List<Song> data) {
        if (songAdapter != null) {
            songAdapter.setItems(data);
            // The saved scroll state is applied after setItems, so it restores onto a populated
            // list.
            if (savedLayoutState != null) {
                recyclerView.getLayoutManager().onRestoreInstanceState(savedLayoutState);
            }
        }
    }

    @Override
    public void restorePlayer(List<Song> songs) {
        listener.getController().restoreLayoutPlayer(songs);
    }

    @Override
    public PlayerPresenter getPlayerController() {
        return listener.getController();
    }

    @Override
    public void confirmRemoveFromPlaylist(Song song) {
        // The dialog is kept in a field so dismissDialog can close it once the presenter's removal
        // completes.
        dialog = PlaylistDialogs.createRemoveFromPlaylistDialog(getActivity(), song.getName(),
                SongMenuClickListener.create(this, song));
        dialog.show();
    }

    final void removeFromPlaylist(Song song, View anchor) {
        // The "s4" argument, which also serves as the loader argument, is passed as the playlist
        // id.
        presenter.removeFromPlaylist(song, getArguments().getString("s4"));
    }

    @Override
    public void confirmDeleteSong(Song song) {
        listener.confirmDeleteSong(song);
    }

    @Override
    public void dismissDialog() {
        // No dialog exists until confirmRemoveFromPlaylist has run once.
        if (dialog != null) dialog.dismiss();
    }

    @Subscribe
    public void onEventStateMusic(PlayerPresenter.PlaybackEvent event) {
        if (event != null) {
            // Rebinding all rows applies the new flag, showing or hiding the equalizer on the
            // current song.
            songAdapter.setHighlightCurrent(event.isPlaying);
            songAdapter.notifyDataSetChanged();
        }
    }
}
