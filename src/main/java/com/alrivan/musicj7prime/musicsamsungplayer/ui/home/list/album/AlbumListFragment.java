/*
 * Shows albums in a grid and connects that grid to an AlbumPresenter. The adapter is built lazily
 * in setupList during onCreateView. onActivityCreated then creates the presenter and hands it to
 * the adapter, and onStart asks the presenter to load albums, which come back in showAlbums.
 * onDestroy releases the presenter.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.album;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.BaseListFragment;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.ItemListAdapter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerPresenter;

import java.util.List;

public class AlbumListFragment extends BaseListFragment implements AlbumListContract.View {
    private AlbumPresenter presenter;
    private AlbumAdapter albumAdapter;

    @Override
    protected ItemListAdapter createAdapter() {
        return getAdapter();
    }

    public static AlbumListFragment newInstance() {
        Bundle args = new Bundle();

        AlbumListFragment fragment = new AlbumListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupList() {
        super.setupList();
        // Replaces the base class's LinearLayoutManager with a grid whose column count comes from
        // a resource, then pads the list left and right by the item margin.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.number_column)));
        final int itemMargin = getResources().getDimensionPixelSize(R.dimen.album_list_item_marging);
        recyclerView.setPadding(itemMargin, 0, itemMargin, 0);
    }

    protected AlbumAdapter getAdapter() {
        if (albumAdapter == null) {
            albumAdapter = new AlbumAdapter(listener);
        }
        return albumAdapter;
    }

    @Override
    public void showAlbums(List<Album> albums) {
        // Albums delivered before the adapter exists are dropped.
        if (albumAdapter != null) {
            albumAdapter.setItems(albums);
            // restore the scroll position saved before the configuration change
            if (savedLayoutState != null && isRotated) {
                // Cleared first so that later loads, such as the one on each onStart, keep the
                // current scroll.
                isRotated = false;
                recyclerView.getLayoutManager().onRestoreInstanceState(savedLayoutState);
            }
        }
    }

    @Override
    public PlayerPresenter getPlayerController() {
        //listener is PlayerActivity
        return listener.getController();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unsubscribes any presenter left from an earlier call, so only one stays registered on
        // the EventBus.
        if (presenter != null) presenter.unsubscribe();
        presenter = new AlbumPresenter(this);
        albumAdapter.setPresenter(presenter);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.loadAlbums();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
        presenter = null;
    }
}
