/*
 * Connects PlayerActivity to MusicService. connect starts and binds the service, and
 * serviceConnection then stores it, installs playbackListener and sets bound. Nearly all playback,
 * queue and sleep-timer calls check bound first and do nothing, or return null or 0, until then.
 * Playback changes reach the view through showSong and reach other code as PlaybackEvents on the
 * default EventBus. The presenter joins that bus in its constructor and leaves it in unsubscribe.
 * Longer work, such as restoring the saved queue or finding an album or artist, runs as Rx streams
 * on background schedulers, delivers results on the main thread, and is tracked in subscriptions.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import rx.Observer;
import rx.Subscriber;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Artist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.AlbumQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.ArtistQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.DataRepository;
import com.alrivan.musicj7prime.musicsamsungplayer.data.service.MusicService;
import com.alrivan.musicj7prime.musicsamsungplayer.data.service.PlaybackListener;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;
import com.alrivan.musicj7prime.musicsamsungplayer.util.MusicUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class PlayerPresenter extends BasePresenter<PlayerActivity> {

    /**
     * Set in onServiceConnected; read only while bound is true.
     */
    private MusicService musicService;
    /**
     * True from onServiceConnected until disconnect or onServiceDisconnected; guards most calls
     * into musicService.
     */
    private boolean bound;
    /**
     * Each playback state change redraws the view if one is attached and posts a PlaybackEvent.
     * Only onPlaying posts true.
     */
    private PlaybackListener playbackListener = new PlaybackListener() {
        @Override
        public void onPrepared() {

        }

        @Override
        public void onPreparing() {

        }

        @Override
        public void onIdle() {

        }

        @Override
        public void onPlaying() {
            if (getView() != null) {
                getView().showSong(getCurrentSong());
            }
            EventBus.getDefault().post(new PlaybackEvent(true));
        }

        @Override
        public void onPaused() {
            if (getView() != null) {
                getView().showSong(getCurrentSong());
            }
            EventBus.getDefault().post(new PlaybackEvent(false));
        }

        @Override
        public void onStopped() {
            if (getView() != null) {
                getView().showSong(getCurrentSong());
            }
            EventBus.getDefault().post(new PlaybackEvent(false));
        }

        @Override
        public void onCompleted() {
            if (getView() != null) {
                getView().showSong(getCurrentSong());
            }
            EventBus.getDefault().post(new PlaybackEvent(false));
        }

        @Override
        public void onError() {
            if (getView() != null) {
                getView().showSong(getCurrentSong());
            }
            EventBus.getDefault().post(new PlaybackEvent(false));
        }
    };

    public PlayerPresenter(PlayerActivity view) {
        super(view);
        // EventBus holds this presenter, and delivers sleep-timer events to it, until unsubscribe
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        EventBus.getDefault().unregister(this);
    }

    public void connect() {
        // Starting before binding keeps the service running after unbind, and BIND_AUTO_CREATE
        // creates it if needed. bound stays false until onServiceConnected runs later.
        Intent playIntent = new Intent(getView(), MusicService.class);
        getView().startService(playIntent);
        getView().bindService(playIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void disconnect() {
        if (serviceConnection != null) {
            // bound is cleared by hand because a normal unbind does not call
            // onServiceDisconnected.
            bound = false;
            getView().unbindService(serviceConnection);
        }
    }

    public void seekTo(int position) {
        if (bound) {
            musicService.seekTo(position);
        }
    }

    public boolean isPlaying() {
        // The short-circuit keeps musicService from being read before the connection exists.
        return bound && musicService.isPlaying();
    }

    public void playSongs(List<Song> songs, int position) {
        if (bound) {
            musicService.startPlay(songs, position);
        }
    }

    public Song getCurrentSong() {
        return bound ? musicService.getCurrentSong() : null;
    }

    public void playPause() {
        if (bound) {
            musicService.playOrPause();
        }
    }

    public void next() {
        if (bound) {
            musicService.playNext();
        }
    }

    public void previous() {
        if (bound) {
            musicService.playPrevious();
        }
    }

    public int getCurrentPosition() {
        return bound ? musicService.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return bound ? musicService.getDuration() : 0;
    }

    public void toggleRepeat() {
        if (bound) {
            // The service cycles its repeat mode; updateControls then redraws both icons from the
            // new modes.
            musicService.cycleRepeatMode();

            updateControls();
        }
    }

    public void toggleShuffle() {
        if (bound) {
            musicService.toggleShuffle();

            updateControls();
        }
    }

    /**
     * Repeat mode 0 maps to off, 1 to repeat one, and any other value to repeat all. Shuffle 0 is
     * off and any other value is on. musicService is read without a bound check, so the caller
     * must already be connected.
     */
    public void updateControls() {
        if (musicService.getRepeatMode() == 0) {
            getView().setRepeatOffIcon();
        } else if(musicService.getRepeatMode() == 1) {
            getView().setRepeatOneIcon();
        } else {
            getView().setRepeatAllIcon();
        }

        if (musicService.getShuffleMode() == 0) {
            getView().setShuffleOffIcon();
        } else {
            getView().setShuffleOnIcon();
        }
    }

    public void restoreLayoutPlayer(final List<Song> songs) {
        // Runs only when the service is bound but has no current song. Saved modes are restored, a
        // placeholder song is shown with controls disabled, and the service queue is rebuilt from
        // songs in the background.
        if (bound && getCurrentSong() == null) {
            musicService.restoreModes();

            updateControls();

            // The placeholder and the queue restore are separate async streams, so either may
            // finish first. The placeholder callback skips itself once a current song exists.
            showTemporaryLayoutPlayer(songs);
            setupPlaylistForService(songs);
        } else if (!bound) {
                    Logger.logVerbose("BasePresenter", "restoreLayoutPlayer: Not bound service");
        }
    }

    private void showTemporaryLayoutPlayer(List<Song> songs) {
        Logger.logInfo("BasePresenter", "showTemporaryLayoutPlayer() called");
        // The id saved under "s1" picks which entry of songs becomes the placeholder.
        final String songId = PreferenceManager.getDefaultSharedPreferences(getView().getApplicationContext()).getString("s1", "");
        final String albumArt = PreferenceManager.getDefaultSharedPreferences(getView().getApplicationContext()).getString("s2", "");

        // Songs are filtered on the computation scheduler and each match is handled on the main
        // thread, so several songs with the same id are shown one after another.
        subscriptions.add(rx.Observable.from(songs)
                .filter(SongPathPredicate.create(songId))
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Song>() {
                    @Override public void call(Song song) {
                        // Checked again because the service may have gained a current song while
                        // the filter ran.
                        if (song != null && getCurrentSong() == null) {
                            Logger.logInfo("BasePresenter", "showTemporaryLayoutPlayer() completed");
                            // The placeholder gets the album art saved as "s2" before it is
                            // shown.
                            song.setAlbumArt(albumArt);

                            getView().showSong(song);
                            // Controls stay disabled until setupPlaylistForService completes with
                            // a current song.
                            getView().setControlsEnabled(false);
                        }
                    }
                }));
    }

    /**
     * Compares the stored string with the song's id. songId must be non-null.
     */
    static Boolean isSameId(String songId, Song song) {
        return songId.equals(song.getId());
    }

    private void setupPlaylistForService(final List<Song> songs) {
        Logger.logInfo("BasePresenter", "setupPlaylistForService() called");
        // Wraps restoreState in an Observable that emits nothing and only completes. This runs the
        // restore on the computation scheduler and the follow-up on the main thread.
        subscriptions.add(rx.Observable.create(new rx.Observable.OnSubscribe<Song>() {
            @Override public void call(Subscriber<? super Song> subscriber) {
                musicService.restoreState(songs);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                        // With no current song after the restore, the view is left as is, so a
                        // disabled placeholder stays disabled.
                        if (getCurrentSong() != null) {
                            Logger.logInfo("BasePresenter", "setupPlaylistForService() completed");
                            getView().showSong(getCurrentSong());

                            getView().setControlsEnabled(true);
                            // The player is prepared from the current song's getPath() value, the
                            // same field that showSongDetails displays as the path.
                            musicService.prepareMediaPlayer(getCurrentSong().getPath());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed restore is only logged.
                        Logger.logWarning("BasePresenter", "onError: ", e);
                    }

                    // Not reached, since the source emits no items.
                    @Override public void onNext(Object o) {
                    }
                }));
    }

    public void openPlayingFragment() {
        if (!bound) return;
        Bundle args = new Bundle();
        // getSongList must return an ArrayList, or the cast throws.
        args.putParcelableArrayList("PLAYING_LIST_EXTRA", (ArrayList) musicService.getSongList());
        // The current queue goes to PlayingFragment under "PLAYING_LIST_EXTRA", which is placed in
        // playlist_container.
        getView().replaceFragment("PlayingFragment", args, R.id.playlist_container);
    }

    public void moveSong(int fromPosition, int toPosition) {
        if (bound) {
            musicService.moveSong(fromPosition, toPosition);
        }
    }

    public void removeFromQueue(int position) {
        if (bound) {
            musicService.removeSong(position);
            // The removed song is read right after removeSong to name it in the snackbar; a null
            // result only skips the snackbar. The view is redrawn either way, since the current
            // song may have changed.
            final Song removed = musicService.getRemovedSong();
            if (removed != null) {
                getView().showRemovedSnackbar(removed.getName());
            }
            getView().showSong(getCurrentSong());
        }
    }

    public void stopServiceIfIdle() {
        // When "s18" is false (its default), a bound service that is not playing stops itself;
        // when true it is left running.
        boolean keepPlayingInBackground = PreferenceManager.getDefaultSharedPreferences(getView().getApplicationContext()).getBoolean("s18", false);
        if (bound && !isPlaying() && !keepPlayingInBackground) {
            musicService.stopSelf();
        }
    }

    public void undoRemove() {
        if (bound) {
            musicService.undoRemove();
        }
    }

    public int getCurrentIndex() {
        return bound ? musicService.getCurrentIndex() : 0;
    }

    public void playNext(Song song) {
        if (bound) {
            musicService.addNext(song);
        }
    }

    public void enqueueSong(Song song) {
        if (bound) {
            musicService.addToQueue(song);
        }
    }

    public void goToAlbum(Song song) {
        // A null song does nothing. Otherwise albums whose id equals song.getAlbumId() are looked up
        // and opened through MusicUtils.openMusic. Errors are only logged.
        if (song != null) {
            // The album query is read and filtered on the io scheduler. openMusic runs on the main
            // thread once per matching album.
            subscriptions.add(DataRepository.getInstance()
                    .read(new AlbumQuery(getView()))
                    .cast(Album.class)
                    .filter(AlbumMatchPredicate.create(song))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Album>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.logWarning("BasePresenter", "onError: goToAlbum", e);
                        }

                        @Override
                        public void onNext(Album album) {

                            MusicUtils.openMusic(getView(), album);
                        }
                    }));
        }
    }

    static Boolean isSameAlbum(Song song, Album album) {
        // album.getId() must be non-null; a null album id on the song gives false.
        return album.getId().equals(song.getAlbumId());
    }

    public void goToArtist(Song song) {
        // Same flow as goToAlbum, matching artist ids against song.getArtistId().
        if (song != null) {
            subscriptions.add(DataRepository.getInstance()
                    .read(new ArtistQuery(getView()))
                    .cast(Artist.class)
                    .filter(ArtistMatchPredicate.create(song))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Artist>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.logWarning("BasePresenter", "onError: goToArtist", e);
                        }

                        @Override
                        public void onNext(Artist artist) {

                            MusicUtils.openMusic(getView(), artist);
                        }
                    }));
        }
    }

    static Boolean isSameArtist(Song song, Artist artist) {
        // artist.getId() must be non-null; a null artist id on the song gives false.
        return artist.getId().equals(song.getArtistId());
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds for the binder from MusicService, which connect binds to.
            MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
            //get service
            musicService = binder.getService();
            // The listener is attached before bound is set and the view refreshed, so changes
            // after connecting reach the view.
            musicService.setPlaybackListener(playbackListener);
            bound = true;

            getView().showSong(getCurrentSong());
            // Announces the current play state right away, so listeners don't wait for the next
            // change.
            EventBus.getDefault().post(new PlaybackEvent(isPlaying()));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // musicService keeps its old reference, but with bound false the guarded calls stop
            // using it.
            bound = false;
        }
    };

    @Subscribe
    public void onEventDismissNotification(MusicService.SleepTimerEvent event) {
        // A null event is ignored. Otherwise the start time and duration are sent to MusicService
        // as a start command, and the view is told the sleep timer changed.
        if (event != null) {
            Intent intent = new Intent(getView(), MusicService.class);
            intent.putExtra("s25", event.startTime);
            intent.putExtra("s26", event.duration);
            getView().startService(intent);
            getView().onSleepTimerChanged();
        }
    }

    public int getAudioSessionId() {
        return bound ? musicService.getAudioSessionId() : 0;
    }

    public void setShakeEnabled(boolean enabled) {
        // The choice is saved under "s24" even when unbound; only the live sensor setting waits
        // for a connection.
        PreferenceManager.getDefaultSharedPreferences(getView()).edit().putBoolean("s24", enabled).apply();
        if (bound) {
            musicService.setSensorEnabled(enabled);
        }
    }

    public void startTimer(int hour, int min) {
        if (bound) {
            musicService.setSleepTimer(hour, min);
        }
    }

    /**
     * Remaining time is the sleep duration minus the time since the timer started, floored at 0,
     * and 0 when unbound. For example, a 3,600,000 ms timer started 600,000 ms ago leaves
     * 3,000,000 ms.
     */
    private long getSleepRemainingMillis() {
        long remainingMillis = 0;

        if (bound) {
            long current = System.currentTimeMillis();
            long duration = musicService.getSleepDuration();
            remainingMillis = duration - (current - musicService.getSleepStartTime());
        }

        // A negative value means the timer has already run out.
        return remainingMillis >= 0 ? remainingMillis : 0;
    }

    public long getSleepHours() {
        // Whole hours left: 5,430,000 ms is 5,430 s, which gives 1.
        return getSleepRemainingMillis() / 1000 / 3600;
    }

    public long getSleepMinutes() {
        // Minutes left within the current hour: 5,430 s mod 3,600 is 1,830 s, which gives 30. With
        // no time left it returns 30 rather than 0.
        if (getSleepRemainingMillis() > 0) {
            return (getSleepRemainingMillis() / 1000 % 3600) / 60;
        }
        return 30;
    }

    public void cancelSleepTimer() {
        if (bound) {
            musicService.cancelSleepTimer();
        }
    }

    public void removeCurrentSong() {
        if (bound) {
            // Goes through removeFromQueue, so the snackbar and view refresh happen just as for a
            // manual removal.
            removeFromQueue(musicService.getCurrentIndex());
        }
    }

    public void onSongDeleted(Song song) {
        if (bound) {
            // The service drops the song by id, and the view redraws since the current song may
            // now differ.
            musicService.onSongDeleted(song.getId());
            getView().showSong(getCurrentSong());
        }
    }

    public void showAddToPlaylistDialog(String[] songIds) {
        getView().showAddToPlaylistDialog(songIds);
    }

    public void addQueueToPlaylist() {
        if (bound) {
            // Builds one entry per queued song from its id, keeping queue order.
            String[] songIds = new String[musicService.getSongList().size()];
            for (int i = 0; i < songIds.length; i++) {
                songIds[i] = musicService.getSongList().get(i).getId();
            }
            showAddToPlaylistDialog(songIds);
        }
    }

    /**
     * Posted on the default EventBus. isPlaying is true only from onPlaying, or on connect when the
     * service is already playing.
     */
    public static class PlaybackEvent {
        public final boolean isPlaying;

        public PlaybackEvent(boolean isPlaying) {
            this.isPlaying = isPlaying;
        }
    }
}
