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
	private QueueAdapter adapter2;
	private ItemTouchHelper touchHelper;
	
	@Override
	protected ItemListAdapter createAdapter() {
		// The base class gets the same instance that adapter2 holds.
		return createAdapter2();
	}
	
	public static QueueFragment newInstance(Bundle extras) {
		QueueFragment fragment = new QueueFragment();
		fragment.setArguments(extras);
		return fragment;
	}
	
	protected QueueAdapter createAdapter2() {
		// Created once and reused, so createAdapter and adapter2 share one instance; listener must
		// be set before the first call.
		if (adapter2== null) {
			adapter2 = new QueueAdapter(listener.getController(), FragmentDragStarter.create(this)); 
		}
		return adapter2;
	}
	
	/**
	 * Starts dragging the given row
	 */
	void startDrag(RecyclerView.ViewHolder viewHolder) {
		// Null until onActivityCreated finds the playing-list extra; before that, drags are
		// ignored.
		if (touchHelper!=null) {
			touchHelper.startDrag(viewHolder);
		}
	}
	
	
	@Override
	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);
		Bundle extras = getArguments();
		// Without the PLAYING_LIST_EXTRA argument, this fragment sets no items and dragging stays
		// off.
		if (extras!=null && extras.containsKey("PLAYING_LIST_EXTRA")) {
			rootView.setPadding(0, 0, 0, 0);
			ArrayList<Song> songList = extras.getParcelableArrayList("PLAYING_LIST_EXTRA");
			adapter2.setItems(songList);
			// Starting state is read from the presenter; later changes arrive through
			// onEventStateMusic.
			adapter2.setPlaying(listener.getController().isPlaying());
			ItemTouchCallback callback = new ItemTouchCallback(adapter2);
			touchHelper = new ItemTouchHelper(callback);
			touchHelper.attachToRecyclerView(recyclerView);
		}
	}		
	
	@Subscribe
	public void onEventUndoDeleted(MusicService.ItemRemovedEvent event) {
		if (event!=null) {
			adapter2.notifyItemInserted(event.index);
		}
	}

	public void refreshList() {
		if (adapter2!=null) {
			adapter2.notifyDataSetChanged();
		}
		
	} 

	@Subscribe
	public void onEventStateMusic(PlayerPresenter.PlaybackEvent2 event) {
		if (event!=null) {
			// setPlaying alone does not redraw; the full notify rebinds each row's equalizer.
			adapter2.setPlaying(event.isPlaying);
			adapter2.notifyDataSetChanged();
		}
	}
	
}
