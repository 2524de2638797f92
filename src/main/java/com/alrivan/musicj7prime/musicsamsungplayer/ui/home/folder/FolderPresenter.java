/*
 * Builds a folder tree from the song list the repository returns and drives browsing and song
 * actions on it. loadSongs reads all songs off the main thread. updateSongs splits each song path
 * below external storage into nodes under root, and visits current through a PresenterVisitor.
 * onNodeVisited shows a folder's children, or plays the songs of a file's folder. navigateUp and
 * openItem move current and visit again, while the popup actions find a node's Song by path and
 * pass it to the player presenter. Between presenter instances, the folder shown is carried by the
 * DataRepository filter, which unsubscribe writes and updateSongs reads back.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.folder;

import rx.Observer;

import android.text.TextUtils;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.DataRepository;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.SongQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.data.tree.NodeVisitor;
import com.alrivan.musicj7prime.musicsamsungplayer.data.tree.TreeNode;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.songlist.SongPresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.BasePresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlaylistDialogs;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;
import com.alrivan.musicj7prime.musicsamsungplayer.util.MusicUtils;
import com.alrivan.musicj7prime.musicsamsungplayer.util.StoragePaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FolderPresenter extends BasePresenter<FolderContract.View> {

    /**
     * The top of the tree. It holds the external storage path, and every song path is added below
     * it.
     */
    private TreeNode<String> root;

    /**
     * The node last navigated to. It is saved to and restored from the repository filter.
     */
    private TreeNode<String> current;

    /**
     * The last song list received. It is used to skip rebuilding the tree and to look songs up by
     * path.
     */
    private List<Song> songs;

    /**
     * The songs of the folder being played. It is refilled on each file visit and then handed to
     * playSongs.
     */
    private List<Song> folderSongs;

    /**
     * Assigned in updateSongs. navigateUp and openItem use it, so they need a completed load
     * first.
     */
    private NodeVisitor<String> visitor;

    /**
     * On entry it is the adapter position of the clicked row. onNodeVisited then lowers it once
     * per folder sibling to get the index into folderSongs.
     */
    private int currentPosition = -1;

    public FolderPresenter(FolderContract.View mvpView) {
        super(mvpView);
        root = new TreeNode<>(StoragePaths.externalStoragePath);
        current = root;
        songs = new ArrayList<>();
        folderSongs = new ArrayList<>();
        // Registered here and unregistered in unsubscribe, so each presenter must be unsubscribed
        // before it is dropped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        EventBus.getDefault().unregister(this);
        DataRepository.getInstance().setFilter(current);
    }

    @Subscribe
    public void onEventCachedAlbumArt(SongPresenter.SongsLoadedEvent event) {
        if (event != null) {
            Logger.logInfo("FolderPresenter", "onEventCachedAlbumArt() called");

            root = new TreeNode<>(StoragePaths.externalStoragePath);
            current = root;
            songs.clear();
            folderSongs.clear();
            DataRepository.getInstance().setFilter(null);
            loadSongs();
        }
    }

    /**
     * Does nothing until the repository reports it has loaded.
     */
    public void loadSongs() {
        if (DataRepository.getInstance().isLoaded()) {
            subscriptions.add(
                    DataRepository.getInstance()
                            .read(new SongQuery(getView().getContext()))
                            .cast(Song.class)
                            .toList()
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(
                                    new Observer() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable error) {
                                            Logger.logError("FolderPresenter", "onError: ", error);
                                        }

                                        @Override
                                        public void onNext(Object element) {
                                            onSongs((List<Song>) element);
                                        }

                                        public void onSongs(List<Song> songs) {
                                            updateSongs(songs);
                                        }
                                    }));
        }
    }

    private void updateSongs(List<Song> songs) {
        // An equal list keeps the existing tree, but the visit below still redraws the current
        // folder.
        if (!this.songs.equals(songs)) {
            this.songs = songs;

            List<String> paths = new ArrayList<>();
            for (Song song : this.songs) {
                // With a storage root R, the path "R/Music/Rock/a.mp3" becomes "Music/Rock/a.mp3".
                // Splitting it adds the folder nodes Music and Rock and the file node a.mp3,
                // reusing nodes that already exist.
                paths.add(song.getPath().substring(StoragePaths.externalStoragePath.length() + 1));
            }

            for (String path : paths) {
                String[] pathElements = path.split("/");
                // Every path starts at the root; current, the folder shown, stays as it is.
                TreeNode<String> node = root;
                for (String sub : pathElements) {
                    node = node.findOrAddChild(sub);
                }
            }
        }

        // The visitor is recreated on every update, even when the tree is kept.
        visitor = PresenterVisitor.create(this);

        // A saved filter moves the view back to the folder that was open when the last presenter
        // unsubscribed.
        if (DataRepository.getInstance().getFilter() != null) {
            current = DataRepository.getInstance().getFilter();
        }
        current.accept(visitor);
        // Runs after the visit so that the saved scroll position overrides the scroll to the top
        // done by showFolder.
        getView().restoreLayoutState();
    }

    /**
     * Folders are shown with their sorted children and display path. A file starts playback of the
     * songs among its sorted siblings.
     */
    final void onNodeVisited(TreeNode<String> node) {
        if (node.isSelectable()) {
            List<TreeNode<String>> childNodes = node.getSortedChildren();
            getView().showFolder(childNodes, node.getDisplayPath());
        } else {
            folderSongs.clear();
            // For example, with siblings [Live, Demos, a.mp3, b.mp3] and b.mp3 clicked at position
            // 3, the two folders lower currentPosition to 1, which is b's index in folderSongs.
            for (TreeNode<String> nodeFile : node.getParent().getSortedChildren()) {
                if (!nodeFile.isSelectable()) {
                    for (Song song : songs) {
                        if (android.text.TextUtils.equals(nodeFile.getPath(), song.getPath())) {
                            folderSongs.add(song);
                        }
                    }
                } else {
                    // folders listed beside the files shift the index into the song list
                    currentPosition--;
                }
            }
            getView().playSongs(folderSongs, currentPosition);
        }
    }

    /**
     * The node returned becomes current, so later opens and visits start from it.
     */
    public void navigateUp() {
        current = current.visitAncestor(visitor);
    }

    /**
     * Taps are ignored while current is not a folder. The position is stored before visitChild,
     * since onNodeVisited reads it when the visitor reaches a file.
     */
    public void openItem(final int position) {
        if (current.isSelectable()) {
            currentPosition = position;
            current = current.visitChild(visitor, position);
        }
    }

    /**
     * A folder queues only its direct file children and skips subfolders. A file is queued by
     * itself.
     */
    public void playNode(TreeNode<String> node) {
        if (node.isSelectable()) {
            List<TreeNode<String>> child = new ArrayList<>(node.getSortedChildren());
            List<Song> childSongs = new ArrayList<>();
            // Removing a folder and stepping i back means the element shifted into slot i gets
            // checked next.
            for (int i = 0; i < child.size(); i++) {
                if (child.get(i).isSelectable()) {
                    child.remove(i);
                    i--;
                } else {
                    childSongs.add(findSong(child.get(i)));
                }
            }
            // each song is put right after the current one, so they go in reversed
            Collections.reverse(childSongs);
            // With files a, b and c, the calls go c, b, a, which leaves them as a, b, c after the
            // current song.
            for (Song song : childSongs) {
                getView().getPlayerPresenter().playNext(song);
            }
        } else {
            Song song = findSong(node);
            getView().getPlayerPresenter().playNext(song);
        }
    }

    /**
     * Enqueues in sorted order, so no reversal is needed here. Subfolders are dropped the same way
     * as in playNode.
     */
    public void enqueueNode(TreeNode<String> node) {
        if (node.isSelectable()) {
            List<TreeNode<String>> child = new ArrayList<>(node.getSortedChildren());
            for (int i = 0; i < child.size(); i++) {
                if (child.get(i).isSelectable()) {
                    child.remove(i);
                    i--;
                } else {
                    Song song = findSong(child.get(i));
                    getView().getPlayerPresenter().enqueueSong(song);
                }
            }
        } else {
            Song song = findSong(node);
            getView().getPlayerPresenter().enqueueSong(song);
        }
    }

    /**
     * Files with no matching song are left out. An empty array is still passed on to
     * showAddToPlaylistDialog.
     */
    public void addNodeToPlaylist(TreeNode<String> node) {
        List<String> songIds = new ArrayList<>();
        if (node.isSelectable()) {
            List<TreeNode<String>> childNodes = new ArrayList<>(node.getSortedChildren());
            for (int i = 0; i < childNodes.size(); i++) {
                if (childNodes.get(i).isSelectable()) {
                    childNodes.remove(i);
                    i--;
                } else {
                    Song song = findSong(childNodes.get(i));
                    if (song != null) {
                        songIds.add(song.getId());
                    }
                }
            }
        } else {
            Song song = findSong(node);
            if (song != null) {
                songIds.add(song.getId());
            }
        }
        getView().getPlayerPresenter().showAddToPlaylistDialog(songIds.toArray(new String[0]));
    }

    public void goToAlbum(TreeNode<String> node) {
        Song song = findSong(node);
        getView().getPlayerPresenter().goToAlbum(song);
    }

    public void goToArtist(TreeNode<String> node) {
        Song song = findSong(node);
        getView().getPlayerPresenter().goToArtist(song);
    }

    /**
     * The current folder is saved as the filter before the editor opens, so the next updateSongs
     * reopens this folder.
     */
    public void editRingtone(TreeNode<String> node) {
        Song song = findSong(node);
        if (song != null) {
            DataRepository.getInstance().setFilter(current);
            MusicUtils.editRingtone(getView().getContext(), song.getPath());
        }
    }

    /**
     * Only acts when a song matches. The song id is stored as pending on the player view before
     * the set-ringtone dialog opens.
     */
    public void setAsRingtone(TreeNode<String> node) {
        Song song = findSong(node);
        if (song != null) {
            getView().getPlayerPresenter().getView().setPendingRingtoneId(song.getId());
            MusicUtils.showSetRingtoneDialog(getView().getPlayerPresenter().getView(), song.getId(), song.getName());
        }
    }

    /**
     * Deletion is not done here. The song, which can be null, is handed to the view to confirm.
     */
    public void deleteNode(TreeNode<String> node) {
        Song song = findSong(node);
        getView().confirmDeleteSong(song);
    }

    /**
     * Returns the first song whose getPath() equals the node's path, or null when none match.
     */
    private Song findSong(TreeNode<String> node) {
        for (Song song : songs) {
            if (TextUtils.equals(node.getPath(), song.getPath())) {
                return song;
            }
        }
        return null;
    }

    /**
     * Like shareNode below, it passes the result of findSong on directly, even when that is null.
     */
    public void showDetails(TreeNode<String> node) {
        Song song = findSong(node);
        PlaylistDialogs.showSongDetails(getView().getContext(), song);
    }

    public void shareNode(TreeNode<String> node) {
        Song song = findSong(node);
        MusicUtils.shareSong(getView().getContext(), song);
    }
}
