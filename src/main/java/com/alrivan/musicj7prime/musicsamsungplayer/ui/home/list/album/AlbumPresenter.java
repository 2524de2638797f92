/*
 * Fetches albums for the view and turns album menu actions into player calls. loadAlbums runs an
 * AlbumQuery off the main thread and delivers one list of albums to the view. AlbumsLoadedEvent
 * posts on the EventBus also reach the view, through onEventAlbumLoaded. The three album actions
 * query the album's songs by id through CommonPresenter, and small callbacks route the results
 * back to the view's player controller. Query subscriptions are kept in subscriptions, and the
 * EventBus registration lasts until unsubscribe.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.album;

import rx.Observer;

import com.alrivan.musicj7prime.musicsamsungplayer.data.query.AlbumQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.AlbumSongsQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.DataRepository;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.BasePresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.CommonPresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class AlbumPresenter extends BasePresenter<AlbumListContract.View> {
    public AlbumPresenter(AlbumListContract.View view) {
        super(view);
        // Registration starts here, so every instance must reach unsubscribe to leave the
        // EventBus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        EventBus.getDefault().unregister(this);
    }

    public static class AlbumsLoadedEvent {
        public final List<Album> albums;

        public AlbumsLoadedEvent(List<Album> albums) {
            this.albums = albums;
        }
    }

    @Subscribe
    public void onEventAlbumLoaded(AlbumsLoadedEvent event) {
        if (event != null) {
            getView().showAlbums(event.albums);
        }
    }

    public void loadAlbums() {
        // When the repository is not loaded yet, this call does nothing.
        if (DataRepository.getInstance().isLoaded()) {
            // The query runs on the io scheduler. Each item is cast to Album and toList collects
            // them into one list, which arrives on the main thread, so onNext runs once per
            // successful load.
            subscriptions.add(DataRepository.getInstance().read(new AlbumQuery(getView().getContext())).cast(Album.class).toList()
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are only logged, and the view keeps what it already showed.
                            Logger.logWarning("AlbumPresenter", "loadData: onError: ", e);
                        }

                        @Override
                        public void onNext(Object o) {
                            showAlbums((List<Album>) o);
                        }

                        public void showAlbums(List<Album> albums) {
                            getView().showAlbums(albums);
                        }
                    }));
        }
    }

    /**
     * A null album does nothing. Otherwise the album's songs are queried by id, and the callback
     * hands loaded songs to playSong.
     */
    public void playNext(Album album) {
        if (album != null) {
            subscriptions.add(
                    CommonPresenter.addToNext(
                            new AlbumSongsQuery(getView().getContext(), album.getId()),
                            PlaySongCallback.create(this)));
        }
    }

    /**
     * Called from PlaySongCallback with each song it receives.
     */
    void playSong(Song song) {
        getView().getPlayerController().playNext(song);
    }

    public void addToQueue(final Album album) {
        if (album != null) {
            subscriptions.add(
                    CommonPresenter.addToQueue(
                            new AlbumSongsQuery(getView().getContext(), album.getId()),
                            QueueSongCallback.create(this)));
        }
    }

    /**
     * Called from QueueSongCallback with each song it receives.
     */
    void queueSong(Song song) {
        getView().getPlayerController().enqueueSong(song);
    }

    public void addToPlaylist(final Album album) {
        if (album != null) {
            subscriptions.add(
                    CommonPresenter.addToPlaylist(
                            new AlbumSongsQuery(getView().getContext(), album.getId()),
                            PlaylistCallback.create(this)));
        }
    }

    /**
     * Receives song ids from PlaylistCallback. Every element must be a String, since the typed
     * toArray throws ArrayStoreException otherwise.
     */
    void addSongsToPlaylist(List list) {
        getView().getPlayerController().showAddToPlaylistDialog((String[]) list.toArray(new String[0]));
    }
}
