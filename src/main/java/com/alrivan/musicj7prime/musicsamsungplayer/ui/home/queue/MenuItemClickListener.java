package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.queue;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

/**
 * Callback to a Popup menu item in the play queue
 */
final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
	private final QueueAdapter adapter;
	private final Song song;
	/**
	 * The song is fixed at bind time, while the holder gives the position at click time; only
	 * remove uses the holder.
	 */
	private final RecyclerView.ViewHolder holder;

	private MenuItemClickListener(QueueAdapter adapter, Song song, RecyclerView.ViewHolder holder) {
		this.adapter = adapter;
		this.song = song;
		this.holder = holder;
	}

	/**
	 * Creates the listener for the event that someone has clicked on an item in the popup menu
	 * @param adapter The adapter that receives the callback
	 * @param song The song that was clicked
	 * @param holder The holder of that song
	 * @return The OnMenuItemClickListener that receives the callback
	 */
	public static PopupMenu.OnMenuItemClickListener create(QueueAdapter adapter, Song song, RecyclerView.ViewHolder holder) {
		return new MenuItemClickListener(adapter, song, holder);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// True when the item was handled, false for an id onMenuItemSelected does not list.
		return adapter.onMenuItemSelected(song, holder, item);
	}
}
