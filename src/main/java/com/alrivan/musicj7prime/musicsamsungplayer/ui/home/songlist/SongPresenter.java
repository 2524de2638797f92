/*
 * Loads songs for one list screen and forwards row and menu actions to the player controller.
 * loadSongs has two paths. Once DataRepository reports loaded, it reads the query chosen by
 * createLoader. Before that, only loader type 0 runs a full load: it reads albums, then every song
 * with its album art, caches them and marks the repository loaded. Other types wait for the
 * SongsLoadedEvent that ends the full load and reload then. EventBus registration starts in the
 * constructor and ends in unsubscribe, so each presenter must be unsubscribed when it is replaced
 * or destroyed.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.songlist;

import rx.Observer;
import rx.Subscriber;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Artist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Genres;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Music;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.AlbumQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.AlbumSongsQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.QuerySongsByArtist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.DataRepository;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.GenreSongsSource;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.PlaylistSongsRequest;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.RemovePlaylistMemberTask;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.QuerySource;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.SongQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.data.service.MusicService;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.album.AlbumPresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.BasePresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.CommonPresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.addplaylist.AddToPlaylistPresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class SongPresenter extends BasePresenter<SongListContract.View> {
    /**
     * The type and argument of the last loadSongs call, kept so the event handlers can rerun the
     * same query; the type is 0 until the first call.
     */
    private int loaderType;
    private String loaderArgument;

    public SongPresenter(SongListContract.View view) {
        super(view);
        // Registered in the constructor so the @Subscribe handlers below receive events as soon as
        // the presenter exists; unsubscribe unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        EventBus.getDefault().unregister(this);
    }

    public void loadSongs(final int loaderType, String loaderArgument) {
        this.loaderType = loaderType;
        this.loaderArgument = loaderArgument;
        // When the repository is not loaded and loaderType is not 0, neither branch runs, and the
        // list stays empty until onEventCachedAlbumArt reloads it.
        if (DataRepository.getInstance().isLoaded()) {
            // Tải song theo loader
            subscriptions.add(DataRepository.getInstance().read(createLoader(loaderType, loaderArgument))
                    .cast(Song.class)
                    .toList()
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer() {
                        @Override
                        public void onError(Throwable t) {
                            // Errors are only logged, so the view keeps whatever list it showed
                            // before.
                            Logger.logWarning("SongPresenter", "loadData.onError: ", t);
                        }

                        @Override
                        public void onNext(Object o) {
                            // toList gathers the whole result, so onNext runs once with every
                            // song. The read runs on the io scheduler and the list is delivered on
                            // the main thread, so the view calls happen on the UI thread.
                            onSongsLoaded((List<Song>) o);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        public void onSongsLoaded(List<Song> data) {
                            Logger.logInfo("SongPresenter",
                                    "loadData.onNext: loader ID=" + loaderType);
                            // Rows are shown first, then the same list goes to restorePlayer.
                            getView().showSongs(data);
                            getView().restorePlayer(data);
                        }
                    }));
        } else if (loaderType == 0) {
            // Nap tat ca song
            subscriptions.add(DataRepository.getInstance().read(new AlbumQuery(getView().getContext()))
                    .cast(Album.class).toList()
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                        @Override
                        public void onError(Throwable t) {
                        }

                        @Override
                        public void onNext(Object o) {
                            // Albums reach other screens through AlbumPresenter.AlbumsLoadedEvent
                            // before any song is read.
                            onAlbumsLoaded((List<Album>) o);
                        }

                        // The song read is chained from onCompleted, so it starts only after the
                        // album query has delivered all albums. It is added to the same
                        // subscriptions, so unsubscribe stops it too.
                        @Override
                        public void onCompleted() {
                            //load xong album-> tien hanh caching art
                            SongPresenter.this.subscriptions.add(DataRepository.getInstance()
                                    .read(new SongQuery(SongPresenter.this.getView().getContext()))
                                    .cast(Song.class).map(new rx.functions.Func1<Song, Song>() {
                                        @Override
                                        public Song call(Song song) {
                                            // The song's album art is its album's cover path.
                                            // SongAdapter passes that path to Glide when binding
                                            // the row's album art.
                                            Album al = DataRepository.getInstance()
                                                    .getAlbums().get(song.getAlbumId());
                                            song.setAlbumArt(al.getCoverPath());
                                            // The map step runs on the io scheduler, so each
                                            // song's album lookup and caching happen off the main
                                            // thread before the list is built.
                                            DataRepository.getInstance().cache(song);
                                            return song;
                                        }
                                    }).toList()
                                    .subscribeOn(rx.schedulers.Schedulers.io())
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber() {
                                        @Override
                                        public void onNext(Object o) {
                                            onSongsLoaded((List<Song>) o);
                                        }

                                        @Override
                                        public void onCompleted() {
                                            Logger.logVerbose("SongPresenter",
                                                    "onCompleted: Load all song and cached album art");
                                            // The repository is marked loaded before the event is
                                            // posted, so SongsLoadedEvent handlers that call
                                            // loadSongs take the repository branch instead of
                                            // waiting again.
                                            DataRepository.getInstance().setLoaded(true);
                                            // khi hoan thanh tat ca cac song
                                            // thong bao da tai xong
                                            EventBus.getDefault().post(new SongPresenter.SongsLoadedEvent());
                                        }

                                        @Override
                                        public void onError(Throwable t) {
                                            Logger.logWarning("SongPresenter",
                                                    "loadData.onError: ", t);
                                        }

                                        /**
                                         * Xu ly load len Adapter va Playlist
                                         * @param data data
                                         */
                                        public void onSongsLoaded(List<Song> data) {
                                            // As on the loaded path, the rows are shown first and
                                            // the same list is then handed to restorePlayer.
                                            getView().showSongs(data);
                                            getView().restorePlayer(data);
                                        }
                                    }));
                        }

                        public void onAlbumsLoaded(List<Album> data) {
                            // gui danh sach album
                            EventBus.getDefault().post(new AlbumPresenter.AlbumsLoadedEvent(data));
                        }
                    }));
        }
    }
    /**
     * Lua chon dang load Song
     * @param type Loai load
     * @param argument Argument
     * @return Loader
     */
    private QuerySource createLoader(int type, String argument) {
        // Type mapping: 1 album, 2 artist, 3 playlist, 4 genre. Any other value, 0 included, loads
        // all songs and ignores the argument. For example, type 2 with an artist id gives an
        // QuerySongsByArtist for that id.
        QuerySource<Song> loader;
        switch (type) {
            case 1:
                loader = new AlbumSongsQuery(getView().getContext(), argument);
                break;
            case 2:
                loader = new QuerySongsByArtist(getView().getContext(), argument);
                break;
            case 3:
                loader = new PlaylistSongsRequest(getView().getContext(), argument);
                break;
            case 4:
                loader = new GenreSongsSource(getView().getContext(), argument);
                break;
            default:
                loader = new SongQuery(getView().getContext());
        }
        return loader;
    }

    /**
     * Play bai hat
     * @param s Song
     */
    public void playSong(Song s) {
        // Backs both the play_next menu item and play-all; the controller's playNext decides where
        // the song is placed.
        getView().getPlayerController().playNext(s);
    }

    /**
     * them bai hat vao hien tai
     * @param s Song
     */
    public void addSongToQueue(Song s) {
        getView().getPlayerController().enqueueSong(s);
    }

    /**
     * mo dialog add
     * @param s Song
     */
    public void addSongToPlaylist(Song s) {
        // A single song is passed as a one-element id array, the same form addSongsToPlaylist
        // builds from a list.
        getView().getPlayerController().showAddToPlaylistDialog(new String[] { s.getId() });
    }

    /**
     * play tat ca bai hat
     * @param songs songs
     * @param selection selection
     */
    public void playSongs(List<Song> songs, int selection) {
        // selection is the index in songs where playback starts, taken from the tapped row.
        getView().getPlayerController().playSongs(songs, selection);
    }

    /**
     * chay query voi bai hat roi an dialog
     * @param s Song
     * @param playlistId the playlist
     */
    public void removeFromPlaylist(Song s, String playlistId) {
        // A null song does nothing. The removal uses the song's member id rather than its song id,
        // together with the playlist id. DismissCallback closes the dialog only after the task
        // completes.
        if (s != null) {
            DataRepository.getInstance()
                    .readLocalAndCache(new RemovePlaylistMemberTask(getView().getContext(), s.getMemberId(), playlistId))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnCompleted(DismissCallback.create(this))
                    .subscribe();
        }
    }

    /**
     * an dialog
     */
    final void dismissDialog() {
        getView().dismissDialog();
    }

    /**
     * play tat ca bai hat cua data
     * @param data mData
     */
    public void playAll(Music data) {
        // createMusicLoader returns null for a null Music or an unmapped type, and then nothing is
        // played; queueAll and addAllToPlaylist behave the same way.
        QuerySource<Song> loader = createMusicLoader(data);
        if (loader != null) {
            subscriptions.add(
                    CommonPresenter.addToNext(loader, PlayNowCallback.create(this)));
        }
    }

    /**
     * cho bai hat vao playlist
     * @param data mData
     */
    public void queueAll(Music data) {
        QuerySource<Song> loader = createMusicLoader(data);
        if (loader != null) {
            // RemoveCallback sends each delivered song to addSongToQueue.
            subscriptions.add(
                    CommonPresenter.addToQueue(loader, RemoveCallback.create(this)));
        }
    }

    /**
     * Mo Dialog
     * @param data data
     */
    public void addAllToPlaylist(Music data) {
        QuerySource<Song> loader = createMusicLoader(data);
        if (loader != null) {
            subscriptions.add(
                    CommonPresenter.addToPlaylist(loader, HomeListCallback.create(this)));
        }
    }

    /**
     * dua ds add vao playlist
     * @param ids ids
     */
    void addSongsToPlaylist(List<String> ids) {
        // Converts the ids to the array form that showAddToPlaylistDialog takes; an empty list
        // gives an empty array.
        getView().getPlayerController().showAddToPlaylistDialog(ids.toArray(new String[0]));
    }

    /**
     * tai nhung Song
     * @param mData Music
     * @return QuerySource<Song>
     */
    private QuerySource<Song> createMusicLoader(Music mData) {
        // Maps by runtime type using the Music's id: Album, Artist, Playlist and Genres select the
        // same queries as loader types 1 to 4 in createLoader. Anything else, null included,
        // leaves loader null.
        QuerySource<Song> loader = null;
        if (mData instanceof Album) {
            loader = new AlbumSongsQuery(getView().getContext(), mData.getId());
        } else if (mData instanceof Artist) {
            loader = new QuerySongsByArtist(getView().getContext(), mData.getId());
        } else if (mData instanceof Playlist) {
            loader = new PlaylistSongsRequest(getView().getContext(), mData.getId());
        } else if (mData instanceof Genres) {
            loader = new GenreSongsSource(getView().getContext(), mData.getId());
        }
        return loader;
    }

    @Subscribe
    public void onEventContentMediaChange(
            MusicService.MediaStoreChangedEvent event) {
        if (event != null) {
            Logger.logInfo("SongPresenter",
                    "onEventContentMediaChange() called");
            // The subscriptions are cleared before the same query is rerun, so loads started
            // before the media change are stopped first.
            subscriptions.clear();
            loadSongs(loaderType, loaderArgument);
        }
    }

    @Subscribe
    public void onEventAddedSongToPlaylist(AddToPlaylistPresenter.PlaylistAddedEvent event) {
        // Only playlist lists (type 3) reload after a song is added to a playlist; other lists
        // keep their contents.
        if (event != null && loaderType == 3) {
            Logger.logDebug("SongPresenter",
                    "onEventAddedSongToPlaylist() called");
            loadSongs(loaderType, loaderArgument);
        }
    }

    @Subscribe
    public void onEventCachedAlbumArt(SongPresenter.SongsLoadedEvent event) {
        // Type 0 is skipped because a type-0 loadSongs runs the full load itself and shows its
        // result within that chain. Every other type now reads its own query from the loaded
        // repository.
        if (event != null && loaderType != 0) {
            Logger.logDebug("SongPresenter", "onEventCachedAlbumArt() called");
            loadSongs(loaderType, loaderArgument);
        }
    }

    /**
     * Carries no data; it is posted once the full load has cached every song and set the
     * repository loaded.
     */
    public static class SongsLoadedEvent { }
}
