/*
 * Loads playlists for PlaylistContract.PlaylistView and carries out the actions chosen on a row:
 * play next, queue, add to another playlist, rename and delete. Work runs as RxJava chains on the
 * io scheduler and reports on the main thread. Loads and song-list operations are kept in the
 * inherited subscriptions, while rename and delete subscribers unsubscribe themselves when they
 * end. The presenter also listens on the default EventBus and reloads when media or playlists
 * change, so unsubscribe must be called to unregister it.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.playlist;

import rx.Observer;
import rx.Subscriber;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.DataRepository;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.DeletePlaylistRequest;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.PlaylistQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.PlaylistSongsRequest;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.RenamePlaylistRequest;
import com.alrivan.musicj7prime.musicsamsungplayer.data.service.MusicService;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.BasePresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.CommonPresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.addplaylist.AddToPlaylistPresenter.PlaylistCreatedEvent;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class PlaylistPresenter extends BasePresenter<PlaylistContract.PlaylistView> {

    /**
     * Sentinel passed to showDeleteResult in place of a playlist name when deletion fails; the
     * fragment compares it with equals.
     */
    public static final String FAIL_TO_DELETE = "n9087t*&^%$#JUH()R*#RU*Q&RYEUHQWYEY@QE*Q#UOE(Y*&@UREY#\u01afUIRDQ";
    public PlaylistPresenter(PlaylistContract.PlaylistView view){
        super(view);
        // The registration lasts until unsubscribe, and until then this instance receives EventBus
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventContentMediaChange(MusicService.MediaStoreChangedEvent event) {
        if (event != null) {
            Logger.logInfo("PlaylistPresenter", "onEventContentMediaChange() called");
            // Unlike onEventPlaylistCreated, this clears the tracked subscriptions, including
            // pending play-next, queue and add-to-playlist work, before reloading.
            subscriptions.clear();
            loadPlaylists();
        }
    }

    @Subscribe
    public void onEventPlaylistCreated(PlaylistCreatedEvent event) {
        if (event != null) {
            Logger.logDebug("PlaylistPresenter", "onEventPlaylistCreated() called");
            loadPlaylists();
        }
    }

    public void loadPlaylists() {
        // Items from the query are cast to Playlist and gathered by toList into one list, emitted
        // once the query completes. An empty result still yields an empty list, so the view is
        // emptied. On error only a warning is logged, and the view keeps its previous list.
        subscriptions.add(DataRepository.getInstance().read(new PlaylistQuery(getView().getContext()))
                .cast(Playlist.class)
                .toList()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Playlist>>() {
                    @Override
                    public void onNext(List<Playlist> playlists) {
                        getView().showPlaylists(playlists);
                    }

                    @Override
                    public void onCompleted() {
                        Logger.logVerbose("PlaylistPresenter", "onCompleted: Load all playlist");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logWarning("PlaylistPresenter", "loadData.onError: ", e);
                    }
                }));
    }

    public void playNext(Playlist playlist) {
        // A null playlist is ignored. The playlist's songs are loaded by its id, and each Song the
        // helper passes to PlaySongListener reaches playSong.
        if (playlist != null) {
            subscriptions.add(
                    CommonPresenter.addToNext(
                            new PlaylistSongsRequest(getView().getContext(), playlist.getId()),
                            PlaySongListener.create(this)
                    )
            );
        }
    }

    void playSong(Song song) {
        // Called through PlaySongListener for each song it is given; the player is taken from the
        // view.
        getView().getPlayer().playNext(song);
    }

    public void addToQueue(Playlist playlist) {
        if (playlist != null) {
            subscriptions.add(
                    CommonPresenter.addToQueue(
                            new PlaylistSongsRequest(getView().getContext(), playlist.getId()),
                            QueueSongListener.create(this)
                    )
            );
        }
    }

    /**
     * Called through QueueSongListener for each song it is given; the song goes to the player's
     * enqueueSong.
     */
    void queueSong(Song song) {
        getView().getPlayer().enqueueSong(song);
    }

    public void renamePlaylist(String name, Playlist playlist) {
        if (playlist != null) {
            // This chain is not added to subscriptions, so clearing them does not cancel a rename;
            // the subscriber unsubscribes itself on completion or error.
            DataRepository.getInstance().readLocalAndCache(new RenamePlaylistRequest(getView().getContext(), name, playlist))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnCompleted(new rx.functions.Action0() {
                        @Override
                        public void call() {
                            // doOnCompleted runs before the subscriber's onCompleted, so the
                            // dialog closes before the list is reloaded. On error it never runs,
                            // and the dialog stays open.
                            getView().dismissDialog();
                        }
                    })
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onNext(Object o) {

                        }

                        @Override
                        public void onCompleted() {
                            loadPlaylists();
                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {
                            unsubscribe();
                            Logger.logWarning("PlaylistPresenter", "rename.onError: ", e);
                        }
                    });
        }
    }

    public void deletePlaylist(Playlist playlist) {
        if (playlist != null) {
            DataRepository.getInstance().readLocalAndCache(new DeletePlaylistRequest(getView().getContext(), playlist))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onNext(Object o) {

                        }

                        @Override
                        public void onCompleted() {
                            // playlist is the captured argument, so the result names the playlist
                            // that was deleted even though the request's emitted items are
                            // ignored.
                            getView().showDeleteResult(playlist.getName());
                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.logWarning("PlaylistPresenter", "delete.onError: ", e);
                            // The sentinel makes showDeleteResult show the failure message instead
                            // of a name.
                            getView().showDeleteResult(FAIL_TO_DELETE);
                            unsubscribe();
                        }
                    });
        }
    }

    public void addToPlaylist(Playlist playlist) {
        // Loads the playlist's songs by id; SongListListener hands the resulting list to
        // addSongsToPlaylist.
        if (playlist != null){
            subscriptions.add(
                    CommonPresenter.addToPlaylist(
                             new PlaylistSongsRequest(getView().getContext(), playlist.getId()),
                            SongListListener.create(this)
                    )
            );
        }
    }

    void addSongsToPlaylist(List list) {
         // toArray(new String[0]) allocates a String array of the right size; an element that is
         // not a String makes it throw ArrayStoreException.
         getView().getPlayer().showAddToPlaylistDialog((String[]) list.toArray(new String[0]));
    }

}
