/*
 * Loads all genres from DataRepository off the main thread, hands the list to the view, and turns
 * the adapter's menu actions into player calls. The constructor registers with EventBus and
 * unsubscribe unregisters, so every instance must be unsubscribed; between the two, a media store
 * change triggers a fresh load. Menu actions read the genre's songs through GenreSongsSource and
 * CommonPresenter, then pass each song, or the song id list, to the player controller obtained
 * from the view. Every load and lookup is added to subscriptions.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.genres;

import rx.Observer;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Genres;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.DataRepository;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.GenreQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.GenreSongsSource;
import com.alrivan.musicj7prime.musicsamsungplayer.data.service.MusicService;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.BasePresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.CommonPresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class GenresPresenter extends BasePresenter<GenresContract.View> {


    public GenresPresenter(GenresContract.View view) {
        super(view);
        // This registration pairs with the unregister in unsubscribe; without that call the bus
        // keeps delivering media events to this instance.
        EventBus.getDefault().register(GenresPresenter.this);
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        EventBus.getDefault().unregister(GenresPresenter.this);
    }

    @Subscribe
    public void onEventContentMediaChange(MusicService.MediaStoreChangedEvent event) {
        if (event != null) {
            Logger.logDebug("GenresPresenter", "onEventContentMediaChange() called");
            // Media content changed: drop running work and load the list again
            subscriptions.clear();
            loadGenres();
        }
    }

    public void loadGenres() {
        // toList gathers every emitted Genres into one list, so onNext runs once with the full
        // list after the query completes, possibly an empty list. The query runs on the io
        // scheduler and the result arrives on the main thread.
        subscriptions.add(
                DataRepository.getInstance()
                        .read(new GenreQuery(getView().getContext())).cast(Genres.class).toList()
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onNext(Object o) {
                                getView().showGenres((List<Genres>) o);
                            }

                            @Override
                            public void onCompleted() {
                                Logger.logInfo("GenresPresenter", "onCompleted: Load all genres");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors are only logged, including a cast failure from an item
                                // that is not a Genres; the view keeps whatever it showed before.
                                Logger.logError("GenresPresenter", "loadData.onError: ", e);
                            }
                        })
        );
    }

    public void playGenre(Genres genres) {
        if (genres != null) {
            // A null genre does nothing; otherwise the returned subscription is kept in
            // subscriptions alongside the load, so clearing them also covers this lookup.
            subscriptions.add(CommonPresenter.addToNext(
                    new GenreSongsSource(getView().getContext(), genres.getId()),
                    new CommonPresenter.SongCallback() {
                        @Override
                        public void onSong(Song song) {
                            // Each song loaded from the genre's source is passed to playSong in
                            // turn.
                            playSong(song);
                        }
                    }));
        }
    }

    private void playSong(Song song) {
        // playNext is called once per song, in the order the source delivers them.
        getView().getPlayerController().playNext(song);
    }

    public void queueGenre(Genres genres) {
        if (genres != null) {
            subscriptions.add(CommonPresenter.addToQueue(
                    new GenreSongsSource(getView().getContext(), genres.getId()),
                    new CommonPresenter.SongCallback() {
                        @Override
                        public void onSong(Song song) {
                            queueSong(song);
                        }
                    }));
        }
    }

    private void queueSong(Song song) {
        getView().getPlayerController().enqueueSong(song);
    }

    public void addGenreToPlaylist(Genres genres) {
        if (genres != null) {
            subscriptions.add(CommonPresenter.addToPlaylist(
                    new GenreSongsSource(getView().getContext(), genres.getId()),
                    new CommonPresenter.SongIdsCallback() {
                        @Override
                        public void onSongIds(List songIds) {
                            addSongsToPlaylist(songIds);
                        }
                    }));
        }
    }

    private void addSongsToPlaylist(List songIds) {
        // The id list must hold only Strings for the array copy to succeed; an empty list opens
        // the dialog with an empty array.
        getView().getPlayerController().showAddToPlaylistDialog((String[]) songIds.toArray(new String[0]));
    }
}
