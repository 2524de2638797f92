/*
 * Hosts the genre list inside BaseListFragment and wires it to a GenresPresenter. The adapter is
 * created once and reused, onActivityCreated swaps in a fresh presenter and hands it to the
 * adapter, onStart asks it to load, and loaded lists come back through showGenres. onDestroy
 * unsubscribes the presenter and drops it.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.genres;

import android.os.Bundle;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Genres;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.BaseListFragment;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.ItemListAdapter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerPresenter;

import java.util.List;

public class GenresFragment extends BaseListFragment implements GenresContract.View {
    private GenresAdapter genresAdapter;
    private GenresPresenter presenter;

    public static GenresFragment newInstance() {
        Bundle args = new Bundle();
        GenresFragment fragment = new GenresFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ItemListAdapter createAdapter() {
        if (genresAdapter == null) {
            genresAdapter = new GenresAdapter();
        }
        return genresAdapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unsubscribes any earlier presenter so its event registration and pending work don't
        // outlive the replacement.
        if (presenter != null) presenter.unsubscribe();
        presenter = new GenresPresenter(this);
        genresAdapter.setPresenter(presenter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the fragment starts; this relies on onActivityCreated having already
        // created the presenter.
        presenter.loadGenres();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
        presenter = null;
    }

    @Override
    public void showGenres(List<Genres> genres) {
        if (genresAdapter != null) {
            genresAdapter.setItems(genres);
            // Restore the saved list position once after a rotation
            if (null != savedLayoutState) {
                // isRotated is cleared so that later reloads, such as after a media change, keep
                // the current scroll position.
                if (isRotated) {
                    isRotated = false;
                    recyclerView.getLayoutManager().onRestoreInstanceState(savedLayoutState);
                }
            }
        }
    }

    @Override
    public PlayerPresenter getPlayerController() {
        return listener.getController();
    }
}
