/*
 * Shows one folder level of the storage tree in a RecyclerView and turns row taps and popup menu
 * choices into FolderPresenter calls. Folder rows show their name and a folder icon, and file rows
 * show their name without the extension and a note icon. Each bind attaches small listener objects
 * that capture either the node or the row position, and these call back into showPopupMenu,
 * onPopupItemClick and onItemClick. A file row shows an animated equalizer when highlighting is on
 * and its path matches the player's current song. Every presenter call is skipped while no
 * presenter is set.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.folder;

import android.graphics.Color;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.data.tree.TreeNode;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.ItemListAdapter;

import pl.droidsonroids.gif.GifImageView;

public class FolderAdapter extends ItemListAdapter<TreeNode<String>> {

    /**
     * Stays null until setPresenter is called, so clicks and menu picks made before then do
     * nothing.
     */
    private FolderPresenter presenter;

    /**
     * Set by the fragment from the player's playing state. While it is false, no row shows the
     * equalizer.
     */
    private boolean highlightPlaying;

    public void setPresenter(FolderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_item_1_line, parent, false);
        return new ViewHolder(inflate);
    }

    /**
     * Rows are recycled, so every property that any branch changes is set again here on every
     * bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder vh = (ViewHolder) holder;
        TreeNode<String> node = getItem(position);

        vh.icon.setBackgroundColor(Color.TRANSPARENT);

        // A selectable node is a folder and its name is shown as it is.
        if (node.isSelectable()) {
            vh.icon.setImageResource(R.drawable.ic_folder_open_grey_500_36dp);
            vh.title.setText(node.getValue());
        } else {
            vh.icon.setImageResource(R.drawable.ic_music_note_grey_500_36dp);
            // file names are shown without their extension
            int pos = node.getValue().lastIndexOf(".");
            // For "track.mp3", lastIndexOf gives 4 and the title is "track". For ".nomedia" it
            // gives 0 and for "readme" it gives -1, so both keep their full name.
            if (pos <= 0) {
                pos = node.getValue().length();
            }
            vh.title.setText(node.getValue().substring(0, pos));
        }

        // New listeners are made on each bind, so the node and position they capture always match
        // the row's current contents.
        vh.moreButton.setOnClickListener(MenuOpenListener.create(this, node));
        vh.itemView.setOnClickListener(ItemClickListener.create(this, position));

        // Only the file row whose path equals the current song's getPath() gets the equalizer, the
        // same match findSong uses. Every branch sets visibility because the view is recycled.
        if (highlightPlaying && !node.isSelectable() && presenter != null) {
            // The player's current song can be null, and in that case no row matches.
            Song curSong = presenter.getView().getPlayerPresenter().getCurrentSong();
            if (curSong != null && TextUtils.equals(node.getPath(), curSong.getPath())) {
                vh.equalizer.setVisibility(View.VISIBLE);
                vh.equalizer.setImageResource(R.drawable.equalizer_animate);
            } else {
                vh.equalizer.setVisibility(View.GONE);
            }
        } else {
            vh.equalizer.setVisibility(View.GONE);
        }

        // The title is marked as selected during a long press and cleared on release or cancel.
        // Returning false leaves the touch to the normal click and long-click handling.
        vh.itemView.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                vh.title.setSelected(false);
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
        // Returns false, so the long press is not consumed.
        vh.itemView.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        vh.title.setSelected(true);
                        return false;
                    }
                });
    }

    /**
     * The menu is anchored to the clicked view. Folders get the category menu and files get the
     * song menu.
     */
    void showPopupMenu(TreeNode<String> node, View view) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(
                node.isSelectable() ? R.menu.popup_menu_category : R.menu.popup_menu_song,
                popup.getMenu());

        popup.setOnMenuItemClickListener(MenuItemListener.create(this, node));
        popup.show();
    }

    /**
     * Every known menu id returns true, even with no presenter set, so the item counts as handled.
     * Any other id returns false.
     */
    boolean onPopupItemClick(TreeNode<String> node, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.play_next:
                if (presenter != null) {
                    presenter.playNode(node);
                }
                return true;
            case R.id.add_to_queue:
                if (presenter != null) {
                    presenter.enqueueNode(node);
                }
                return true;
            case R.id.add_to_playlist:
                if (presenter != null) {
                    presenter.addNodeToPlaylist(node);
                }
                return true;
            case R.id.go_to_album:
                if (presenter != null) {
                    presenter.goToAlbum(node);
                }
                return true;
            case R.id.go_to_artist:
                if (presenter != null) {
                    presenter.goToArtist(node);
                }
                return true;
            case R.id.cut:
                if (presenter != null) {
                    presenter.editRingtone(node);
                }
                return true;
            case R.id.set_as_ringtone:
                if (presenter != null) {
                    presenter.setAsRingtone(node);
                }
                return true;
            case R.id.send:
                if (presenter != null) {
                    presenter.shareNode(node);
                }
                return true;
            case R.id.delete_song:
                if (presenter != null) {
                    presenter.deleteNode(node);
                }
                return true;
            case R.id.detail:
                if (presenter != null) {
                    presenter.showDetails(node);
                }
                return true;
        }
        return false;
    }

    /**
     * Passes on only the row position. FolderPresenter.openItem maps that position to a child of
     * the folder currently shown.
     */
    void onItemClick(int position, View view) {
        if (presenter != null) {
            presenter.openItem(position);
        }
    }

    public void setHighlightPlaying(boolean highlightPlaying) {
        this.highlightPlaying = highlightPlaying;
    }

    /**
     * Looks up the row's child views once, when the row is created, so binds can reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ImageView icon;
        public final ImageButton moreButton;
        public final GifImageView equalizer;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.text_primary);
            icon = (ImageView) view.findViewById(R.id.imageView);
            moreButton = (ImageButton) view.findViewById(R.id.more_btn);
            equalizer = (GifImageView) view.findViewById(R.id.equalizer_animate);
        }
    }
}
