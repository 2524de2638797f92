/*
 * Hosts the folder browser inside the shared list fragment. It adds a back button, a path label
 * and a shadow view to the list layout. The fragment creates a FolderPresenter once its activity
 * exists, replacing any earlier presenter, and starts a song load in every onStart. The presenter
 * then calls back through the contract methods here to show folders, play songs and restore
 * scroll. Player commands go through the listener's controller.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.folder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.data.tree.TreeNode;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.BaseListFragment;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.ItemListAdapter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerPresenter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FolderFragment extends BaseListFragment implements FolderContract.View {

    /**
     * Replaced in onActivityCreated and set to null in onDestroy. onBackClick checks for null, but
     * onStart and onDestroy assume a presenter exists.
     */
    private FolderPresenter presenter;

    private FolderAdapter folderAdapter;

    private TextView pathView;

    @Override
    protected ItemListAdapter createAdapter() {
        return getFolderAdapter();
    }

    public static FolderFragment newInstance() {
        Bundle args = new Bundle();
        FolderFragment fragment = new FolderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after the base list setup, because the back button, path label and shadow view live in
     * its rootView.
     */
    @Override
    protected void setupList() {
        super.setupList();
        View backButton = rootView.findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(BackClickListener.create(this));

        pathView = (TextView) rootView.findViewById(R.id.text_path);
        rootView.findViewById(R.id.shadow_view).setVisibility(View.VISIBLE);
    }

    void onBackClick(View view) {
        if (presenter != null) {
            presenter.navigateUp();
        }
    }

    /**
     * Created lazily, so createAdapter and later calls share a single adapter instance.
     */
    protected FolderAdapter getFolderAdapter() {
        if (folderAdapter == null) {
            folderAdapter = new FolderAdapter();
        }
        return folderAdapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The earlier presenter is unsubscribed first. That removes it from the EventBus and saves
        // its current folder as the repository filter, so the new presenter can reopen that
        // folder.
        if (presenter != null) presenter.unsubscribe();
        presenter = new FolderPresenter(this);
        folderAdapter.setPresenter(presenter);
        // Sets the starting highlight state. Later changes arrive through onEventStateMusic.
        folderAdapter.setHighlightPlaying(presenter.getView().getPlayerPresenter().isPlaying());
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.loadSongs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
        presenter = null;
    }

    @Override
    public void showFolder(List<TreeNode<String>> nodes, String path) {
        // Each folder change scrolls back to the top. FolderPresenter.updateSongs calls
        // restoreLayoutState afterwards, so on a load the saved scroll wins.
        folderAdapter.setItems(nodes);
        pathView.setText(path);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void playSongs(List<Song> songs, int index) {
        listener.getController().playSongs(songs, index);
    }

    @Override
    public void restoreLayoutState() {
        // Only restores when the base fragment holds a saved layout state.
        if (savedLayoutState != null) {
            recyclerView.getLayoutManager()
                    .onRestoreInstanceState(savedLayoutState);
        }
    }

    @Override
    public PlayerPresenter getPlayerPresenter() {
        return listener.getController();
    }

    @Override
    public void confirmDeleteSong(Song song) {
        listener.confirmDeleteSong(song);
    }

    /**
     * Updates the highlight flag and rebinds every row when a PlaybackEvent is delivered. Null
     * events are ignored.
     */
    @Subscribe
    public void onEventStateMusic(PlayerPresenter.PlaybackEvent event) {
        if (event != null) {
            folderAdapter.setHighlightPlaying(event.isPlaying);
            folderAdapter.notifyDataSetChanged();
        }
    }
}
