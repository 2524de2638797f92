/*
 * Shows search results as a flat RecyclerView list of MusicGroup rows. Header rows show a count
 * title and an expand arrow; item rows show one song, album, artist, playlist or genre. Type codes
 * 1 to 5 choose the icon, popup menu, header string and click action. Expanding a header splices
 * its child groups into the item list right after it, and collapsing removes them. Row and button
 * listeners come from factory classes that receive this adapter and the group. Actions go to
 * SearchPresenter and its view's playback controller. The equalizer flag set by the fragment marks
 * the current song's row.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.search;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.MusicGroup;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.ItemListAdapter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlaylistDialogs;
import com.alrivan.musicj7prime.musicsamsungplayer.util.MusicUtils;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class SearchAdapter extends ItemListAdapter<MusicGroup> {

  private SearchPresenter presenter;
  private boolean equalizerEnabled;

  public void setPresenter(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.layout_item_search, parent, false);
    return new SearchViewHolder(v);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    SearchViewHolder h = (SearchViewHolder) holder;
    MusicGroup group = getItem(position);
    // Set for every row. For item rows, bindItemIcons later replaces it with a menu-click
    // listener, so only header rows keep this one.
    h.itemView.setOnClickListener(MusicItemClickListener.create(this, group, position));

    if (group.isHeader()) {
      h.itemLayout.setVisibility(View.GONE);
      h.containerLayout.setVisibility(View.VISIBLE);

      h.titleText.setText(getHeaderTitle(group, h.titleText.getContext()));
      // The arrow points up while the header is expanded, that is, while its children are in the
      // list.
      h.arrowButton.setImageResource(group.isVisible() ? R.drawable.ic_arrow_drop_up_black_36dp : R.drawable.ic_arrow_drop_down_black_36dp);
    } else {
      h.itemLayout.setVisibility(View.VISIBLE);
      h.containerLayout.setVisibility(View.GONE);

      h.primaryText.setText(group.getMusic().getName());
      bindItemIcons(h, group);
    }
  }

  /**
   * position must be the header's current index, because the children are inserted at position + 1
   * to appear right under it. For example, a header at 3 with two children puts them at 4 and 5.
   * notifyDataSetChanged then rebinds all rows, which refreshes the positions captured by click
   * listeners after the shift.
   */
  void toggleExpand(MusicGroup header, int position, View view) {
    if (header.isHeader()) {
      // toggle
      header.setVisible(!header.isVisible());

      // update list
      if (header.isVisible()) {
        getItems().addAll(position + 1, header.getItems());
      } else {
        for (MusicGroup group : header.getItems()) {
          getItems().remove(group);
        }
      }

      // ui
      notifyDataSetChanged();
    }
  }

  @SuppressWarnings("unchecked")
  private void bindItemIcons(final SearchViewHolder holder, final MusicGroup group) {
    // The default menu for any type outside 1 to 5. Types 2, 3 and 5 also set it explicitly.
    int popupMenuId = R.menu.popup_menu_category;
    switch (group.getType()) {
      case 1: // song
        popupMenuId = R.menu.popup_menu_song;
        Song song = (Song) group.getMusic();
        // Glide loads the art asynchronously and shows the placeholder icon while it loads.
        Glide.with(holder.iconButton.getContext()).load(song.getAlbumArt())
            .centerCrop()
            .placeholder(R.drawable.ic_music_note_grey_500_36dp)
            .into(holder.iconButton);
        break;

      case 2: // album
        popupMenuId = R.menu.popup_menu_category;
        Album album = (Album) group.getMusic();
        Glide.with(holder.iconButton.getContext()).load(album.getCoverPath())
            .centerCrop()
            .placeholder(R.drawable.ic_album_grey_500_36dp)
            .into(holder.iconButton);
        break;

      case 3: // singer
        popupMenuId = R.menu.popup_menu_category;
        holder.iconButton.setImageResource(R.drawable.ic_person_grey_500_36dp);
        break;

      case 4: // playlist
        popupMenuId = R.menu.popup_menu_playlist;
        holder.iconButton.setImageResource(R.drawable.ic_queue_music_grey_500_36dp);
        break;

      case 5: // genre
        popupMenuId = R.menu.popup_menu_category;
        holder.iconButton.setImageResource(R.drawable.ic_library_music_grey_500_36dp);
        break;
    }

    // The more button gets the listener carrying the chosen popup menu id. The row gets a
    // menu-click listener, which replaces the one set in onBindViewHolder.
    holder.moreButton.setOnClickListener(MusicItemPlayClickListener.create(this, popupMenuId, group));
    holder.itemView.setOnClickListener(MusicItemMenuClickListener.create(this, group));

    // Only song rows can show the equalizer, and only while playback is on and the row's song id
    // equals the controller's current song id. Every other case hides it explicitly, because
    // recycled holders keep their old visibility.
    if (equalizerEnabled && group.getType() == 1) {
      Song song = (Song) group.getMusic();
      final Song currentSong = presenter.getView().getPlaybackController().getCurrentSong();
      if (song != null && currentSong != null && song.getId().equals(currentSong.getId())) {
        holder.equalizerView.setVisibility(View.VISIBLE);
        holder.equalizerView.setImageResource(R.drawable.equalizer_animate);
      } else {
        holder.equalizerView.setVisibility(View.GONE);
      }
    } else {
      holder.equalizerView.setVisibility(View.GONE);
    }
    // Returns false so that clicks and long clicks still fire. It only clears the text's selected
    // state when the finger lifts or the gesture is cancelled.
    holder.itemView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_CANCEL:
          case MotionEvent.ACTION_UP:
            holder.primaryText.setSelected(false);
            break;
        }
        return false;
      }
    });
    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // Selected on long press and cleared by the touch listener above on up or cancel.
        holder.primaryText.setSelected(true);
        return false;
      }
    });
  }

  /**
   * Builds a new PopupMenu anchored to the tapped view each time. Item taps go to a
   * MusicItemPopupMenuListener for this adapter and group.
   */
  void showPopupMenu(int menuResId, MusicGroup group, View view) {
    PopupMenu popup = new PopupMenu(view.getContext(), view);
    //Inflating the Popup using xml file
    popup.getMenuInflater().inflate(menuResId, popup.getMenu());
    //registering popup with OnMenuItemClickListener
    popup.setOnMenuItemClickListener(MusicItemPopupMenuListener.create(this, group));
    popup.show();
  }

  @SuppressWarnings("unchecked")
  boolean onMenuItemClick(final MusicGroup group, MenuItem item) {
    boolean result = false;
    switch (item.getItemId()) {
      // song
      case R.id.play_next:
        presenter.playItem(group);
        result = true;
        break;

      case R.id.add_to_queue:
        presenter.queueItem(group);
        result = true;
        break;

      case R.id.add_to_playlist:
        presenter.addItemToPlaylist(group);
        result = true;
        break;

      case R.id.go_to_album:
        presenter.getView().getPlaybackController().goToAlbum((Song) group.getMusic());
        result = true;
        break;

      case R.id.go_to_artist:
        presenter.getView().getPlaybackController().goToArtist((Song) group.getMusic());
        result = true;
        break;

      case R.id.cut: {
        Song song = (Song) group.getMusic();
        MusicUtils.editRingtone(presenter.getView().getContext(), song.getPath());
        result = true;
        break;
      }

      case R.id.set_as_ringtone: {
        Song song = (Song) group.getMusic();
        // The pending ringtone id is stored on the playback controller's view before the dialog is
        // shown.
        presenter.getView().getPlaybackController().getView().setPendingRingtoneId(song.getId());
        MusicUtils.showSetRingtoneDialog(presenter.getView().getPlaybackController().getView(), song.getId(), song.getName());
        result = true;
        break;
      }

      case R.id.send:
        MusicUtils.shareSong(presenter.getView().getContext(), (Song) group.getMusic());
        result = true;
        break;

      case R.id.delete_song:
        presenter.getView().confirmDeleteSong((Song) group.getMusic());
        result = true;
        break;

      case R.id.detail: {
        Song song = (Song) group.getMusic();
        PlaylistDialogs.showSongDetails(presenter.getView().getContext(), song);
        result = true;
        break;
      }

      // playlist
      case R.id.rename:
        presenter.getView().showRenameDialog((Playlist) group.getMusic());
        result = true;
        break;

      case R.id.delete_playlist:
        presenter.getView().showDeleteDialog((Playlist) group.getMusic());
        result = true;
        break;
    }
    return result;
  }

  /**
   * Does nothing until setPresenter has been called. A song plays as a one-song list starting at
   * index 0. Types 2 to 5 open through MusicUtils.openMusic, and other codes are ignored.
   */
  void onItemClick(final MusicGroup group, View v) {
    if (presenter == null) return;

    switch (group.getType()) {
      case 1: // song
        List<Song> list = new ArrayList<>();
        list.add((Song) group.getMusic());
        presenter.getView().getPlaybackController().playSongs(list, 0);
        break;

      case 2: // album
      case 3: // artist
      case 4: // playlist
      case 5: // genre
        MusicUtils.openMusic(v.getContext(), group.getMusic());
        break;
    }
  }

  /**
   * Formats the title with the child count: a song header with 12 children passes 12 into
   * song_title. Unknown types give an empty title.
   */
  private String getHeaderTitle(MusicGroup group, Context context) {
    String title = "";
    switch (group.getType()) {
      case 1: // song
        title = context.getString(R.string.song_title, group.getItems().size());
        break;

      case 2: // album
        title = context.getString(R.string.album_title, group.getItems().size());
        break;

      case 3: // artist
        title = context.getString(R.string.artist_title, group.getItems().size());
        break;

      case 4: // playlist
        title = context.getString(R.string.playlist_title, group.getItems().size());
        break;

      case 5: // genre
        title = context.getString(R.string.genre_title, group.getItems().size());
        break;
    }
    return title;
  }

  /**
   * Only stores the flag. Rows change only once they are rebound; the fragment calls
   * notifyDataSetChanged after setting it.
   */
  public void setEqualizerEnabled(boolean aBoolean) {
    this.equalizerEnabled = aBoolean;
  }

  /**
   * Holds both halves of layout_item_search. onBindViewHolder shows item_layout for a result row
   * or container_layout for a header row.
   */
  public static class SearchViewHolder extends RecyclerView.ViewHolder {

    public final TextView primaryText;
    public final ImageButton moreButton;
    public final ImageButton iconButton;
    public final ImageButton arrowButton;
    public final TextView titleText;
    public final View containerLayout;
    public final View itemLayout;
    public final GifImageView equalizerView;

    public SearchViewHolder(View v) {
      super(v);
      primaryText = (TextView) v.findViewById(R.id.text_primary);
      titleText = (TextView) v.findViewById(R.id.title);
      moreButton = (ImageButton) v.findViewById(R.id.more_btn);
      iconButton = (ImageButton) v.findViewById(R.id.imageView);
      arrowButton = (ImageButton) v.findViewById(R.id.arrow);
      containerLayout = v.findViewById(R.id.container_layout);
      itemLayout = v.findViewById(R.id.item_layout);
      equalizerView = (GifImageView) v.findViewById(R.id.equalizer_animate);
    }
  }
}
