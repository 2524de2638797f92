/*
 * Binds playlists to one-line RecyclerView rows and routes the user's actions on a row. A tap on
 * the row opens the playlist, and the more button opens a popup menu. Menu choices go through
 * handleMenuItem to the PlaylistPresenter set by setPresenter, either as song operations or as
 * rename and delete dialogs on its view.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.playlist;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.ItemListAdapter;
import com.alrivan.musicj7prime.musicsamsungplayer.util.MusicUtils;

public class PlaylistAdapter extends ItemListAdapter<Playlist> {

    private PlaylistPresenter presenter;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so that the layout's params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_1_line, parent, false);
        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        PlaylistViewHolder viewHolder = (PlaylistViewHolder) holder;
        Playlist playlist =getItem(position);
        viewHolder.thumbnail.setImageResource(R.drawable.ic_queue_music_grey_500_36dp);
        viewHolder.titleView.setText(playlist.getName());
        // Listeners are rebuilt on every bind because a recycled holder may now show a different
        // playlist.
        viewHolder.moreButton.setOnClickListener(MoreButtonClickListener.create(this , playlist));
        viewHolder.itemView.setOnClickListener(ItemClickListener.create(playlist));
        // Returning false leaves the event to the view, so click and long click still fire.
        // ACTION_UP or ACTION_CANCEL clears the selection a long press set.
        viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        viewHolder.titleView.setSelected(false);
                        break;

                }
                return false;
            }
        });
        // Returning false leaves the long press unconsumed, so on release the row's click listener
        // still fires and opens the playlist.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                viewHolder.titleView.setSelected(true);
                return false;
            }
        });
    }

    final void showPopupMenu(Playlist playlist, View v){
        // A new menu is built on each tap and anchored to the tapped view; MenuItemListener
        // carries the playlist into handleMenuItem.
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu_playlist, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(MenuItemListener.create(this, playlist));
        popupMenu.show();
    }

    /**
     * Every listed id returns true, even when no presenter is set yet and nothing happens, so the
     * menu treats the choice as handled; other ids return false.
     */
    final boolean handleMenuItem(Playlist playlist, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.play_next:
                if (presenter != null)
                    presenter.playNext(playlist);
                return true;
            case R.id.add_to_queue:
                if (presenter != null)
                    presenter.addToQueue(playlist);
                return true;
            case R.id.add_to_playlist:
                if (presenter != null)
                    presenter.addToPlaylist(playlist);
                return true;

            // Rename and delete only open dialogs through the presenter's view; the change itself
            // runs after the user confirms in that dialog.
            case R.id.rename:
                if (presenter != null)
                    presenter.getView().showRenameDialog(playlist);
                return true;
            case R.id.delete_playlist:
                if (presenter != null)
                    presenter.getView().showDeleteDialog(playlist);
                return true;
            default:
                return false;
        }
    }

    /**
     * Static, so ItemClickListener can call it without holding an adapter; the view's context is
     * used to open the playlist.
     */
    static void openPlaylist(Playlist playlist, View v) {
        MusicUtils.openMusic(v.getContext(), playlist);
    }

    /**
     * Looks up the row's views once per holder; the casts require text_primary to be a TextView
     * and more_btn and imageView to be ImageButtons in the inflated layout.
     */
    public static class PlaylistViewHolder extends RecyclerView.ViewHolder{
        public final TextView titleView;
        public final ImageButton moreButton;
        public final ImageButton thumbnail;

        public PlaylistViewHolder(View view){
            super(view);
            titleView = (TextView) view.findViewById(R.id.text_primary);
            moreButton = (ImageButton) view.findViewById(R.id.more_btn);
            thumbnail = (ImageButton) view.findViewById(R.id.imageView);
        }
    }

    /**
     * Until this is called, menu actions are accepted but do nothing; PlaylistFragment calls it
     * whenever it creates a new presenter.
     */
    public void setPresenter(PlaylistPresenter presenter) {
        this.presenter = presenter;
    }

}
