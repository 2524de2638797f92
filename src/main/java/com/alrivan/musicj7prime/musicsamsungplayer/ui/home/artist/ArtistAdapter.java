/*
 * Shows artists as two-line rows in a RecyclerView, each with a person icon, the name, the song
 * count and a more button. A tap on a row opens the artist through MusicUtils. The more button
 * opens a popup menu whose choice goes through handleMenuItem to the presenter set with
 * setPresenter. A long click marks both texts selected, and the next touch-up or cancel clears
 * them again.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.artist;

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

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Artist;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.ItemListAdapter;
import com.alrivan.musicj7prime.musicsamsungplayer.util.MusicUtils;

public class ArtistAdapter extends ItemListAdapter<Artist> {
    /**
     * Receives menu actions; until setPresenter is called it is null, and the menu choices then do
     * nothing.
     */
    private ArtistPresenter presenter;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_2_line, parent, false);
        return new ArtistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ArtistViewHolder viewHolder = (ArtistViewHolder) holder;
        final Artist artist = getItem(position);
        // Holders are reused, so the icon is set again on every bind.
        viewHolder.albumArt.setImageResource(R.drawable.ic_person_grey_500_36dp);
        viewHolder.secondaryText.setText(artist.getSongCount());
        viewHolder.primaryText.setText(artist.getName());

        // New listeners are made on each bind so they hold the artist now at this position, not
        // the one a recycled holder showed before.
        viewHolder.moreButton.setOnClickListener(MoreButtonClickListener.create(this, artist));
        viewHolder.itemView.setOnClickListener(ItemClickListener.create(artist));
        viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting the finger, or a cancelled touch, clears the selection set by a long click
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        viewHolder.primaryText.setSelected(false);
                        viewHolder.secondaryText.setSelected(false);
                        break;
                }
                // Returning false leaves the event to the view's own click and long-click
                // handling, so the listeners set here still fire.
                return false;
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                viewHolder.primaryText.setSelected(true);
                viewHolder.secondaryText.setSelected(true);
                return false;
            }
        });
    }

    /**
     * The popup is anchored to the tapped button, and its listener carries the same artist back
     * into handleMenuItem.
     */
    final void showPopupMenu(final Artist artist, View v) {
        final PopupMenu popup = new PopupMenu(v.getContext(), v);
        final MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu_category, popup.getMenu());
        popup.setOnMenuItemClickListener(PopupMenuItemListener.create(this, artist));
        popup.show();
    }
    /**
     * Returns true for the three known ids even when no presenter is set, and false for any other
     * id. For example, add_to_queue with a presenter calls addToQueue(artist) and returns true.
     */
    final boolean handleMenuItem(Artist artist, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.play_next:
                if (presenter != null) presenter.playNext(artist);
                break;

            case R.id.add_to_queue:
                if (presenter != null) presenter.addToQueue(artist);
                break;

            case R.id.add_to_playlist:
                if (presenter != null) presenter.addToPlaylist(artist);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Static, so ItemClickListener needs no adapter reference; the Context comes from the tapped
     * view.
     */
    static void openArtist(final Artist artist, View view) {
        MusicUtils.openMusic(view.getContext(), artist);
    }

    public void setPresenter(ArtistPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does no repeated
     * findViewById.
     */
    public static class ArtistViewHolder extends RecyclerView.ViewHolder {
        public final TextView primaryText;
        public final TextView secondaryText;
        public final ImageButton moreButton;
        public final ImageView albumArt;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            primaryText = (TextView) itemView.findViewById(R.id.text_primary);
            secondaryText = (TextView) itemView.findViewById(R.id.text_secondary);
            moreButton = (ImageButton) itemView.findViewById(R.id.more_btn);
            albumArt = (ImageView) itemView.findViewById(R.id.albumArt);
        }
    }
}
