package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.queue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

/**
 * Binds the click callback to the more button in a song in the play queue
 */
final class MoreClickListener implements View.OnClickListener {
	private final QueueAdapter adapter;
	/**
	 * The song is captured at bind time, so the menu acts on the song shown when this listener was
	 * attached, even if the list changed since.
	 */
	private final Song song;
	private final RecyclerView.ViewHolder holder;

	private MoreClickListener(QueueAdapter adapter, Song song, RecyclerView.ViewHolder holder) {
		this.adapter = adapter;
		this.song = song;
		this.holder = holder;
	}

	/**
	 * Creates the callback of the more buttons in the play queue
	 * @param adapter The Adapter that receives the callback
	 * @param song The song that was clicked
	 * @param holder The ViewHolder of that song
	 * @return An OnClickListener that receives the click callback
	 */
	public static View.OnClickListener create(QueueAdapter adapter, Song song, RecyclerView.ViewHolder holder) {
		return new MoreClickListener(adapter, song, holder);
	}

	@Override
	public void onClick(View v) {
		adapter.showPopupMenu(song, holder, v);
	}
}
