/*
 * Keeps an in-memory copy of the songs, albums, artists, playlists and genres from DataRepository,
 * and turns search text into a flat list of category headers and matching entries. loadData fills
 * that copy through a five-way zip. It runs again on a SongPresenter.SongsLoadedEvent or a
 * PlaylistCreatedEvent. observeQuery must be subscribed before typing is filtered, and its
 * QueryCallback lets loadData push the saved query back through the same debounced pipeline. Rows
 * can be played, queued or added to a playlist, with non-song rows first expanded into songs.
 * Playlists can be renamed or deleted, and both actions end in a reload.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.search;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

import android.support.v7.widget.SearchView;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Artist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Genres;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.MusicGroup;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.AlbumQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.AlbumSongsQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.ArtistQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.QuerySongsByArtist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.DataRepository;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.DeletePlaylistRequest;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.GenreQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.GenreSongsSource;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.PlaylistQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.PlaylistSongsRequest;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.QuerySource;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.RenamePlaylistRequest;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.SongQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.songlist.SongPresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.playlist.PlaylistPresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.BasePresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.CommonPresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.addplaylist.AddToPlaylistPresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds the five library lists and filters them for each query. observeQuery's filter reads all
 * five lists; a query handled before loadData has stored them shows nothing until loadData
 * filters it again.
 */
public class SearchPresenter extends BasePresenter<SearchContract.View> {
    /**
     * Holds the last text the filter ran on, so a reload can filter it again and put it back into
     * the SearchView. It starts as the empty string, and since every name contains "", a reload
     * before any typing matches every name.
     */
    private String query = "";
    /**
     * The five lists are written together by storeLoadedLists and cleared together by
     * onEventCachedAlbumArt. So whenever songs is non-null the other four are too, and the
     * filter's null check on songs relies on that.
     */
    private List<Song> songs;
    private List<Album> albums;
    private List<Artist> artists;
    private List<Playlist> playlists;
    private List<Genres> genres;

    /**
     * Set when observeQuery's Observable is subscribed, and feeds a query into that stream. While
     * it is null, a finished reload only writes the query into the SearchView.
     */
    private QueryCallback queryCallback;

    public SearchPresenter(SearchContract.View view) {
        super(view);

        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters after the base cleanup, so no further event starts a reload.
     */
    @Override
    public void unsubscribe() {
        super.unsubscribe();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventCachedAlbumArt(SongPresenter.SongsLoadedEvent event) {
        if (event != null) {
            Logger.logInfo("SearchPresenter", "onEventCachedAlbumArt() called");
            songs = null;
            albums = null;
            artists = null;
            playlists = null;
            genres = null;
            loadData();
        }
    }

    /**
     * Reloads without clearing, so the current lists stay searchable until the new ones replace
     * them.
     */
    @Subscribe
    public void onEventPlaylistCreated(AddToPlaylistPresenter.PlaylistCreatedEvent event) {
        if (event != null) {
            Logger.logDebug("SearchPresenter", "onEventPlaylistCreated() called");

            loadData();
        }
    }

    /**
     * Each of the five reads is collected with toList on an io thread and delivered on the main
     * thread, and zip feeds the results to ResultsCombiner. zip emits once, after the slowest list
     * completes. If any read fails, zip reports the error, storeLoadedLists is not called, and the
     * stored lists stay as they were.
     */
    public void loadData() {
        // When the repository is not loaded, no read is scheduled and the lists keep their current
        // value, which may be null.
        if (DataRepository.getInstance().isLoaded()) {
            subscriptions.add(Observable
                    .zip(DataRepository.getInstance().read(new SongQuery(getView().getContext()))
                                    .cast(Song.class)
                                    .toList()
                                    .subscribeOn(rx.schedulers.Schedulers.io())
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()),
                            DataRepository.getInstance().read(new AlbumQuery(getView().getContext()))
                                    .cast(Album.class)
                                    .toList()
                                    .subscribeOn(rx.schedulers.Schedulers.io())
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()),
                            DataRepository.getInstance().read(new ArtistQuery(getView().getContext()))
                                    .cast(Artist.class)
                                    .toList()
                                    .subscribeOn(rx.schedulers.Schedulers.io())
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()),
                            DataRepository.getInstance().read(new PlaylistQuery(getView().getContext()))
                                    .cast(Playlist.class)
                                    .toList()
                                    .subscribeOn(rx.schedulers.Schedulers.io())
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()),
                            DataRepository.getInstance().read(new GenreQuery(getView().getContext()))
                                    .cast(Genres.class)
                                    .toList()
                                    .subscribeOn(rx.schedulers.Schedulers.io())
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()),
                            ResultsCombiner.create(this))
                            .subscribe(new Observer() {
                                // The raw Observer receives the Boolean returned by
                                // storeLoadedLists.
                                @Override
                                public void onNext(Object o) {
                                    onDataLoaded((Boolean) o);
                                }

                                @Override
                                public void onCompleted() {
                                }

                                // Runs on the main thread once the lists are stored. It re-runs
                                // the saved query through observeQuery's stream so the results use
                                // the new lists, then writes that query into the SearchView
                                // without submitting it.
                                public void onDataLoaded(Boolean successful) {
                                    if (successful) {
                                        Logger.logInfo("SearchPresenter", "onNext: load data completed");
                                        if (queryCallback != null) {
                                            queryCallback.onQuery(query);
                                        }
                                        getView().getSearchView().setQuery(query, false);
                                    }
                                }

                                // A failed load is only logged. The view gets no message, and the
                                // results stay as they were.
                                @Override
                                public void onError(Throwable e) {
                                    Logger.logWarning("SearchPresenter", "onError: load data failed", e);
                                }
                            })
            );
        }
    }

    /**
     * Runs as the zip function's body, on the main thread, because every source uses observeOn
     * main. It always returns true; the Boolean exists only so zip has a value to emit.
     */
    final Boolean storeLoadedLists(List<Song> songs, List<Album> albums, List<Artist> artists,
                                   List<Playlist> playlists, List<Genres> genres) {
        this.songs = songs;
        this.albums = albums;
        this.artists = artists;
        this.playlists = playlists;
        this.genres = genres;
        return true;
    }


    /**
     * Builds the search pipeline: text from the SearchView listener or from queryCallback is
     * debounced by 200 ms, filtered into grouped rows and shown on the main thread. Each call
     * makes new result lists and headers and replaces both queryCallback and the SearchView's
     * listener, so only the newest pipeline receives text.
     */
    public void observeQuery() {
        // These five lists are cleared and refilled for each query rather than recreated. The
        // header groups below hold them as their items, so after filtering a header's items are
        // that query's matches.
        final List<MusicGroup> songsResult = new ArrayList<>();
        final List<MusicGroup> albumsResult = new ArrayList<>();
        final List<MusicGroup> artistsResult = new ArrayList<>();
        final List<MusicGroup> playlistsResult = new ArrayList<>();
        final List<MusicGroup> genresResult = new ArrayList<>();

        // Makes one header per category for each observeQuery call, built with true and its entry
        // list; matches are built with false and one item. The type numbers 1 to 5 (songs, albums,
        // artists, playlists, genres) are the same ones playItem, queueItem and createDataSource
        // branch on.
        final MusicGroup songsGroup= new MusicGroup(true, 1, null, songsResult);
        final MusicGroup albumsGroup = new MusicGroup(true, 2, null, albumsResult);
        final MusicGroup artistsGroup = new MusicGroup(true, 3, null, artistsResult);
        final MusicGroup playlistsGroup = new MusicGroup(true, 4, null, playlistsResult);
        final MusicGroup genresGroup = new MusicGroup(true, 5, null, genresResult);

        // The OnSubscribe runs at subscription and wires two inputs into one emitter: the callback
        // used by loadData and the SearchView's text listener. Repeated text is not removed, so
        // submitting the text already typed filters it again.
        subscriptions.add(Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(final Subscriber<? super String> emitter) {
                        queryCallback = new QueryCallback() {
                            @Override
                            public void onQuery(String query) {
                                emitter.onNext(query);
                            }
                        };
                        // Each text change and each submit is emitted. Returning false from both
                        // leaves the SearchView to do its default handling.
                        getView().getSearchView().setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String query) {
                                emitter.onNext(query);
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String newText) {
                                emitter.onNext(newText);
                                return false;
                            }
                        });
                    }
                })
                        .debounce(200, TimeUnit.MILLISECONDS)
                        .map(new rx.functions.Func1<String, List<MusicGroup>>() {
                            // Runs after the 200 ms debounce, so typing "abc" quickly is filtered
                            // once, for "abc", after 200 ms pass with no new text. Matching is a
                            // case-insensitive substring test on getName, run per category in the
                            // order songs, albums, artists, playlists, genres.
                            @Override
                            public List<MusicGroup> call(String s) {
                                // Stored before the null check, so a reload re-runs the text last
                                // seen even if the lists were not yet loaded when it was typed.
                                query = s;

                                // Clearing first keeps a previous query's matches from carrying
                                // over. The headers see the cleared lists at once because they
                                // share them.
                                songsResult.clear();
                                albumsResult.clear();
                                artistsResult.clear();
                                playlistsResult.clear();
                                genresResult.clear();
                                // Until loadData has stored the lists there is nothing to match;
                                // loadData filters this query again once they are in.
                                if (songs == null) return new ArrayList<>();

                                // Both sides are lowercased with the default locale. Query "BEAT"
                                // becomes "beat" and matches a song named "The Beatles Medley"; an
                                // empty query matches every song.
                                for (Song song : songs) {
                                    if (song.getName().toLowerCase().contains(s.toLowerCase())) {
                                        songsResult.add(new MusicGroup(false, 1, song, null));
                                    }
                                }

                                // albums, artists, playlists and genres need no null check of
                                // their own because they are set and cleared together with songs.
                                for (Album album : albums) {
                                    if (album.getName().toLowerCase().contains(s.toLowerCase())) {
                                        albumsResult.add(new MusicGroup(false, 2, album, null));
                                    }
                                }

                                for (Artist artist : artists) {
                                    if (artist.getName().toLowerCase().contains(s.toLowerCase())) {
                                        artistsResult.add(new MusicGroup(false, 3, artist, null));
                                    }
                                }

                                for (Playlist playlist : playlists) {
                                    if (playlist.getName().toLowerCase().contains(s.toLowerCase())) {
                                        playlistsResult.add(new MusicGroup(false, 4, playlist, null));
                                    }
                                }

                                for (Genres genre : genres) {
                                    if (genre.getName().toLowerCase().contains(s.toLowerCase())) {
                                        genresResult.add(new MusicGroup(false, 5, genre, null));
                                    }
                                }

                                // Flattens the categories into one list. A header is added only if
                                // its category has matches, and its matches follow only when
                                // isVisible is true. Example: two song matches, no album matches
                                // and one artist match, with both headers visible, give five rows:
                                // songs header, song, song, artists header, artist. With the songs
                                // header not visible, the result is three rows.
                                List<MusicGroup> group = new ArrayList<>();

                                if (!songsGroup.getItems().isEmpty()) {
                                    group.add(songsGroup);

                                    if (songsGroup.isVisible()) {
                                        group.addAll(songsGroup.getItems());
                                    }
                                }

                                if (!albumsGroup.getItems().isEmpty()) {
                                    group.add(albumsGroup);

                                    if (albumsGroup.isVisible()) {
                                        group.addAll(albumsGroup.getItems());
                                    }
                                }

                                if (!artistsGroup.getItems().isEmpty()) {
                                    group.add(artistsGroup);

                                    if (artistsGroup.isVisible()) {
                                        group.addAll(artistsGroup.getItems());
                                    }
                                }

                                if (!playlistsGroup.getItems().isEmpty()) {
                                    group.add(playlistsGroup);

                                    if (playlistsGroup.isVisible()) {
                                        group.addAll(playlistsGroup.getItems());
                                    }
                                }

                                if (!genresGroup.getItems().isEmpty()) {
                                    group.add(genresGroup);

                                    if (genresGroup.isVisible()) {
                                        group.addAll(genresGroup.getItems());
                                    }
                                }

                                return group;
                            }
                        })
                        .subscribeOn(rx.schedulers.Schedulers.computation())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            // Receives the grouped rows on the main thread. The outer list is new
                            // for each query, but the header objects inside it are shared across
                            // queries.
                            @Override
                            public void onNext(Object o) {
                                onDataLoaded((List) o);
                            }

                            @Override
                            public void onCompleted() {
                            }

                            public void onDataLoaded(List<MusicGroup> groups) {
                                getView().showResults(groups);
                            }

                            // Under Rx rules an error ends this subscription, so later text is not
                            // filtered until observeQuery subscribes a new pipeline.
                            @Override
                            public void onError(Throwable e) {
                                Logger.logWarning("SearchPresenter", "onError: filter failed", e);
                            }
                        })
        );
    }

    /**
     * Non-song items become a song query through createDataSource and go to
     * CommonPresenter.addToNext, whose SongPlayCallback routes songs to playSong. A type with no
     * source does nothing.
     */
    public void playItem(MusicGroup item) {
        // determine if we need to load songs from a data source
        if (item.getType() == 1) {
            // song was already populated
            getView().getPlaybackController().playNext((Song) item.getMusic());
        } else {
            // load songs from source and play them
            final QuerySource source = createDataSource(item);
            if (source != null) {
                subscriptions.add(CommonPresenter.addToNext(source, SongPlayCallback.create(this)));
            }
        }
    }

    /**
     * Reached through SongPlayCallback, which is why it is package-private rather than private.
     */
    void playSong(Song song) {
        getView().getPlaybackController().playNext(song);
    }

    /**
     * Splits like playItem, but feeds the queue: type 1 goes straight to queueSong, and other
     * types go through CommonPresenter.addToQueue and SongQueueCallback. Types with no source are
     * ignored.
     */
    public void queueItem(MusicGroup item) {
        if (item.getType() == 1) {
            // song was already populated
            queueSong((Song) item.getMusic());
        } else {
            // load songs from source, add to queue
            final QuerySource source = createDataSource(item);
            if (source != null) {
                subscriptions.add(CommonPresenter.addToQueue(source, SongQueueCallback.create(this)));
            }
        }
    }

    void queueSong(Song song) {
        getView().getPlaybackController().enqueueSong(song);
    }

    /**
     * A single song needs no query, so its id is wrapped in a one-element array for the
     * add-to-playlist dialog. Other types collect their song ids through
     * CommonPresenter.addToPlaylist and arrive at addSongsToPlaylist; types with no source are
     * ignored.
     */
    public void addItemToPlaylist(MusicGroup item) {
        if (item.getType() == 1) {
            getView().getPlaybackController().showAddToPlaylistDialog(new String [] { item.getMusic().getId() });
        } else {
            final QuerySource source = createDataSource(item);
            if (source != null) {
                subscriptions.add(CommonPresenter.addToPlaylist(source, SongsPlaylistCallback.create(this)));
            }
        }
    }

    /**
     * Copies the ids into a String array. An empty list would still open the dialog, with an empty
     * array.
     */
    void addSongsToPlaylist(List<String> songIds) {
        getView().getPlaybackController().showAddToPlaylistDialog(songIds.toArray(new String[0]));
    }

    /**
     * The name comes before the playlist, and a null playlist is ignored without feedback. The
     * request goes through readLocalAndCache on an io thread, and only its completion or error
     * matters.
     */
    public void renamePlaylist(String name, Playlist playlist) {
        if (playlist != null) {
            subscriptions.add(DataRepository.getInstance().readLocalAndCache(new RenamePlaylistRequest(getView().getContext(), name, playlist))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        // After success the dialog is closed and the lists reloaded, so the new
                        // name becomes searchable. On error the dialog stays open and only a log
                        // line is written.
                        @Override
                        public void onCompleted() {
                            getView().dismissDialog();
                            loadData();
                        }

                        @Override
                        public void onNext(Object o) {
                            // nothing
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.logWarning("SearchPresenter", "rename.onError: ", e);
                        }
                    }));
        }
    }

    /**
     * playlist is final because the completion handler reads its name after the request finishes.
     * A null playlist is ignored.
     */
    public void deletePlaylist(final Playlist playlist) {
        if (playlist != null) {
            subscriptions.add(DataRepository.getInstance().readLocalAndCache(new DeletePlaylistRequest(getView().getContext(), playlist))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {
                            // The message is the playlist's name alone. The reload then makes
                            // later queries search lists read after the deletion.
                            getView().showMessage(playlist.getName());
                            loadData();
                        }

                        @Override
                        public void onNext(Object o) {
                            // nothing
                        }

                        // On failure the error is logged and reported with
                        // PlaylistPresenter.FAIL_TO_DELETE. No reload happens, so the stored lists
                        // keep the playlist.
                        @Override
                        public void onError(Throwable e) {
                            Logger.logWarning("SearchPresenter", "delete.onError: ", e);
                            getView().showMessage(PlaylistPresenter.FAIL_TO_DELETE);
                        }
                    }));
        }
    }

    /**
     * Maps a non-song group to a song query keyed by the item's getId: 2 album, 3 artist, 4
     * playlist, 5 genre. Type 1, or any other value, falls through to null, which each caller
     * checks before subscribing.
     */
    private QuerySource createDataSource(MusicGroup group) {
        QuerySource<Song> source = null;
        switch (group.getType()) {
            case 2:
                source = new AlbumSongsQuery(getView().getContext(), group.getMusic().getId());
                break;
            case 3:
                source = new QuerySongsByArtist(getView().getContext(), group.getMusic().getId());
                break;
            case 4:
                source = new PlaylistSongsRequest(getView().getContext(), group.getMusic().getId());
                break;
            case 5:
                source = new GenreSongsSource(getView().getContext(), group.getMusic().getId());
                break;
        }
        return source;
    }

    public String getQuery() {
        return query;
    }

    /**
     * Only stores the text. Nothing is filtered until a loadData finishes and pushes it through
     * queryCallback, or the user types.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Lets loadData, which holds no reference to the emitter, feed a query into the stream built
     * by observeQuery.
     */
    private interface QueryCallback {
        void onQuery(String query);
    }
}
