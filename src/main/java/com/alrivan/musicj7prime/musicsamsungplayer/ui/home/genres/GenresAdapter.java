/*
 * Shows each Genres item as a one-line row with a fixed music icon and the genre's name, and turns
 * row gestures into actions. A tap opens the genre through MusicUtils. The more button opens a
 * popup whose play-next, queue and add-to-playlist entries go to the GenresPresenter given by
 * setPresenter. A long press marks the title selected and the touch listener unselects it on
 * release or cancel, so the two listeners share the title's selected state.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.genres;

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
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Genres;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.ItemListAdapter;
import com.alrivan.musicj7prime.musicsamsungplayer.util.MusicUtils;

public class GenresAdapter extends ItemListAdapter<Genres> {
    /**
     * Stays null until setPresenter is called; until then the menu actions do nothing, yet they
     * still report the click as handled.
     */
    private GenresPresenter presenter;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_1_line, parent, false);
        return new GenresViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GenresViewHolder viewHolder = (GenresViewHolder) holder;
        final Genres genres = getItem(position);

        // Every row shows the same icon; it is set on each bind because recycled holders are
        // reused.
        viewHolder.thumbnail.setImageResource(R.drawable.ic_library_music_grey_500_36dp);

        viewHolder.title.setText(genres.getName());
        // Listeners are created on each bind so they capture this position's genre, not whichever
        // genre the recycled holder showed before.
        viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(genres, view);
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onGenreClicked(genres, view);
            }
        });

        // The title is selected while the item is long-pressed and released on touch up or cancel
        viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        viewHolder.title.setSelected(false);
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own click and
                // long-press detection still runs.
                return false;
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                viewHolder.title.setSelected(true);
                // Not consuming the long press means the click listener can still fire on release,
                // opening the genre.
                return false;
            }
        });
    }

    /**
     * Builds a new popup anchored to the tapped more button each time, and routes the chosen entry
     * to onMenuItemSelected with the genre bound at tap time.
     */
    final void showPopupMenu(final Genres genres, View view) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.getMenuInflater()
                .inflate(R.menu.popup_menu_category, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onMenuItemSelected(genres, item);
            }
        });
        popupMenu.show();
    }

    /**
     * Returns true for the three known menu ids, which marks the click handled, and false for any
     * other id so it falls through.
     */
    final boolean onMenuItemSelected(Genres genres, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.play_next: {
                if (presenter != null) {
                    presenter.playGenre(genres);
                }
                return true;
            }
            case R.id.add_to_queue: {
                if (presenter != null) {
                    presenter.queueGenre(genres);
                }
                return true;
            }
            case R.id.add_to_playlist: {
                if (presenter != null) {
                    presenter.addGenreToPlaylist(genres);
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Static because it needs only the view's context and the genre to open it.
     */
    static void onGenreClicked(Genres genres, View view) {
        MusicUtils.openMusic(view.getContext(), genres);
    }

    public void setPresenter(GenresPresenter presenter) {
        this.presenter = presenter;
    }

    public static class GenresViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ImageButton moreButton;
        public final ImageButton thumbnail;

        /**
         * Views are looked up once per inflated row and kept in final fields for later binds.
         */
        public GenresViewHolder(View itemView)
        {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.text_primary);
            moreButton = (ImageButton) itemView.findViewById(R.id.more_btn);
            thumbnail = (ImageButton) itemView.findViewById(R.id.imageView);
        }
    }
}
