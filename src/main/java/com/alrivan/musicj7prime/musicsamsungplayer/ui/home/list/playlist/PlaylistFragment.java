/*
 * Hosts the playlist list and serves as the presenter's view. The adapter is created lazily and
 * kept for the fragment's life. A new PlaylistPresenter is made in onActivityCreated, loads
 * playlists on each onStart and is released in onDestroy. Rename and delete go through dialogs
 * whose callbacks come back here and forward to the presenter, which reports back through
 * dismissDialog and showDeleteResult.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.playlist;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.BaseListFragment;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.ItemListAdapter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerActivity;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerPresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlaylistDialogs;

import java.util.List;

public class PlaylistFragment extends BaseListFragment implements PlaylistContract.PlaylistView {

    private PlaylistPresenter presenter;
    private PlaylistAdapter playlistAdapter;
    private AlertDialog renameDialog;
    private AlertDialog deleteDialog;

    @Override
    protected ItemListAdapter createAdapter() {
        return getAdapter();
    }

    public static PlaylistFragment newInstance(){
        Bundle args = new Bundle();

        PlaylistFragment fragment = new PlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected PlaylistAdapter getAdapter() {
        if (playlistAdapter == null){
            playlistAdapter = new PlaylistAdapter();
        }
        return playlistAdapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An older presenter is unsubscribed first, so it is unregistered from EventBus before
        // being replaced.
        if (presenter != null) presenter.unsubscribe();
        presenter = new PlaylistPresenter(this);
        // playlistAdapter must exist by this point, and getAdapter is the only place that creates
        // it. The presenter is new here, so the adapter is pointed at it.
        playlistAdapter.setPresenter(presenter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the fragment starts, so changes made while it was stopped appear.
        presenter.loadPlaylists();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
        presenter = null;
    }

    @Override
    public void showPlaylists(List<Playlist> list) {
        if (playlistAdapter != null){
            playlistAdapter.setItems(list);
            // Restore previous scroll position
            if (savedLayoutState != null) {
                // The saved scroll state is applied only once after a rotation; clearing the flag
                // keeps later reloads, such as one after a media change, from jumping back to it.
                if (isRotated) {
                    isRotated = false;
                    recyclerView.getLayoutManager().onRestoreInstanceState(savedLayoutState);
                }
            }
        }
    }

    @Override
    public PlayerPresenter getPlayer() {
        return listener.getController();
    }

    @Override
    public void showRenameDialog(Playlist playlist) {
        // The dialog is kept so that dismissDialog can close it once the rename completes.
        renameDialog = PlaylistDialogs.createPlaylistDialog(getActivity(), RenameResultListener.create(this, playlist));
        renameDialog.show();
    }

    void renamePlaylist(Playlist playlist, String name) {
        presenter.renamePlaylist(name, playlist);
    }

    @Override
    public void showDeleteDialog(Playlist playlist) {
        // The dialog is kept so that showDeleteResult can close it when the delete finishes or
        // fails.
        deleteDialog = PlaylistDialogs.createDeletePlaylistDialog(getActivity(), playlist.getName(), DeleteClickListener.create(this, playlist));
        deleteDialog.show();
    }

    void deletePlaylist(Playlist playlist, View v) {
        presenter.deletePlaylist(playlist);
    }

    @Override
    public void dismissDialog() {
        if (renameDialog != null) {
            renameDialog.dismiss();
        }
    }

    @Override
    public void showDeleteResult(String playlist) {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        // The presenter passes either the deleted playlist's name or the FAIL_TO_DELETE sentinel,
        // and equals picks the message. The cast requires the host activity to be a
        // PlayerActivity.
        if (PlaylistPresenter.FAIL_TO_DELETE.equals(playlist)) {
            ((PlayerActivity) getActivity()).showToast(getString(R.string.delete_playlist_failed));
        } else {
            ((PlayerActivity) getActivity()).showToast(getString(R.string.deleted, playlist));
        }
    }
}
