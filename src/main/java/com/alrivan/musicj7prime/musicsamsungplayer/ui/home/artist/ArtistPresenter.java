/*
 * Loads the artist list off the main thread and turns artist menu actions into player calls. Each
 * RxJava subscription goes into the inherited subscriptions. The presenter is registered on
 * EventBus from construction until unsubscribe, so a media-store change reloads the list
 * meanwhile. playNext, addToQueue and addToPlaylist query the artist's songs through
 * CommonPresenter. The results come back through small callback classes into playSongNext,
 * queueSong or addSongsToPlaylist, which forward them to the view's player controller.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.artist;

import rx.Observer;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Artist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.ArtistQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.QuerySongsByArtist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.DataRepository;
import com.alrivan.musicj7prime.musicsamsungplayer.data.service.MusicService;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.BasePresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.CommonPresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class ArtistPresenter extends BasePresenter<ArtistContract.ArtistView> {

    public ArtistPresenter(ArtistContract.ArtistView view) {
        super(view);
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
            Logger.logInfo("ArtistPresenter", "onEventContentMediaChange() called");
            // Held subscriptions are cleared before the fresh load is added, so earlier work is
            // not kept alongside it.
            subscriptions.clear();
            loadArtists();
        }
    }

    public void loadArtists() {
        // Only Artist items are kept and collected into one list, so the view gets a single
        // onNext. The query runs on the io scheduler, and the result is delivered on the main
        // thread because showArtists touches views.
        subscriptions.add(DataRepository.getInstance()
                .read(new ArtistQuery(getView().getContext()))
                .ofType(Artist.class)
                .toList()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                        Logger.logVerbose("ArtistPresenter", "onCompleted: Load all artist");
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Errors are only logged, so the view keeps whatever list it showed
                        // before.
                        Logger.logWarning("ArtistPresenter", "onError: ", error);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The Observer is raw, so the collected list arrives as Object and is cast
                        // back.
                        showArtists((List) o);
                    }

                    public void showArtists(List<Artist> artists) {
                        getView().showArtists(artists);
                    }
                }));
    }

    public void playNext(Artist artist) {
        if (artist != null) {
            // A null artist is ignored; the artist's songs are found by its id and passed to
            // PlaySongCallback.
            subscriptions.add(CommonPresenter.addToNext(
                    new QuerySongsByArtist(getView().getContext(), artist.getId()),
                    PlaySongCallback.create(this)));
        }
    }

    public void addToQueue(Artist artist) {
        if (artist != null) {
            subscriptions.add(CommonPresenter.addToQueue(
                    new QuerySongsByArtist(getView().getContext(), artist.getId()),
                    QueueSongCallback.create(this)));
        }
    }

    public void addToPlaylist(Artist artist) {
        if (artist != null) {
            subscriptions.add(CommonPresenter.addToPlaylist(
                    new QuerySongsByArtist(getView().getContext(), artist.getId()),
                    PlaylistCallback.create(this)));
        }
    }

    void playSongNext(Song song) {
        getView().getPlayerController().playNext(song);
    }

    void queueSong(Song song) {
        getView().getPlayerController().enqueueSong(song);
    }

    void addSongsToPlaylist(List songIds) {
        // toArray into a String[] requires every element of songIds to be a String.
        getView().getPlayerController().showAddToPlaylistDialog((String[]) songIds.toArray(new String[0]));
    }
}
