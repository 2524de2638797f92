package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.queue;

import android.support.v7.widget.RecyclerView;

import com.alrivan.musicj7prime.musicsamsungplayer.util.lib.touch.DragStarter;

/**
 * This is used for the queue fragment to attach the drag touch when the drag button
 * is tapped
 */
final class FragmentDragStarter implements DragStarter {
	/**
	 * Keeps the fragment, not its touch helper, because the helper is created later in
	 * onActivityCreated and may still be null.
	 */
	private final QueueFragment fragment;

	private FragmentDragStarter(QueueFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Creates the DragStarter for the QueueFragment
	 * @param fragment The fragment that receives the drag callback
	 * @return A DragStarter object that can be passed to the Adapter
	 */
	public static DragStarter create(QueueFragment fragment) {
		return new FragmentDragStarter(fragment);
	}

	@Override
	public void onStartDrag(RecyclerView.ViewHolder holder) {
		// Does nothing while the fragment has no touch helper.
		fragment.startDrag(holder);
	}
}
