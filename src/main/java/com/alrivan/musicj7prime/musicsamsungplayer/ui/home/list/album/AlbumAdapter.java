/*
 * Binds Album items into grid cells that show name, artist and cover, and routes the cell's two
 * click targets. A tap on the cell goes through AlbumClickListener to onAlbumClick, which opens
 * the album. A tap on the more button goes through MoreButtonListener to showPopupMenu, whose
 * choices come back through MenuItemListener to handleMenuItem and on to the AlbumPresenter given
 * by setPresenter. Each listener is built on every bind and captures its album, so a recycled
 * holder never acts on the album it showed before.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.album;

import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.HomeActivity;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.ItemListAdapter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerActivity;
import com.alrivan.musicj7prime.musicsamsungplayer.util.MusicUtils;

public class AlbumAdapter extends ItemListAdapter<Album> {

    private AlbumPresenter presenter;
    private HomeActivity activity;

    /**
     * activity stays null for hosts that are not a HomeActivity. onAlbumClick passes it as the
     * transition activity on Lollipop and later, and opens the album without one while it is null.
     */
    public AlbumAdapter(PlayerActivity activity) {
        if (activity instanceof HomeActivity) {
            this.activity = (HomeActivity) activity;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_grid, parent, false);
        return new AlbumViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder vh = (AlbumViewHolder) holder;
        final Album album = getItem(position);

        vh.titleText.setText(album.getName());
        vh.subtitleText.setText(album.getArtist());
        // Listeners are replaced on every bind, so the ones left from the holder's previous
        // position are dropped.
        vh.moreButton.setOnClickListener(MoreButtonListener.create(this, album));

        // Glide loads the cover path into the image with centerCrop, showing the album drawable
        // until the load finishes.
        Glide.with(vh.coverImage.getContext()).load(album.getCoverPath()).centerCrop().placeholder(R.drawable.album).into(vh.coverImage);

        vh.itemView.setOnClickListener(AlbumClickListener.create(this, vh, album));
    }

    void showPopupMenu(final Album album, View view) {
        // The popup is anchored to the clicked view, which is the more button, so it opens next to
        // it.
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu_category, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(MenuItemListener.create(this, album));
        popupMenu.show();
    }

    /**
     * Returns true only for the three handled ids, which tells the popup the item was consumed.
     * Actions are silently dropped until setPresenter supplies a presenter.
     */
    boolean handleMenuItem(Album album, MenuItem item) {
        boolean result = true;
        // For example, add_to_queue with a presenter set calls addToQueue and returns true; any
        // other id returns false and leaves the click unconsumed.
        switch (item.getItemId()) {
            case R.id.play_next:
                if (presenter != null) {
                    presenter.playNext(album);
                }
                break;
            case R.id.add_to_queue:
                if (presenter != null) {
                    presenter.addToQueue(album);
                }
                break;
            case R.id.add_to_playlist:
                if (presenter != null) {
                    presenter.addToPlaylist(album);
                }
                break;
            default:
                result = false;
        }
        return result;
    }

    final void onAlbumClick(AlbumViewHolder vh, Album album, View view) {
        // Before Lollipop, or without a HomeActivity, the album opens without transition options.
        // Otherwise coverImage is the shared element, named "albumArt".
        if (MusicUtils.isLollipopOrLater() && activity != null) {
            ActivityOptionsCompat options =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity, vh.coverImage, "albumArt");
            MusicUtils.openMusic(view.getContext(), album, options);
        } else {
            MusicUtils.openMusic(view.getContext(), album);
        }
    }

    /**
     * AlbumListFragment calls this in onActivityCreated, after the adapter was built in
     * onCreateView. A later call replaces the old presenter.
     */
    public void setPresenter(AlbumPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Holds the four child views, looked up once in the constructor, so binding avoids repeated
     * findViewById calls.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        /**
         * Redeclares itemView and sets it to the same view given to the superclass.
         */
        public final View itemView;
        public final TextView titleText;
        public final TextView subtitleText;
        public final ImageButton moreButton;
        public final ImageView coverImage;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleText = ((TextView) itemView.findViewById(R.id.text_primary));
            subtitleText = ((TextView) itemView.findViewById(R.id.text_secondary));
            moreButton = (ImageButton) itemView.findViewById(R.id.more_btn);
            coverImage = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
