/*
 * Binds songs to two-line rows in a RecyclerView and turns taps into presenter calls.
 * onBindViewHolder fills each row, installs per-row listener objects and shows an equalizer on the
 * playing song. A row tap goes through onItemClick, and the overflow button opens a popup whose
 * choices go through handleMenuItem. The presenter, source type and highlight flag are all set
 * from outside. setPresenter must run before any menu choice or highlighted bind, because those
 * paths call the presenter directly; only onItemClick checks it for null.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.songlist;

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
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlaylistDialogs;
import com.alrivan.musicj7prime.musicsamsungplayer.util.MusicUtils;

import pl.droidsonroids.gif.GifImageView;

public class SongAdapter extends ItemListAdapter<Song> {
    /**
     * Receives every row action; until setPresenter runs, row taps are ignored.
     */
    private SongPresenter presenter;
    /**
     * Chooses the popup menu: 3 selects the playlist-song menu with its remove item, and any other
     * value selects the general song menu. SongListFragment fills it from the same "s3" argument
     * it passes to loadSongs as the loader type, so the menu matches the query that produced the
     * rows.
     */
    private int sourceType;
    /**
     * When false, no row shows the equalizer. SongListFragment sets it from the player's playing
     * state and updates it on each playback event.
     */
    private boolean highlightCurrent;

    /**
     * Gan presenter
     * @param presenter input
     */
    public void setPresenter(SongPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * lấy View
     * @param parent input
     * @param viewType input
     * @return ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_2_line, parent, false);
        return new SongViewHolder(v);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SongViewHolder viewHolder = (SongViewHolder) holder;
        Song s = getItem(position);

        //load ảnh
        Glide
                .with(viewHolder.albumArt.getContext())
                .load(s.getAlbumArt())
                .centerCrop()
                .placeholder(R.drawable.ic_music_note_grey_500_36dp)
                .into(viewHolder.albumArt);
        viewHolder.title.setText(s.getName());
        viewHolder.subtitle.setText(s.getArtistName());

        // loai 3 la danh sach bai hat cua playlist
        int menuResId;
        if (sourceType == 3) {
            menuResId = R.menu.popup_menu_song_in_playlist;
        } else {
            menuResId = R.menu.popup_menu_song;
        }

        // Listeners are replaced on every bind, so a reused row acts on its newly bound song
        // rather than the one it showed before.
        viewHolder.moreButton.setOnClickListener(MoreMenuClickListener.create(this, menuResId, s));
        // The holder is captured instead of the position, so onItemClick reads the row's position
        // at tap time, after any later shifts in the list.
        viewHolder.itemView.setOnClickListener(ItemClickListener.create(this, holder));

        // Highlight the playing song
        if (highlightCurrent) {
            // The comparison is by id, not by object, so the match holds even when the player
            // holds a different Song instance for the same track.
            Song currentSong = presenter.getView().getPlayerController().getCurrentSong();
            if (currentSong != null && s.getId().equals(currentSong.getId())) {
                viewHolder.equalizerView.setVisibility(View.VISIBLE);
                viewHolder.equalizerView.setImageResource(R.drawable.equalizer_animate);
            } else {
                // Both non-matching branches hide the equalizer explicitly because holders are
                // reused; otherwise a reused row could keep the animation from the song it showed
                // earlier.
                viewHolder.equalizerView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.equalizerView.setVisibility(View.GONE);
        }

        // Returning false leaves the touch unconsumed, so the row's click and long-click handling
        // still run after this listener clears the selected state.
        viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        viewHolder.subtitle.setSelected(false);
                        viewHolder.title.setSelected(false);
                        break;
                }
                return false;
            }
        });

        // The selected state is set when the long press fires and cleared on ACTION_UP or
        // ACTION_CANCEL by the touch listener. Returning false leaves the press unconsumed, so the
        // item click also runs when the finger lifts.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                viewHolder.subtitle.setSelected(true);
                viewHolder.title.setSelected(true);
                return false;
            }
        });

    }

    /**
     * Tạo menuPop của item
     * @param menuResId Menu
     * @param s  Song
     * @param anchor View
     */
    final void showMoreMenu(int menuResId, Song s, View anchor) {
        // A new popup is built on every tap and anchored to the tapped button, so its items always
        // match the menu resource and song of the current bind.
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        MenuInflater inflater = popup.getMenuInflater();
        // Gọi menu vào popup
        inflater.inflate(menuResId, popup.getMenu());
        // Bắt sự kiện click menu
        popup.setOnMenuItemClickListener(MenuItemClickListener.create(this, s));
        // show popup
        popup.show();
    }

    /** Xử lý menu item click
     * @param s Song
     * @param menuItem input
     * @return return khi click
     */
    boolean handleMenuItem(Song s, MenuItem menuItem) {
        // Ids not listed below leave handled false, which reports the choice to PopupMenu as not
        // consumed.
        boolean handled = false;
        switch (menuItem.getItemId()) {
            // play_next and add_to_queue differ only in the controller call: playSong calls
            // playNext, while addSongToQueue calls enqueueSong.
            case R.id.play_next:
                presenter.playSong(s);
                handled = true;
                break;

            case R.id.add_to_queue:
                presenter.addSongToQueue(s);
                handled = true;
                break;

            case R.id.add_to_playlist:
                presenter.addSongToPlaylist(s);
                handled = true;
                break;

            case R.id.go_to_album:
                presenter.getView().getPlayerController().goToAlbum(s);
                handled = true;
                break;

            case R.id.go_to_artist:
                presenter.getView().getPlayerController().goToArtist(s);
                handled = true;
                break;

            case R.id.cut:
                // Editing works from the song's file path, whereas the ringtone, share and detail
                // actions take the Song or its id.
                MusicUtils.editRingtone(presenter.getView().getContext(), s.getPath());
                handled = true;
                break;

            case R.id.set_as_ringtone:
                // The id is stored as the pending ringtone on the player view before the dialog
                // opens, and the dialog receives that same view with the id and name.
                presenter.getView().getPlayerController().getView().setPendingRingtoneId(s.getId());
                MusicUtils.showSetRingtoneDialog(presenter.getView()
                        .getPlayerController().getView(), s.getId(), s.getName());
                handled = true;
                break;

            case R.id.send:
                MusicUtils.shareSong(presenter.getView().getContext(), s);
                handled = true;
                break;

            case R.id.delete_song:
                // Delete and remove only ask the view to confirm. For removal, the confirmation
                // dialog later calls SongListFragment.removeFromPlaylist.
                presenter.getView().confirmDeleteSong(s);
                handled = true;
                break;

            case R.id.detail:
                PlaylistDialogs.showSongDetails(presenter.getView().getContext(), s);
                handled = true;
                break;

            case R.id.remove_from_playlist:
                presenter.getView().confirmRemoveFromPlaylist(s);
                handled = true;
                break;
        }

        return handled;
    }

    /**
     * Plays the whole current list starting at the tapped row; for example, tapping the third row
     * passes index 2. Taps that arrive before setPresenter are ignored.
     */
    void onItemClick(RecyclerView.ViewHolder holder, View view) {
        if (presenter != null)
            presenter.playSongs(getItems(), holder.getAdapterPosition());
    }

    /**
     * ViewHolder quản lý view
     */
    private static class SongViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder so every bind reuses them. The casts require
         * layout_item_2_line to declare these ids with these view types.
         */
        public final TextView title;
        public final TextView subtitle;
        public final ImageButton moreButton;
        public final ImageView albumArt;
        public final GifImageView equalizerView;

        /**
         * Constructor
         * @param view input
         */
        public SongViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.text_primary);
            subtitle = (TextView) view.findViewById(R.id.text_secondary);
            moreButton = (ImageButton) view.findViewById(R.id.more_btn);
            albumArt = (ImageView) view.findViewById(R.id.albumArt);
            equalizerView = (GifImageView) view.findViewById(R.id.equalizer_animate);
        }
    }

    /**
     * Neither setter refreshes rows; new values take effect at the next bind, which is why the
     * fragment calls notifyDataSetChanged after changing the highlight flag.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setHighlightCurrent(boolean highlightCurrent) {
        this.highlightCurrent = highlightCurrent;
    }
}
