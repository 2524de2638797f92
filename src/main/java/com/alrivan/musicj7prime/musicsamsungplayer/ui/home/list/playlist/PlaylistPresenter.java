package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.playlist;

import a.c_2;
import a.f_2;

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
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.addplaylist.PlaylistCreatedEvent;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Loads, renames and deletes playlists and hands their songs to the player. It stays registered on
 * the default EventBus from construction until unsubscribe.
 */
public class PlaylistPresenter extends BasePresenter<PlaylistContract.PlaylistView> {

    /**
     * Passed to showDeleteResult in place of a name when deletion fails. The view compares with
     * equals, so a playlist named exactly this would read as a failure.
     */
    public static final String FAIL_TO_DELETE = "n9087t*&^%$#JUH()R*#RU*Q&RYEUHQWYEY@QE*Q#UOE(Y*&@UREY#\u01afUIRDQ";
    public PlaylistPresenter(PlaylistContract.PlaylistView view){
        super(view);
        // Every instance must reach unsubscribe, or the bus keeps it and its view reachable.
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
            subscriptions.a();
            loadPlaylists();
        }
    }

    @Subscribe
    public void onEventPlaylistCreated(PlaylistCreatedEvent event) {
        // Reloads so that a playlist created elsewhere shows up in this list.
        if (event != null) {
            Logger.logDebug("PlaylistPresenter", "onEventPlaylistCreated() called");
            loadPlaylists();
        }
    }

    /**
     * Called on start and after media, create and rename events, and each call adds another
     * subscription. On error only a warning is logged, and the list keeps its current items.
     */
    public void loadPlaylists() {
        subscriptions.a(DataRepository.getInstance().query(new PlaylistQuery(getView().getContext()))
                .a(Playlist.class)
                .e()
                .b(a.g.a_2.b())
                .a(a.a.b.a_2.a())
                .a(new c_2<List<Playlist>>() {
                    @Override
                    public void a_(List<Playlist> playlists) {
                        getView().showPlaylists(playlists);
                    }

                    @Override
                    public void p_() {
                        Logger.logVerbose("PlaylistPresenter", "onCompleted: Load all playlist");
                    }

                    @Override
                    public void a(Throwable e) {
                        Logger.logWarning("PlaylistPresenter", "loadData.onError: ", e);
                    }
                }));
    }

    /**
     * A null playlist is ignored. Songs are loaded by the playlist id, and each Song handed back
     * goes to playSong.
     */
    public void pickSongToPlay(Playlist playlist) {
        if (playlist != null) {
            subscriptions.a(
                    CommonPresenter.addToNext2(
                            new PlaylistSongsRequest(getView().getContext(), playlist.getId()),
                            PlaySongListener.create(this)
                    )
            );
        }
    }

    void playSong(Song song) {
        getView().getPlayer().playSongNow(song);
    }

    public void pickSongToQueue(Playlist playlist) {
        if (playlist != null) {
            subscriptions.a(
                    CommonPresenter.addToQueue2(
                            new PlaylistSongsRequest(getView().getContext(), playlist.getId()),
                            QueueSongListener.create(this)
                    )
            );
        }
    }

    void queueSong(Song song) {
        getView().getPlayer().enqueueSong(song);
    }

    /**
     * A null playlist is ignored, and the name goes to the request as given. The list is reloaded
     * only on completion, so a failed rename leaves the shown names unchanged.
     */
    public void renamePlaylist(String name, Playlist playlist) {
        if (playlist != null) {
            DataRepository.getInstance().execute(new RenamePlaylistRequest(getView().getContext(), name, playlist))
                    .b(a.g.a_2.b())
                    .a(a.a.b.a_2.a())
                    .a(new a.c.a_2() {
                        @Override
                        public void a() {
                            getView().dismissDialog();
                        }
                    })
                    .b(new f_2<Object>() {
                        @Override
                        public void a_(Object o) {

                        }

                        @Override
                        public void p_() {
                            loadPlaylists();
                            b();
                        }

                        @Override
                        public void a(Throwable e) {
                            b();
                            Logger.logWarning("PlaylistPresenter", "rename.onError: ", e);
                        }
                    });
        }
    }

    /**
     * Success and failure both end in showDeleteResult: the name on success, FAIL_TO_DELETE on
     * error. The list is not reloaded here.
     */
    public void deletePlaylist(Playlist playlist) {
        if (playlist != null) {
            DataRepository.getInstance().execute(new DeletePlaylistRequest(getView().getContext(), playlist))
                    .b(a.g.a_2.b())
                    .a(a.a.b.a_2.a())
                    .b(new f_2<Object>() {
                        @Override
                        public void a_(Object o) {

                        }

                        @Override
                        public void p_() {
                            getView().showDeleteResult(playlist.getName());
                            b();
                        }

                        @Override
                        public void a(Throwable e) {
                            Logger.logWarning("PlaylistPresenter", "delete.onError: ", e);
                            getView().showDeleteResult(FAIL_TO_DELETE);
                            b();
                        }
                    });
        }
    }

    public void addToPlaylist(Playlist playlist) {
        if (playlist != null){
            subscriptions.a(
                    CommonPresenter.addToPlaylist2(
                             new PlaylistSongsRequest(getView().getContext(), playlist.getId()),
                            SongListListener.create(this)
                    )
            );
        }
    }

    void showSongList(List list) {
         // Every element must be a String, or toArray(new String[0]) throws ArrayStoreException.
         // An empty list gives an empty array.
         getView().getPlayer().showPlaylistNames((String[]) list.toArray(new String[0]));
    }

}
