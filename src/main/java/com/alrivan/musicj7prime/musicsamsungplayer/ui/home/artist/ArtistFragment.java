/*
 * Lists artists. The adapter is made lazily, the presenter in onActivityCreated, loading starts in
 * onStart, and the presenter is released in onDestroy. onStart relies on onActivityCreated having
 * made the presenter. Loaded lists come back through showArtists, which fills the adapter and,
 * after a rotation, restores the saved scroll state once. The player controller comes from the
 * base class's listener.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.artist;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Artist;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.BaseListFragment;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.ItemListAdapter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerPresenter;

import java.util.List;

public class ArtistFragment extends BaseListFragment implements ArtistContract.ArtistView {
    private ArtistAdapter artistAdapter;
    private ArtistPresenter presenter;

    @Override
    protected ItemListAdapter createAdapter() {
        return getAdapter();
    }

    public static ArtistFragment newInstance() {
        android.os.Bundle args = new android.os.Bundle();

        ArtistFragment fragment = new ArtistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * createAdapter and onActivityCreated must share one instance. onActivityCreated reads the
     * field directly, so getAdapter must already have run.
     */
    protected ArtistAdapter getAdapter() {
        if (artistAdapter == null) {
            artistAdapter = new ArtistAdapter();
        }
        return artistAdapter;
    }

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter registers with EventBus in its constructor, and onDestroy unregisters it;
        // a view made again before onDestroy unregisters the previous one here.
        if (presenter != null) presenter.unsubscribe();
        presenter = new ArtistPresenter(this);
        artistAdapter.setPresenter(presenter);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.loadArtists();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
        // Cleared so a later onActivityCreated finds nothing left to unregister.
        presenter = null;
    }

    @Override
    public void showArtists(List<Artist> artists) {
        if (artistAdapter != null) {
            artistAdapter.setItems(artists);
            // Restore the saved layout manager state once, after the items are set
            if (savedLayoutState != null && isRotated) {
                // Reset first, so a later reload, such as one after a media change, keeps the
                // current scroll position.
                isRotated = false;
                recyclerView
                        .getLayoutManager()
                        .onRestoreInstanceState(savedLayoutState);
            }
        }
    }

    @Override
    public PlayerPresenter getPlayerController() {
        // Song actions from the presenter reach the player through the host behind the base
        // class's listener.
        return listener.getController();
    }
}
