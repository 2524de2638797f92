/*
 * Drives AddPlaylistContract.View through adding songs to a playlist. loadPlaylists shows a
 * spinner and then a list of playlists; addSongsToPlaylist writes the ids and reports progress;
 * createPlaylist makes a new playlist and then adds the same ids to it. Each query runs through
 * DataRepository on the io scheduler and reports on the main thread. Every Subscription goes into
 * the inherited composite, so the view's dismissDialog can stop them. Finished steps are announced
 * with marker events on the default EventBus.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player.addplaylist;

import rx.Observer;

import android.widget.Toast;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.AddSongsToPlaylist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.CreatePlaylist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.DataRepository;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.PlaylistQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.BasePresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AddToPlaylistPresenter extends BasePresenter<AddPlaylistContract.View> {

    public AddToPlaylistPresenter(AddPlaylistContract.View view) {
        super(view);
    }

    public void loadPlaylists() {
        // The spinner is stored before the query starts, so it is what the fragment shows first.
        getView().showDialog(getView().createSpinnerProgressDialog());
        // toList waits for every playlist and emits one list; an empty one still gives a list
        // dialog with its new playlist button. On error the spinner is left as it is.
        subscriptions.add(DataRepository.getInstance().read(new PlaylistQuery(getView().getContext()))
                .cast(Playlist.class)
                .toList()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() { }
                    
                    @Override
                    public void onError(Throwable throwable) {
                        Logger.logWarning("AddPlaylistPresenter", "loadData.onError: ", throwable);
                    }

                    @Override
                    public void onNext(Object playlists) {
                        handlePlaylists((List) playlists);
                    }

                    protected void handlePlaylists(final List<Playlist> playlists) {
                        getView().showDialog(getView().createChoosePlaylistDialog(playlists));
                    }
                }));
    }

    public void addSongsToPlaylist(String playlistId, String[] songIds) {
        // Large batches get a dialog that shows the number of songs added.
        if (songIds.length > 100) {
            getView().showDialog(getView().createProgressDialog());
        }

        // The write emits Integer progress counts, and ProgressFilter thins them to every
        // hundredth song and the last.
        subscriptions.add(DataRepository.getInstance().readLocalAndCache(new AddSongsToPlaylist(
                getView().getContext(), songIds, playlistId))
                .cast(Integer.class)
                .filter(ProgressFilter.create(songIds))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                        handleAddCompleted();
                    }

                    // An error ends the flow the same way as success: the view is dismissed and
                    // PlaylistAddedEvent is still posted.
                    @Override
                    public void onError(Throwable t) {
                        Logger.logWarning("AddPlaylistPresenter", "addToPlaylist.onError: ", t);
                        handleAddCompleted();
                    }

                    @Override
                    public void onNext(Object progress) {
                        onProgress((Integer) progress);
                    }
                    
                    protected void onProgress(Integer progress) {
                        getView().setProgress(progress);
                    }

                    private void handleAddCompleted() {
                        getView().dismissDialog();
                        EventBus.getDefault().post(new PlaylistAddedEvent());
                    }
                }));
    }

    // Passes progress only every 100 songs and for the last song.
    final static Boolean isProgressStep(String[] songIds, Integer progress) {
        // For 250 ids this passes 100, 200 and 250; a count of 0 passes too, since 0 % 100 is 0.
        return progress % 100 == 0 || progress == songIds.length;
    }

    public void createPlaylist(final String name, final String[] songIds) {
        // A successful creation goes straight into addSongsToPlaylist with the new id, so the name
        // dialog stays until that add completes.
        subscriptions.add(DataRepository.getInstance().readLocalAndCache(new CreatePlaylist(getView().getContext(), name))
            .cast(Playlist.class)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Observer() {
                @Override
                public void onCompleted() { }

                @Override
                public void onError(Throwable throwable) {
                    Logger.logWarning("AddPlaylistPresenter", "createPlaylist.onError: ",
                                      throwable);
                }

                @Override
                public void onNext(Object playlist) {
                    handleCreatedPlaylist((Playlist) playlist);
                }

                protected void handleCreatedPlaylist(Playlist playlist) {
                    Logger.logInfo("AddPlaylistPresenter", "onNext: Create playlist success");
                    // A null playlist means the name is already taken.
                    if (playlist == null) {
                        // The name dialog stays open after this toast, so another name can be
                        // tried.
                        Toast.makeText(getView().getContext(),
                            name + " " + getView().getContext().getString(R.string.existed),
                            Toast.LENGTH_SHORT).show();
                    } else {
                        // Created is posted before any songs are added, so listeners hear of the
                        // playlist first.
                        EventBus.getDefault().post(new PlaylistCreatedEvent());
                        addSongsToPlaylist(playlist.getId(), songIds);
                    }
                }
            }));
    }

    /**
     * Field-less marker posted after a new playlist is created.
     */
    public static class PlaylistCreatedEvent {
    }

    /**
     * Field-less marker posted when an add ends, on success or on error.
     */
    public static class PlaylistAddedEvent {
    }
}
