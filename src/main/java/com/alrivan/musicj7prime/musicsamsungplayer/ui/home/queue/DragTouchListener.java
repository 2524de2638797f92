package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.queue;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Task to move a song when you touch the drag button.
 */
final class DragTouchListener implements View.OnTouchListener {
	private final QueueAdapter adapter;
	private final RecyclerView.ViewHolder holder;

	/**
	 * Keeps the holder rather than a position, so the row being dragged is the one this holder
	 * shows when touched.
	 */
	private DragTouchListener(QueueAdapter adapter, RecyclerView.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	/**
	 * Creates the OnTouchListener to attach to the drag button of a song
	 * @param adapter The Queue adapter that receives the touch callback
	 * @param holder The ViewHolder of the song to move around
	 * @return An OnTouchListener that can be attached to a view
	 */
	public static View.OnTouchListener create(QueueAdapter adapter, RecyclerView.ViewHolder holder) {
		return new DragTouchListener(adapter, holder);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Each touch goes to the adapter, which starts a drag on ACTION_DOWN and returns false.
		return adapter.onDragTouch(holder, v, event);
	}
}
