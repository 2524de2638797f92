/*
 * Binds each queue row to a song and wires its drag button, more button and row click to small
 * listener objects that call back into package-private methods here. Those methods forward the
 * change to the PlayerPresenter and then notify the RecyclerView. Reordering and swipe removal
 * arrive through onItemMove and onItemDismiss, while a press on the drag handle asks the
 * DragStarter to begin a drag. The playing flag is set from outside and decides whether the
 * equalizer shows on the row at the presenter's current index.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.queue;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.ItemListAdapter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerPresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlaylistDialogs;
import com.alrivan.musicj7prime.musicsamsungplayer.util.MusicUtils;
import com.alrivan.musicj7prime.musicsamsungplayer.util.lib.touch.DragStarter;
import com.alrivan.musicj7prime.musicsamsungplayer.util.lib.touch.ItemTouchListener;
import com.alrivan.musicj7prime.musicsamsungplayer.util.lib.touch.SelectableViewHolder;

import pl.droidsonroids.gif.GifImageView;

/**
 * Adapter that displays the list of songs in the play queue.
 */
public class QueueAdapter extends ItemListAdapter<Song> implements ItemTouchListener {
	private PlayerPresenter queue;
	private final DragStarter	dragStarter;
	/**
	 * Stays false until setPlaying is called, and while it is false no row shows the equalizer.
	 */
	private boolean	playing;
	
	public QueueAdapter(PlayerPresenter queue, DragStarter dragStarter) {
		this.queue = queue;
		this.dragStarter = dragStarter;
		
	}
	
	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		// The presenter's list is changed before the notify call so that the row RecyclerView
		// animates to toPosition holds the same song. Returning true tells the touch callback that
		// the move was accepted.
		queue.moveSong(fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);
		return true;
	}

	@Override
	public void onItemDismiss(int position) {
		// Swipe removal takes the same two steps: the presenter drops the song first, then the
		// adapter announces that the row is gone.
		queue.removeFromQueue(position);
		notifyItemRemoved(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_2_line, parent, false);
		return new QueueViewHolder(view);
		
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		QueueViewHolder queueHolder = (QueueViewHolder) holder;
		// The song is looked up by the holder's adapter position, not by the position argument.
		Song song = getItem(holder.getAdapterPosition());
		// Padding, drag button visibility and listeners are set again on every bind because
		// holders are recycled between rows.
		queueHolder.itemView.setPadding(0, 0, 0, 0);
		queueHolder.dragButton.setVisibility(View.VISIBLE);
		queueHolder.dragButton.setOnTouchListener(DragTouchListener.create(this, holder));
		
		// Only a non-null song sets the album art, the texts and the more-button listener.
		if (song!=null) {
			// Glide crops the art to fill the view and shows the note icon until the image loads.
			Glide.with(queueHolder.albumArt.getContext())
			.load(song.getAlbumArt())
			.centerCrop()
			.placeholder(R.drawable.ic_music_note_grey_500_36dp)
			.into(queueHolder.albumArt);
			queueHolder.title.setText(song.getName());
			queueHolder.subtitle.setText(song.getArtistName());
			queueHolder.moreButton.setOnClickListener(MoreClickListener.create(this, song, holder));			
		}
		queueHolder.itemView.setOnClickListener(ItemClickListener.create(this, holder));
		// For example, with playing true and a current index of 3, only row 3 shows the animated
		// equalizer. Every other row hides it with GONE, and so does every row while paused.
		if(playing) {
			if (holder.getAdapterPosition() == queue.getCurrentIndex()) {
				queueHolder.equalizerView.setVisibility(View.VISIBLE);
				queueHolder.equalizerView.setImageResource(R.drawable.equalizer_animate);
			}
			else {
				queueHolder.equalizerView.setVisibility(View.GONE);
			}
		} else {
			queueHolder.equalizerView.setVisibility(View.GONE);
		}
		
	}
	
	// Starts dragging the row as soon as its drag button is pressed
	boolean onDragTouch(RecyclerView.ViewHolder holder, View v, MotionEvent event) {
		// Only ACTION_DOWN starts the drag, so the touch helper takes over from the first touch on
		// the handle.
		if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
			if (dragStarter!=null) {
				dragStarter.onStartDrag(holder);
			}
		}
		// Returning false leaves the event unconsumed, so the view still handles it as usual.
		return false;
	}
	
	void showPopupMenu(Song song, RecyclerView.ViewHolder holder, View view) {
		// The popup is anchored to the more button that was tapped.
		PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
		MenuInflater inflater = popupMenu.getMenuInflater();
		inflater.inflate(R.menu.popup_menu_song_playing, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(MenuItemClickListener.create(this, song, holder));
		popupMenu.show();
	}
	
	boolean onMenuItemSelected(Song song, RecyclerView.ViewHolder holder, MenuItem item) {
		// Known ids leave this true and report the click as handled. Any other id reaches default
		// and returns false.
		boolean ret = true;
		switch (item.getItemId()) {
		case R.id.play_next:
			queue.playNext(song);
			// The notify call assumes the song was inserted just after the current song. For
			// example, with current index 2 the new row is announced at 3.
			notifyItemInserted(queue.getCurrentIndex() + 1);
			break;
		
		case R.id.add_to_queue:
			queue.enqueueSong(song);
			// The whole list is refreshed here, not a single inserted row.
			notifyDataSetChanged();
			break;
			
		case R.id.add_to_playlist:
			// The dialog takes an array of song ids, and here it holds one id.
			queue.showAddToPlaylistDialog(new String[] {song.getId()});
			break;
			
		case R.id.remove_from_queue:
			// The removal uses the holder's current adapter position, so it follows any moves made
			// since the row was bound.
			queue.removeFromQueue(holder.getAdapterPosition());
			notifyItemRemoved(holder.getAdapterPosition());
			break;
			
		case R.id.go_to_album:
			queue.goToAlbum(song);
			break;
			
		case R.id.go_to_artist:
			queue.goToArtist(song);
			break;
	
		case R.id.cut:
			// This action and the ones below leave the queue as it is, so none of them notifies
			// the adapter.
			MusicUtils.editRingtone(queue.getView(), song.getPath());
			break;
			
		case R.id.set_as_ringtone:
			queue.getView().setPendingRingtoneId(song.getId());
			MusicUtils.showSetRingtoneDialog(queue.getView(), song.getId(), song.getName());
			break;	
			
		case R.id.send:
			MusicUtils.shareSong(queue.getView(), song);
			break;
			
		case R.id.delete_song:
			queue.getView().confirmDeleteSong(song);
			break;
			
		case R.id.detail:
			PlaylistDialogs.showSongDetails(queue.getView(), song);
			break;
		
		default:
			ret = false;
		}
		return ret;
	}

	/**
	 * Hands the presenter the full item list and the tapped row's position, and does nothing while
	 * queue is null.
	 */
	void playSong(RecyclerView.ViewHolder holder, View view) {
		if (queue != null) {
			queue.playSongs(getItems(), holder.getAdapterPosition());
		}
	}

	/**
	 * Each row in the play queue shows two lines of text, the title and the artist,
	 * plus a drag button and a menu button.
	 */
	private static class QueueViewHolder extends RecyclerView.ViewHolder implements SelectableViewHolder {
		public final TextView title;
		public final TextView subtitle;
		public final ImageButton dragButton;
		public final ImageButton moreButton;
		public final ImageView albumArt;
		public final GifImageView equalizerView;
		
		/**
		 * Each view is looked up once per holder, so binding a row does no tree search.
		 */
		public QueueViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.text_primary);
			subtitle = (TextView) itemView.findViewById(R.id.text_secondary);
			dragButton = (ImageButton) itemView.findViewById(R.id.drag_btn);
			moreButton = (ImageButton) itemView.findViewById(R.id.more_btn);
			albumArt = (ImageView) itemView.findViewById(R.id.albumArt);
			equalizerView =(GifImageView)itemView.findViewById(R.id.equalizer_animate);
		}

		@Override
		public void onItemSelected() {
			// Highlights the row while the touch helper has it selected.
			itemView.setBackgroundColor(itemView.getResources().getColor(R.color.background_panel));
		}

		@Override
		public void onItemClear() {
			// Color 0 is fully transparent, which clears the highlight.
			itemView.setBackgroundColor(0);
		}
	}

	
	/**
	 * Only stores the flag, so the caller must notify the adapter before rows redraw the
	 * equalizer.
	 */
	public void setPlaying(boolean playing) {
		this.playing = playing;
	}
}
