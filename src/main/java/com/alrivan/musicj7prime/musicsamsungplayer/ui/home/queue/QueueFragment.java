/*
 * Shows the play queue through the base list fragment, using a single lazily created QueueAdapter
 * that also serves as the base class's adapter. onActivityCreated loads the songs from the
 * "PLAYING_LIST_EXTRA" argument and attaches an ItemTouchHelper for dragging and swiping. Drag
 * requests from the adapter come back through FragmentDragStarter to startDrag. EventBus
 * subscribers update the adapter when a removal is undone and when the playback state changes.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.queue;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.data.service.MusicService;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.BaseListFragment;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.ItemListAdapter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerPresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.util.lib.touch.ItemTouchCallback;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment that displays the list of songs in the play queue
 */

public class QueueFragment extends BaseListFragment {
	private QueueAdapter queueAdapter;
	private ItemTouchHelper touchHelper;
	
	@Override
	protected ItemListAdapter createAdapter() {
		// The base class gets the same instance that queueAdapter holds.
		return getAdapter();
	}
	
	public static QueueFragment newInstance(Bundle extras) {
		QueueFragment fragment = new QueueFragment();
		fragment.setArguments(extras);
		return fragment;
	}
	
	protected QueueAdapter getAdapter() {
		// Created once and reused, so createAdapter and queueAdapter share one instance; listener
		// must be set before the first call.
		if (queueAdapter== null) {
			// The presenter from listener.getController() becomes the adapter's queue.
			queueAdapter = new QueueAdapter(listener.getController(), FragmentDragStarter.create(this)); 
		}
		return queueAdapter;
	}
	
	/**
	 * Starts dragging the given row
	 */
	void startDrag(RecyclerView.ViewHolder viewHolder) {
		// touchHelper stays null when the arguments lack the list extra, and in that case a drag
		// request is ignored.
		if (touchHelper!=null) {
			touchHelper.startDrag(viewHolder);
		}
	}
	
	
	@Override
	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);
		Bundle extras = getArguments();
		// Without this key no songs are set and no touch helper is attached.
		if (extras!=null && extras.containsKey("PLAYING_LIST_EXTRA")) {
			rootView.setPadding(0, 0, 0, 0);
			ArrayList<Song> songList = extras.getParcelableArrayList("PLAYING_LIST_EXTRA");
			queueAdapter.setItems(songList);
			// Sets the initial equalizer state from the controller, and later playback events
			// update it.
			queueAdapter.setPlaying(listener.getController().isPlaying());
			// The callback is given the adapter, which implements ItemTouchListener through
			// onItemMove and onItemDismiss.
			ItemTouchCallback callback = new ItemTouchCallback(queueAdapter);
			touchHelper = new ItemTouchHelper(callback);
			touchHelper.attachToRecyclerView(recyclerView);
		}
	}		
	
	@Subscribe
	public void onEventUndoDeleted(MusicService.ItemRemovedEvent event) {
		if (event!=null) {
			// Only announces a row at event.index and does not add the song to the adapter's items
			// itself.
			queueAdapter.notifyItemInserted(event.index);
		}
	}

	public void refreshList() {
		// queueAdapter is null until getAdapter first runs.
		if (queueAdapter!=null) {
			queueAdapter.notifyDataSetChanged();
		}
		
	} 

	@Subscribe
	public void onEventStateMusic(PlayerPresenter.PlaybackEvent event) {
		if (event!=null) {
			// The whole list is refreshed because which row shows the equalizer depends on both
			// this flag and the current index.
			queueAdapter.setPlaying(event.isPlaying);
			queueAdapter.notifyDataSetChanged();
		}
	}
	
}
