package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.queue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Binds a click callback to the row of an item in the play queue
 */
final class ItemClickListener implements View.OnClickListener {
	private final QueueAdapter adapter;
	private final RecyclerView.ViewHolder holder;

	private ItemClickListener(QueueAdapter adapter, RecyclerView.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	/**
	 * Creates the Click callback for the row
	 * @param adapter The adapter that receives the callback
	 * @param holder The Holder of that row
	 * @return The OnClickListener that receives the click callback
	 */
	public static View.OnClickListener create(QueueAdapter adapter, RecyclerView.ViewHolder holder) {
		return new ItemClickListener(adapter, holder);
	}

	@Override
	public void onClick(View v) {
		// Only the holder is kept; playSong reads its adapter position at click time, so moves
		// made since binding are taken into account.
		adapter.playSong(holder, v);
	}
}
