/*
 * Base for fragments that show a vertical list from fragment_list inside a PlayerActivity host.
 * onAttach keeps the host, and onCreateView inflates the layout and runs setupList, which pads the
 * bottom by the host's peek height and installs the adapter from createAdapter. Between onStart
 * and onStop the fragment is on the EventBus, so a Placeholder event reapplies that padding. The
 * list's layout state is saved across configuration changes and read back in onActivityCreated for
 * subclasses to restore.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.ItemListAdapter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseListFragment extends Fragment {
    protected View rootView;
    protected RecyclerView recyclerView;
    /**
     * Stays null when the host is not a PlayerActivity; setupList and the Placeholder handler both
     * read it.
     */
    protected PlayerActivity listener;
    protected ItemListAdapter adapter;

    protected Parcelable savedLayoutState;
    /**
     * True only when state came from onSaveInstanceState, which always stores true; a subclass
     * clears it after restoring the scroll so the restore happens once.
     */
    protected boolean isRotated;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PlayerActivity) {
            listener = ((PlayerActivity) context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        setupList();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLoadedAdView(PlayerActivity.Placeholder event) {
        // The checks skip events that arrive before the view exists or when there is no
        // PlayerActivity host.
        if (event != null && rootView != null && listener != null) {
            rootView.setPadding(0, 0, 0, listener.getPeekHeight());
        }
    }

    protected abstract ItemListAdapter createAdapter();

    protected void setupList() {
        rootView.setPadding(0, 0, 0, listener.getPeekHeight());
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(listener));
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            savedLayoutState = savedInstanceState.getParcelable("BaseListFragment");
            isRotated = savedInstanceState.getBoolean("isRotated", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("BaseListFragment", recyclerView.getLayoutManager().onSaveInstanceState());
        outState.putBoolean("isRotated", true);
    }
}
