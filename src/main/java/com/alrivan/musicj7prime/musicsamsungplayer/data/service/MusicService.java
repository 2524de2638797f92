package com.alrivan.musicj7prime.musicsamsungplayer.data.service;

import rx.functions.Func1;
import rx.Subscriber;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.AlbumQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.DataRepository;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.SongQuery;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.HomeActivity;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Bound and started service that owns one MediaPlayer, the queue (songList) and the play order
 * (mPlayingIndexList). The play order holds indices into songList; it is shuffled when
 * mShuffleMode is 1. mPlayingIndex is a position in the play order, not in songList.
 */
public class MusicService extends Service implements
    AudioManager.OnAudioFocusChangeListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnSeekCompleteListener {

  private MediaPlayer mediaPlayer;

  public static class MediaStoreChangedEvent {

  }

  //Trạng thái phát: -1 lỗi, 0 mặc định, 1 đang chuẩn bị, 2 đã chuẩn bị, 3 đang phát,
  // 4 tạm dừng, 5 dừng, 6 hoàn tất
  private int playState = 0;

  //Trạng thái lặp và xáo bài hát
  private int mRepeatMode = 0;
  /**
   * mRepeatMode is 0 for none, 1 for the current song and 2 for the whole list. mShuffleMode is 0
   * for off and 1 for on. Both are persisted under "s7" and "s8".
   */
  private int mShuffleMode = 0;

  //Lớp nhận dữ liệu
  private rx.subscriptions.CompositeSubscription mCompositeSubscription;

  private IBinder binder = new LocalBinder();
  private List<Song> songList = new ArrayList<>();

  /**
   * Only the last removal is kept, so undoRemove can reinsert one song; a second removal
   * overwrites it.
   */
  private int mRemovedIndex;
  private Song mRemovedSong;
  /**
   * songList index of the current song = mPlayingIndexList.get(mPlayingIndex).
   */
  private int mPlayingIndex = 0;
  /**
   * Holds each of 0..songList.size()-1 once; it must change size whenever songList does.
   */
  private List<Integer> mPlayingIndexList = new ArrayList<>();
  /**
   * Set only when a transient focus loss paused playback, so regaining focus resumes only in that
   * case.
   */
  private boolean mPausedByFocus;
  /**
   * Read by onPrepared: resetPlay sets it true (autoplay) and prepareMediaPlayer sets it false.
   */
  private boolean playWhenPrepared;

  private MediaSessionCompat mMediaSession;
  private PlaybackListener playbackListener;
  private Song mCurrentSong;
  private UriObserver mediaStoreObserver;
  //ngưỡng lúc lắc điện thoại
  float accel, accelCurrent, accelLast;
  private SensorManager sensorManager;

  Handler handler = new Handler();
  /**
   * Milliseconds; a sleepDuration of 0 means no timer is armed.
   */
  private long sleepStartTime = 0, sleepDuration = 0;
  private Runnable sleepTimerTask;

  // Sensor event variables
  private final SensorEventListener sensorListener = new SensorListenerImpl(this);

  //Sự kiện
  public static class ItemRemovedEvent {

    /**
     * Posted by undoRemove with the songList index the song was reinserted at.
     */
    public final int index;

    public ItemRemovedEvent(int index) {
      this.index = index;
    }
  }

  public static class SleepTimerEvent {

    public final long startTime, duration;

    public SleepTimerEvent(long startTime, long duration) {
      this.startTime = startTime;
      this.duration = duration;
    }
  }

  /**
   * Hands out the service instance itself, so it only works for clients in the same process.
   */
  public class LocalBinder extends Binder {

    public MusicService getService() {
      return MusicService.this;
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Logger.logVerbose("MusicService", "onCreate() called");
    if (mCompositeSubscription == null) {
      mCompositeSubscription = new rx.subscriptions.CompositeSubscription();
    }
    initSensor();
    initMediaPlayer();
  }

  /**
   * Runs on every start, including binds followed by startService. The observer is created once
   * and lives until onDestroy.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    //Khởi tạo Observer Uri Media Store
    if (mediaStoreObserver == null) {
      mediaStoreObserver = UriObserver
          .getInstance(getContentResolver(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
              new UriObserver.ChangeListener() {

                @Override
                public void onChanged() {
                  Logger.logVerbose("MusicService", "MediaStore Uri Content is changed");
                  //Tải lại dữ liệu nhạc và thông tin album khi Media Store thay đổi!
                  DataRepository.getInstance().reset();
                  // The repository reset runs before the event is posted, so receivers query after
                  // the cached data is cleared.
                  EventBus.getDefault().post(new MediaStoreChangedEvent());
                }
              });
    }
    //Lấy trạng thái hiện tại
    if (intent != null) {
      // Modes are reloaded before any action, so the repeat and shuffle toggles step from the
      // persisted values.
      restoreModes();
      String action = intent.getAction();
      if ("s14".equals(action)) {
        Log.i("MusicService", "onStartCommand ACTION_PLAY_PAUSE");
        playOrPause();
      } else if ("s15".equals(action)) {
        Log.i("MusicService", "onStartCommand ACTION_NEXT");
        playNext();
      } else if ("s16".equals(action)) {
        Log.i("MusicService", "onStartCommand ACTION_PREVIOUS");
        playPrevious();
      } else if ("s20".equals(action)) {
        Log.i("MusicService", "onStartCommand ACTION_REPEAT");
        cycleRepeatMode();
        // "s18" is only true after a playing notification was shown. Without one, the service was
        // started just for this toggle and stops again.
        stopIfNotPlaying();
      } else if ("s19".equals(action)) {
        Log.i("MusicService", "onStartCommand ACTION_SHUFFLE");
        toggleShuffle();
        stopIfNotPlaying();
      } else if ("s17".equals(action)) {
        Log.i("MusicService", "onStartCommand ACTION_DISMISS_NOTIFICATION");
        pause();
        // stopSelf does not destroy the service while clients are still bound to it.
        stopForeground(true);
        stopSelf();
        EventBus.getDefault().post(new SleepTimerEvent(sleepStartTime, sleepDuration));
        // "s18" false makes stopIfNotPlaying and the shake listener treat the player as inactive;
        // "s27" false marks no sleep timer as pending.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("s18", false).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("s27", false).apply();
      }
      // Both extras must be present; a lone start time or duration is ignored.
      if (intent.hasExtra("s25") && intent.hasExtra("s26")) {
        sleepStartTime = intent.getLongExtra("s25", 0);
        sleepDuration = intent.getLongExtra("s26", 0);
      }
    }
    // After a sticky restart the intent is null, which skips all action handling above.
    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  @Override
  public boolean onUnbind(Intent intent) {
    // Returning true makes the system call onRebind for later binds.
    return true;
  }

  @Override
  public void onRebind(Intent intent) {
  }

  /**
   * Pending handler callbacks are removed first, so a sleep timer cannot restart the service after
   * it is torn down.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.logVerbose("MusicService", "onDestroy() called");
    //Ngắt lắng nghe các sự kiện, cảm biến
    handler.removeCallbacksAndMessages(null);
    sensorManager.unregisterListener(sensorListener);
    ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(this);
    //Ngắt truy vấn dữ liệu
    DataRepository.getInstance().reset();
    //Đóng phiên audio effect
    closeAudioEffectSession();
    //Cancel UriObserver
    if (mediaStoreObserver != null) {
      mediaStoreObserver.close();
      mediaStoreObserver = null;
    }
    //Hủy MediaSession, MediaPlayer, Composite
    if (mMediaSession != null) {
      mMediaSession.release();
      mMediaSession = null;
    }
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    if (mCompositeSubscription != null) {
      mCompositeSubscription.clear();
      mCompositeSubscription = null;
    }
  }

  /**
   * When the task is swiped away while nothing plays, the service dismisses itself; while playing
   * it keeps running.
   */
  @Override
  public void onTaskRemoved(Intent rootIntent) {
    if (!isPlaying()) {
      Intent intent = new Intent(this, MusicService.class);
      intent.setAction("s17");
      startService(intent);
    }
  }

  private void initSensor() {
    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    accel = accelCurrent = accelLast = 0.00f;
    // Both readings start at Earth gravity, about 9.81, so the first reading of a phone at rest
    // gives a delta near 0 instead of a false shake.
    accelCurrent = SensorManager.GRAVITY_EARTH;
    accelLast = SensorManager.GRAVITY_EARTH;
    // Shake-to-skip is off unless "s24" is true.
    setSensorEnabled(
        PreferenceManager.getDefaultSharedPreferences(this).getBoolean("s24", false));
  }

  /**
   * The notification is shown only from onResourceReady, after Glide delivers the bitmap
   * asynchronously. An empty file path loads the bundled drawable instead.
   */
  private void loadNotificationArt() {
    if (mCurrentSong != null) {
      //Tải ảnh bìa dùng Glide
      Glide.with(this)
          .load(TextUtils.isEmpty(mCurrentSong.getAlbumArt()) ? R.drawable.album_2
              : mCurrentSong.getAlbumArt()).asBitmap()
          .override(300, 300).centerCrop()
          .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource,
                GlideAnimation<? super Bitmap> glideAnimation) {
              showNotification(resource);
            }
          });
    }
  }

  private void showNotification(Bitmap loadedArt) {
    //Khởi tạo MediaSession
    initMediaSession();
    //Intent để mở ứng dụng trên Notification
    Intent intent = new Intent(this, HomeActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    PendingIntent pi = PendingIntent.getActivity(this, 0, intent,
        PendingIntent.FLAG_CANCEL_CURRENT);
    //Tạo các Intent cho Actions trong media notification
    //-->>>PLAY
    Intent intentPlayPause = new Intent(this, MusicService.class);
    intentPlayPause.setAction("s14");
    // All service PendingIntents share request code 0 but differ by action, so each stays a
    // separate PendingIntent.
    PendingIntent pendingIntentPlayPause = PendingIntent
        .getService(this, 0, intentPlayPause, PendingIntent.FLAG_UPDATE_CURRENT);
    //-->>>>NEXT
    Intent intentNext = new Intent(this, MusicService.class);
    intentNext.setAction("s15");
    PendingIntent pendingIntentNext = PendingIntent
        .getService(this, 0, intentNext, PendingIntent.FLAG_UPDATE_CURRENT);
    //-->>>PREVIOUS
    Intent intentPrevious = new Intent(this, MusicService.class);
    intentPrevious.setAction("s16");
    PendingIntent pendingIntentPrevious = PendingIntent
        .getService(this, 0, intentPrevious, PendingIntent.FLAG_UPDATE_CURRENT);
    //-->>>DISMISS
    Intent intentDismiss = new Intent(this, MusicService.class);
    intentDismiss.setAction("s17");
    PendingIntent pendingIntentDismiss = PendingIntent
        .getService(this, 0, intentDismiss, PendingIntent.FLAG_UPDATE_CURRENT);
    //Khởi tạo MediaStyle
    NotificationCompat.MediaStyle mediaStyle = new NotificationCompat.MediaStyle()
        .setMediaSession(mMediaSession.getSessionToken())
        .setShowActionsInCompactView(0, 1, 2)
        .setShowCancelButton(true)
        .setCancelButtonIntent(pendingIntentDismiss);
    if (mCurrentSong != null) {
      Notification notification = new NotificationCompat.Builder(this)
          .setWhen(0L)
          .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
          .setContentTitle(mCurrentSong.getName())
          .setContentText(mCurrentSong.getArtistName())
          .setSubText(mCurrentSong.getAlbumName())
          .setSmallIcon(R.drawable.ic_notification)
          .setLargeIcon(loadedArt)
          .setContentIntent(pi)
          .addAction(R.drawable.ic_skip_previous_white_36dp, "", pendingIntentPrevious)
          .addAction(!isPlaying() ? R.drawable.ic_play_circle_filled_white_36dp
              : R.drawable.ic_pause_circle_filled_white_36dp, "", pendingIntentPlayPause)
          .addAction(R.drawable.ic_skip_next_white_36dp, "", pendingIntentNext)
          .setStyle(mediaStyle)
          .setDeleteIntent(pendingIntentDismiss)
          .setShowWhen(false)
          .build();
      //update Metadata
      mMediaSession.setMetadata(new MediaMetadataCompat.Builder()
          .putString(MediaMetadataCompat.METADATA_KEY_TITLE, mCurrentSong.getName())
          .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, mCurrentSong.getArtistName())
          .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, mCurrentSong.getAlbumName())
          .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, loadedArt)
          .build());
      // While playing, startForeground pins the notification with id 5. When paused,
      // stopForeground(false) keeps it visible but dismissable, and notify with the same id 5
      // replaces it.
      if (isPlaying()) {
        Logger.logInfo("MusicService", "updateNotification() : show playing notification");
        //update PlaybackState
        mMediaSession.setPlaybackState(
            new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING,
                PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f)
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                    | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                    | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS).build());

        //show notification
        startForeground(5, notification);
        // Marks the notification as active; only the dismiss action resets this flag, pausing does
        // not.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("s18", true).apply();
      } else {
        Logger.logInfo("MusicService", "updateNotification() : show pausing notification");
        //update PlaybackState
        mMediaSession.setPlaybackState(
            new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PAUSED,
                PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0.0f)
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                    | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                    | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS).build());

        //show notification
        stopForeground(false);
        // Once the notification was dismissed ("s18" false), a late art load does not post it again.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("s18", false)) {
          NotificationManager notificationManager =
              (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
          notificationManager.notify(5, notification);
        }
      }
      MyAppWidgetProvider.updateWidgetViews(MusicService.this, isPlaying(),
          mCurrentSong);
    }
  }

  /**
   * Depends on "s18", not on the current player state: a paused player with a live notification
   * keeps the service running.
   */
  private void stopIfNotPlaying() {
    if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("s18", false)) {
      stopSelf();
    }
  }

  public void setPlaybackListener(PlaybackListener playbackListener) {
    this.playbackListener = playbackListener;
  }

  /**
   * Called lazily wherever mediaPlayer is null, which includes after AUDIOFOCUS_LOSS released it.
   * Focus is requested on every call, even when the player already exists.
   */
  private void initMediaPlayer() {
    if (mediaPlayer == null) {
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      // Holds a partial wake lock during playback so the CPU keeps running with the screen off.
      mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
      mediaPlayer.setOnPreparedListener(this);
      mediaPlayer.setOnErrorListener(this);
      mediaPlayer.setOnCompletionListener(this);
      mediaPlayer.setOnSeekCompleteListener(this);
      // Fires onIdle on the listener for the new player.
      setState(0);
    }
    requestAudioFocus();
    initMediaSession();
  }

  private void requestAudioFocus() {
    AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
        AudioManager.AUDIOFOCUS_GAIN);
  }

  /**
   * Created once; media button events are routed to the MediaButtonReceiver component.
   */
  private void initMediaSession() {
    if (mMediaSession == null) {
      ComponentName mediaButtonReceiver = new ComponentName(getPackageName(),
          MediaButtonReceiver.class.getName());
      mMediaSession = new MediaSessionCompat(this, "MusicService", mediaButtonReceiver, null);
      mMediaSession.setFlags(
          MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
              | MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);
      mMediaSession.setActive(true);
    }
  }

  /**
   * Loads a path without starting it; onPrepared only moves the state to 2.
   */
  public void prepareMediaPlayer(String path) {
    Logger.logInfo("MusicService", "prepareMediaPlayer() called with: path = [" + path + "]");
    playWhenPrepared = false;
    setDataSourcePath(path);
    prepare();
  }

  private void resetPlay(String path) {
    Logger.logInfo("MusicService", "resetPlay() called with: path = [" + path + "]");
    playWhenPrepared = true;
    setDataSourcePath(path);
    prepare();
  }

  public void seekTo(int i) {
    if (mediaPlayer == null) {
      initMediaPlayer();
    }
    // Seeking is skipped while idle, stopped or in error, where MediaPlayer rejects seekTo.
    if (!(playState == 0
        || playState == 5
        || playState == -1)) {
      mediaPlayer.seekTo(i);
    }
  }

  private void setDataSourcePath(String path) {
    if (mediaPlayer == null) {
      initMediaPlayer();
    }
    // reset() returns the player to idle, so setDataSource is legal from any state.
    mediaPlayer.reset();
    setState(0);
    try {
      // A failed setDataSource is only logged; the following prepareAsync then throws
      // IllegalStateException, which prepare also catches.
      mediaPlayer.setDataSource(path);
    } catch (Exception e) {
      Logger.logWarning("MusicService", "", e);
    }
  }

  private void prepare() {
    if (mediaPlayer == null) {
      initMediaPlayer();
    }

    // prepareAsync is only attempted from states 0 and 5; completion arrives later in onPrepared.
    if (playState == 0
        || playState == 5) {
      setState(1);
      try {
        mediaPlayer.prepareAsync();
      } catch (Exception e) {
        Logger.logWarning("MusicService", "", e);
      }
    }
  }

  //Phát
  private void play() {
    if (mediaPlayer == null) {
      initMediaPlayer();
    }
    // start() is refused while idle, stopped or in error. After stop(), the track must be prepared
    // again before play works.
    if (playState != 0
        && playState != 5
        && playState != -1
        && !mediaPlayer.isPlaying()) {
      mediaPlayer.start();
      setState(3);
      //Update UI
      loadNotificationArt();
    }
  }

  //Tạm dừng
  private void pause() {
    if (mediaPlayer == null) {
      initMediaPlayer();
    }
    // Only a started, paused or completed track is paused, and only while it is actually running.
    if (playState == 3
        || playState == 4
        || playState == 6) {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.pause();
        setState(4);
        loadNotificationArt();
      }
    }
  }

  //Dừng
  private void stop() {
    if (mediaPlayer == null) {
      initMediaPlayer();
    }
    // After this, prepare() is required before play() will start again.
    if (playState != 0
        && playState != -1) {
      mediaPlayer.stop();
      setState(5);
      //Update UI
      loadNotificationArt();
    }
  }

  /**
   * False while the player is released; it is not created again here, so focus is not requested.
   */
  public boolean isPlaying() {
    if (mediaPlayer == null) {
      return false;
    }
    return playState != -1 && mediaPlayer.isPlaying();
  }

  //Lắng nghe sự kiện audiofocus
  @Override
  public void onAudioFocusChange(int focusChange) {
    // Focus changes are ignored once the player has been released.
    if (mediaPlayer != null) {
      switch (focusChange) {
        case AudioManager.AUDIOFOCUS_GAIN:
          if (mPausedByFocus) {
            mPausedByFocus = false;
            play();
          }
          // Restores full volume after ducking. Resuming happens only if a transient loss paused
          // playback.
          mediaPlayer.setVolume(1.0f, 1.0f);
          break;
        case AudioManager.AUDIOFOCUS_LOSS:
          // On a permanent loss the player is released; the next call that needs it recreates it
          // and requests focus again.
          stop();
          mediaPlayer.release();
          mediaPlayer = null;
          break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
          if (mediaPlayer.isPlaying()) {
            mPausedByFocus = true;
            pause();
          }
          break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
          if (mediaPlayer.isPlaying()) {
            // Ducks to 10% volume instead of pausing.
            mediaPlayer.setVolume(0.1f, 0.1f);
          }
          break;
      }
    }
  }


  //--MEDIAPLAYER CALLBACKS--
  @Override
  public void onPrepared(MediaPlayer mp) {
    // State 2 must be set before play(), which refuses state 0, and playState is still 0 or 5
    // while preparing.
    setState(2);
    if (playWhenPrepared) {
      play();
    }
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    mp.reset();
    setState(-1);
    playNext();
    // Returning false makes MediaPlayer also call onCompletion.
    return false;
  }

  //Khi kết thúc 1 bản nhạc, kiểm tra Lặp và chuyển bài nếu cần
  @Override
  public void onCompletion(MediaPlayer mp) {
    // Completion is ignored in the idle state.
    if (playState != 0) {
      switch (mRepeatMode) {
        case 0:
          // Khi không lặp bài hát-- Không làm gì nếu đang ở cuối danh sách
          if (mPlayingIndex < mPlayingIndexList.size() - 1) {
            playNext();
          } else {
            setState(6);
            //Update UI
            loadNotificationArt();
          }
          break;
        case 1:
          //Khi lặp lại bài hát
          play();
          break;
        case 2:
          //Khi lặp lại cả danh sách
          playNext();
          break;
      }
    }
  }

  @Override
  public void onSeekComplete(MediaPlayer mp) {
    // A seek on a prepared but unstarted track starts playback.
    if (playState == 2) {
      play();
    }
  }

  //TRẠNG THÁI PHÁT
  public void setState(int i) {
    // State 1 only notifies the listener; playState keeps its previous value. Unknown values are
    // ignored.
    switch (i) {
      //TRẠNG THÁI MẶC ĐỊNH
      case 0:
        playState = 0;
        if (playbackListener != null) {
          playbackListener.onIdle();
        }
        break;
      //TRẠNG THÁI GẶP LỖI
      case -1:
        playState = -1;
        if (playbackListener != null) {
          playbackListener.onError();
        }
        break;
      //TRẠNG THÁI ĐANG CHUẨN BỊ PHÁT
      case 1:
        if (playbackListener != null) {
          playbackListener.onPreparing();
        }
        break;
      //TRẠNG THÁI ĐÃ CHUẨN BỊ PHÁT
      case 2:
        playState = 2;
        if (playbackListener != null) {
          playbackListener.onPrepared();
        }
        break;
      //TRẠNG THÁI ĐANG PHÁT
      case 3:
        playState = 3;
        if (playbackListener != null) {
          playbackListener.onPlaying();
        }
        break;
      //TRẠNG THÁI TẠM DỪNG
      case 4:
        playState = 4;
        if (playbackListener != null) {
          playbackListener.onPaused();
        }
        break;
      //TRẠNG THÁI DỪNG
      case 5:
        playState = 5;
        if (playbackListener != null) {
          playbackListener.onStopped();
        }
        break;
      //TRẠNG THÁI HOÀN TẤT
      case 6:
        playState = 6;
        if (playbackListener != null) {
          playbackListener.onCompleted();
        }
        break;
    }
  }

  private boolean isPrepared() {
    // A released player counts as unprepared and is not created again here.
    if (mediaPlayer == null) {
      return false;
    }
    // Prepared, playing, paused, stopped and completed (2 to 6) all count as prepared.
    return playState >= 2;
  }

  public Song getCurrentSong() {
    return mCurrentSong;
  }

  private void updateCurrentSong() {
    // Leaves mCurrentSong unchanged when mPlayingIndex is past the end of the play order.
    if (mPlayingIndex <= mPlayingIndexList.size() - 1) {
      mCurrentSong = songList.get(mPlayingIndexList.get(mPlayingIndex));
    }
  }

  private void saveCurrentSong() {
    if (mCurrentSong != null) {
      // The id and album art are read back by restoreState under "s1" and "s2".
      PreferenceManager.getDefaultSharedPreferences(MusicService.this).edit()
          .putString("s1", mCurrentSong.getId()).apply();
      PreferenceManager.getDefaultSharedPreferences(MusicService.this).edit()
          .putString("s2", mCurrentSong.getAlbumArt()).apply();
    }
  }

  /**
   * i is a songList index, not a play-order position. Playback of that song starts before the
   * queue and order are updated; its path comes from getPath().
   */
  public void startPlay(List<Song> songsList, int i) {
    Logger.logInfo("MusicService", "startPlay() called with: position = [" + i + "]");
    if (songsList != null && !songsList.isEmpty() && i >= 0 && i <= songsList.size() - 1) {
      final Song song = songsList.get(i);
      if (song != null) {
        //Reset bộ phát
        resetPlay(song.getPath());
        // List.equals compares element by element, so replaying from the same list keeps the
        // current shuffle order. Passing songList itself is fine because equals is true and the
        // clear is skipped.
        if (!songList.equals(songsList)) {
          songList.clear();
          songList.addAll(songsList);
          saveSongList();
          //Reset lại mPlayingIndexList với mShuffleMode
          resetPlayingIndexList();
        }
        //Lưu vị trí đang phát
        mPlayingIndex = mPlayingIndexList.indexOf(i);
        savePlayingIndex();
        //Cập nhật bài hát hiện tại
        updateCurrentSong();
        //Lưu bài hát hiện tại
        saveCurrentSong();
        Logger.logInfo("MusicService",
            "startPlay(): Playing with list size: " + songList.size() + ", Current index: "
                + mPlayingIndexList.get(mPlayingIndex) + ", Current song: " + mCurrentSong);
      }
    } else {
      Logger.logVerbose("MusicService", "startPlay(): SongList list is null or empty");
    }
  }

  //Phát hoặc tạm dừng
  public void playOrPause() {
    Logger.logInfo("MusicService", "playOrPause() called");
    //Khi đang phát -- tạm dừng
    if (isPrepared()) {
      if (isPlaying()) {
        pause();
      } else {
        play();
      }
      //Khi danh sách phát chưa được khởi tạo/ chưa có dữ liệu
    } else {
      // With no valid position, songs are loaded from MediaStore first and play/pause runs again
      // afterwards.
      if (mPlayingIndex < 0 || mPlayingIndex > mPlayingIndexList.size() - 1) {
        loadSongsAndRun("s14");
      } else {
        startPlay(songList, mPlayingIndexList.get(mPlayingIndex));
      }
    }
  }

  //Chuyển tới bài tiếp theo
  public void playNext() {
    int nextIndex;
    Logger.logInfo("MusicService", "next() called");
    if (!mPlayingIndexList.isEmpty()) {
      // Wraps to the first position whatever the repeat mode is. For example, with 3 entries and
      // mPlayingIndex 2, the next song is order[0].
      if (mPlayingIndex >= mPlayingIndexList.size() - 1) {
        //Ở cuối danh sách -> tới bài đầu tiên
        nextIndex = mPlayingIndexList.get(0);
      } else {
        //Lấy index của bài hát tiếp theo trong MusicService.songList
        nextIndex = mPlayingIndexList.get(mPlayingIndex + 1);
      }
      //Phát
      startPlay(songList, nextIndex);
    } else {
      // An empty play order loads songs first, then retries the next action.
      loadSongsAndRun("s15");
    }
  }

  //Quay lại bài trước
  public void playPrevious() {
    int previousIndex;
    Logger.logInfo("MusicService", "previous() called");
    if (!mPlayingIndexList.isEmpty()) {
      // Wraps from the first position to the last one.
      if (mPlayingIndex <= 0) {
        //Ở đầu danh sách => tới bài cuối cùng trong MusicService.songList
        previousIndex = mPlayingIndexList.get(mPlayingIndexList.size() - 1);
      } else {
        //Lấy index của bài hát trước trong MusicService.songList
        previousIndex = mPlayingIndexList.get(mPlayingIndex - 1);
      }
      //Phát
      startPlay(songList, previousIndex);
    } else {
      loadSongsAndRun("s16");
    }
  }

  //getPosition và getDuration
  public int getCurrentPosition() {
    // Returns 0 until the track is prepared.
    return isPrepared() ? mediaPlayer.getCurrentPosition() : 0;
  }

  public int getDuration() {
    return isPrepared() ? mediaPlayer.getDuration() : 0;
  }

  /**
   * Cycles 0 to 2 to 1 and back to 0, then persists the value as "s7".
   */
  public void cycleRepeatMode() {
    //From none to all
    if (mRepeatMode == 0) {
      mRepeatMode = 2;
      Logger.logVerbose("MusicService", "updateRepeatMode: Repeat all");
      //From all to current
    } else if (mRepeatMode == 2) {
      mRepeatMode = 1;
      Logger.logVerbose("MusicService", "updateRepeatMode: Repeat single ");
      //From current to none
    } else {
      mRepeatMode = 0;
      Logger.logVerbose("MusicService", "updateRepeatMode: None repeat");
    }

    PreferenceManager.getDefaultSharedPreferences(MusicService.this).edit()
        .putInt("s7", mRepeatMode).apply();
    MyAppWidgetProvider.updateWidgetViews(MusicService.this, isPlaying(),
        mCurrentSong);
  }

  public void toggleShuffle() {
    //shuffle off => shuffle on
    if (mShuffleMode == 0) {
      mShuffleMode = 1;
      Logger.logVerbose("MusicService", "updateShuffleMode: Turn on Shuffle");
      //shuffle on => shuffle off
    } else {
      mShuffleMode = 0;
      Logger.logVerbose("MusicService", "updateShuffleMode: Turn off Shuffle");
    }

    PreferenceManager.getDefaultSharedPreferences(MusicService.this).edit()
        .putInt("s8", mShuffleMode).apply();
        // The play order is rebuilt, so turning shuffle on reshuffles the order from scratch.
        resetPlayingIndexList();
        // Update index khớp với giá trị trong playingIndexList
        mPlayingIndex = mPlayingIndexList.indexOf(songList.indexOf(mCurrentSong));
    MyAppWidgetProvider.updateWidgetViews(MusicService.this, isPlaying(),
        mCurrentSong);
  }

  //Khôi phục trạng thái lặp lại và xáo bài hát
  public void restoreModes() {
    // Stored values are taken as they are; both default to 0.
    int repeatMode = PreferenceManager.getDefaultSharedPreferences(MusicService.this)
        .getInt("s7", 0);
    int shuffleMode = PreferenceManager.getDefaultSharedPreferences(MusicService.this)
        .getInt("s8", 0);

    mRepeatMode = repeatMode;
    mShuffleMode = shuffleMode;
    Logger.logVerbose("MusicService",
        "restoreRepeatModeShuffleMode: mRepeatMode=" + repeatMode + ", mShuffleMode=" + shuffleMode);
  }

  //GET lặp và xáo bài hát
  public int getRepeatMode() {
    return mRepeatMode;
  }

  public int getShuffleMode() {
    return mShuffleMode;
  }

  // Reset lại danh sách các chỉ số của songList theo mShuffleMode
  public void resetPlayingIndexList() {
    // Reset mPlayingIndexList
    mPlayingIndexList.clear();
    // Add index cho tất cả các bài hát trong danh sách
    for (int i = 0, size = songList.size(); i < size; i++) {
      // Builds 0..n-1, e.g. [0,1,2] for 3 songs, or a random permutation such as [2,0,1] under
      // shuffle. Callers must set mPlayingIndex again afterwards.
      mPlayingIndexList.add(i);
    }

    //Khi đang shuffle mode
    if (mShuffleMode == 1) {
      Collections.shuffle(mPlayingIndexList);
    }
    Logger.logVerbose("MusicService",
        "resetPlayingIndexList() called: list size: " + mPlayingIndexList.size());
  }

  // Xóa bài hát khỏi danh sách, giữ lại bài hát bị xóa để hoàn tác
  public void removeSong(int i) {
    // i is a songList index. Without shuffle, positions equal songList indices, so only the
    // shuffled case converts i to a position.
    mRemovedSong = songList.remove(i);
    mRemovedIndex = i;
    //Khi đang shuffle mode (vị trí được shuffle)
    if (mShuffleMode == 1) {
      // vị trí trong mPlayingIndexList khớp với vị trí trong songList của phần tử cần xóa
      i = mPlayingIndexList.indexOf(i);
    }
    //Sau khi xóa khỏi danh sách danh các chỉ số mPlayingIndexList xóa chỉ số có giá trị cuối cùng
    // để cập nhật lại các chỉ số
    mPlayingIndexList
        .remove(mPlayingIndexList.indexOf(mPlayingIndexList.size() - 1));

    if (i < mPlayingIndex) {
      //Xóa bài hát vị trí trước mPlayingIndex-> giảm mPlayingIndex
      mPlayingIndex--;
    } else if (i == mPlayingIndex) {
      //Nếu xóa hết bài hát (mPlayingIndex sẽ lớn hơn mPlayingIndexList)
      if (mPlayingIndex >= mPlayingIndexList.size()) {
        //set lại là bài đầu tiên
        mPlayingIndex = 0;
      }
      //Xóa bài hát ở vị trí hiện tại của mPlayingIndex->phát bài hát mới vừa bị cập nhật vị trí
      // tới mPlayingIndex nếu không rỗng
      if (!mPlayingIndexList.isEmpty()) {
        if (isPlaying()) {
          startPlay(songList, mPlayingIndexList.get(mPlayingIndex));
        } else {
          updateCurrentSong();
          if (mCurrentSong != null) {
            prepareMediaPlayer(mCurrentSong.getPath());
          }
        }
      }
    }

    saveSongList();
    savePlayingIndex();
    saveCurrentSong();
    Logger.logInfo("MusicService",
        "onItemRemove() called with: mPlayingIndex = [" + mPlayingIndex + "]");
  }

  // Di chuyển vị trí của bài hát trong danh sách
  public void moveSong(int itemFrom, int itemTo) {
    //Swap item trong songList
    Collections.swap(songList, itemFrom, itemTo);
    //Khi đang xáo bài hát, Swap 2 index trong playingIndexList
    if (mShuffleMode == 1) {
      Collections.swap(mPlayingIndexList, mPlayingIndexList.indexOf(itemFrom),
          mPlayingIndexList.indexOf(itemTo));
      // Both songs keep their play-order positions, so mPlayingIndex stays.
    } else if (mPlayingIndex == itemFrom) {
      mPlayingIndex = itemTo;
    } else if (mPlayingIndex == itemTo) {
      if (itemFrom < itemTo) {
        mPlayingIndex = mPlayingIndex - 1;
      } else {
        mPlayingIndex = mPlayingIndex + 1;
      }
    }

    saveSongList();
    savePlayingIndex();
    saveCurrentSong();
    Logger.logInfo("MusicService",
        "onItemMove() called with: mPlayingIndex = [" + mPlayingIndex + "]");
  }

  //Hàm thêm bài hát vào danh sách phát
  public void addToQueue(Song song) {
    //Add bài hát vào cuối danh sách phát
    songList.add(song);
    // Appends the new song's index, which equals the old size, so the new song plays last even
    // under shuffle.
    mPlayingIndexList.add(mPlayingIndexList.size());
    saveSongList();
  }

  // Dùng khi ấn undo khi xóa 1 bài hát
  public void undoRemove() {
    if (mRemovedSong != null) {
      // Reinserts at the old index; the order gets the new highest index appended, so its size
      // matches songList again.
      songList.add(mRemovedIndex, mRemovedSong);
      //Thêm chỉ số vào cuối mPlayingIndexList
      mPlayingIndexList.add(mPlayingIndexList.size());
      if (mRemovedIndex <= mPlayingIndex) {
        mPlayingIndex++;
      }
      saveSongList();
      savePlayingIndex();
      saveCurrentSong();
      EventBus.getDefault().post(new ItemRemovedEvent(mRemovedIndex));
    }
  }

  // Thêm bài hát tiếp theo vào danh sách
  public void addNext(Song song) {
    if (!mPlayingIndexList.isEmpty()) {
      //Lấy vị trí hiện tại từ songList
      int indexInSongList = mPlayingIndexList.get(mPlayingIndex);
      //Add bài hát vào ngay tiếp theo của mCurrentSong trong songList
      songList.add(indexInSongList + 1, song);
      //Add vị trí vào cuối mPlayingIndexList
      mPlayingIndexList.add(mPlayingIndexList.size());
      //Khi đang xáo trộn,swap các vị trí trong mPlayingIndexList
      if (mShuffleMode == 1) {
        // Moves the new song's index to the position after the current one. For example, order
        // [2,0,1] with current position 0 and an insert at 3 gives [2,0,1,3], which becomes
        // [2,3,1,0].
        Collections.swap(mPlayingIndexList, mPlayingIndex + 1,
            mPlayingIndexList.indexOf(indexInSongList + 1));
      }
      saveSongList();
    }
  }

  //Lưu danh sách bài hát
  private void saveSongList() {
    if (!songList.isEmpty()) {
      StringBuffer stringBuffer = new StringBuffer();
      //Biến đổi id của các bài hát trong songList -> String
      for (int i = 0; i < songList.size(); i++) {
        Song song = songList.get(i);
        if (song != null) {
          stringBuffer.append(song.getId()).append(",");
        }
      }

      if (stringBuffer.length() > 0) {
        // Drops the trailing comma.
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        String resultNumbers = stringBuffer.toString();
        //Lưu chuỗi các id bài hát
        PreferenceManager.getDefaultSharedPreferences(MusicService.this).edit()
            .putString("s5", resultNumbers).apply();
      }
    }
  }

  //Lưu vị trí đang phát
  private void savePlayingIndex() {
    // Saves the play-order position, not the songList index.
    PreferenceManager.getDefaultSharedPreferences(MusicService.this).edit()
        .putInt("s6", mPlayingIndex).apply();
  }

  //Khôi phục trạng thái ứng dụng
  public void restoreState(List<Song> allSongList) {
    String songListString = PreferenceManager.getDefaultSharedPreferences(MusicService.this)
        .getString("s5", "");
    int playingIndex = PreferenceManager.getDefaultSharedPreferences(MusicService.this)
        .getInt("s6", 0);
    String currentSongId = PreferenceManager.getDefaultSharedPreferences(MusicService.this)
        .getString("s1", "");
    String currentSongAlbumArt = PreferenceManager.getDefaultSharedPreferences(MusicService.this)
        .getString("s2", "");

    if (allSongList != null && !allSongList.isEmpty()) {
      // Lấy songListString split with comma ','
      List<String> songIdsInList = Arrays.asList(songListString.split(","));

      //Add bài hát vào songList dựa theo songListString đã lưu
      songList.clear();
      for (String id : songIdsInList) {
        Song song = DataRepository.getInstance().getSongs().get(id);
        if (song != null) {
          songList.add(song);
        }
      }

      //Add vào songList nếu songList vẫn chưa được gán
      if (songList.isEmpty()) {
        songList.addAll(allSongList);
      }

      //Reset playingIndexList
      resetPlayingIndexList();

      if (TextUtils.isEmpty(currentSongId)) {
        mPlayingIndex = 0;
        updateCurrentSong();
        //Nếu playingIndex < songList.size() và currentSongId trong songList[playingIndex]
      } else if (playingIndex <= songList.size() - 1 && songList.get(playingIndex).getId()
          .equals(currentSongId)) {
        mPlayingIndex = mPlayingIndexList.indexOf(playingIndex);
        mCurrentSong = songList.get(playingIndex);
        // The album art saved as "s2" goes back onto the restored song.
        mCurrentSong.setAlbumArt(currentSongAlbumArt);
      } else {
        for (Song song : songList) {
          if (song.getId().equals(currentSongId)) {
            mCurrentSong = song;
            mCurrentSong.setAlbumArt(currentSongAlbumArt);
            mPlayingIndex = mPlayingIndexList.indexOf(songList.indexOf(song));
            break;
          }
        }
      }

      //Nếu mCurrentSong rỗng -> set mPlayingIndex về 0
      if (mCurrentSong == null) {
        mPlayingIndex = 0;
        updateCurrentSong();
      }
    } else {
      Logger.logVerbose("MusicService", "startPlay: SongList list is null or empty");
    }
  }

  /**
   * Albums are queried before songs because each song's mapping reads its cover path from
   * getAlbums. Errors from either query are dropped, so the action is not run after a failure.
   */
  private void loadSongsAndRun(String action) {
    //Truy vấn danh sách album,
    mCompositeSubscription.add(DataRepository
        .getInstance().read(new AlbumQuery(MusicService.this))
        .cast(Album.class)
        .toList()
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<Album>>() {
          @Override
          public void onNext(List<Album> albums) {
            onAlbumsLoaded(albums);
          }

          @Override
          public void onError(Throwable e) {
          }

          @Override
          public void onCompleted() {
            //Sau khi tải album
            //Truy vấn bài hát và lưu lại đường dẫn bìa album cho từng bài hát
            mCompositeSubscription.add(
                DataRepository.getInstance().read(new SongQuery(MusicService.this))
                    .cast(Song.class)
                    .map(new Func1<Song, Song>() {
                      @Override
                      public Song call(Song song) {
                        //Lưu đường dẫn bìa album
                        song.setAlbumArt(DataRepository.getInstance().getAlbums()
                            .get(song.getAlbumId()).getCoverPath());
                        DataRepository.getInstance().cache(song);
                        return song;
                      }
                    })
                    .toList()
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<Song>>() {
                      @Override
                      public void onNext(List<Song> songs) {
                        onSongsLoaded(songs);
                      }

                      @Override
                      public void onError(Throwable e) {
                      }

                      @Override
                      public void onCompleted() {
                        // Songs are restored through restoreState first, then the requested action
                        // is run again.
                        DataRepository.getInstance().setLoaded(true);
                        // Thực hiện action sau khi tải xong bài hát
                        if ("s14".equals(action)) {
                          playOrPause();
                        } else if ("s15".equals(action)) {
                          playNext();
                        } else if ("s16".equals(action)) {
                          playPrevious();
                        }
                      }

                      public void onSongsLoaded(List<Song> songs) {
                        restoreState(songs);
                      }
                    })
            );
          }

          public void onAlbumsLoaded(List<Album> albums) {
          }
        }));
  }

  public List<Song> getSongList() {
    return songList;
  }

  public Song getRemovedSong() {
    return mRemovedSong;
  }

  public int getCurrentIndex() {
    // Requires a non-empty play order and a valid mPlayingIndex; otherwise get throws
    // IndexOutOfBoundsException.
    return mPlayingIndexList.get(mPlayingIndex);
  }

  public int getAudioSessionId() {
    if (mediaPlayer == null) {
      initMediaPlayer();
    }
    return mediaPlayer.getAudioSessionId();
  }

  private void closeAudioEffectSession() {
    if (mediaPlayer != null) {
      Logger.logVerbose("MusicService", "closeAudioEffectControlSession() is called");
      // Tells audio effect apps that this session has ended.
      final Intent audioEffectIntent = new Intent(
          AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
      audioEffectIntent
          .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, mediaPlayer.getAudioSessionId());
      audioEffectIntent
          .putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
      audioEffectIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
      sendBroadcast(audioEffectIntent);
    }
  }

  public void setSensorEnabled(boolean enabled) {
    if (enabled) {
      sensorManager.registerListener(sensorListener, sensorManager
          .getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    } else {
      sensorManager.unregisterListener(sensorListener);
    }
  }

  public void setSleepTimer(int hour, int min) {
    sleepStartTime = System.currentTimeMillis();
    // Computed in int before widening to long, so the milliseconds must stay below 2^31 (about 596
    // hours). For example, 1 h 30 min gives 5,400,000 ms.
    sleepDuration = (hour * 3600 + min * 60) * 1000;
    //Yêu cầu dừng service
    handler.removeCallbacks(sleepTimerTask);
    sleepTimerTask = new Runnable() {
      @Override
      public void run() {
        // When the timer fires, its values are reset and "s27" is cleared before the dismiss
        // action stops playback.
        sleepStartTime = System.currentTimeMillis();
        sleepDuration = 0;
        PreferenceManager.getDefaultSharedPreferences(MusicService.this).edit()
            .putBoolean("s27", false).apply();
        Intent intent = new Intent(MusicService.this, MusicService.class);
        intent.setAction("s17");
        startService(intent);
      }
    };
    // A duration of 0 arms nothing.
    if (sleepDuration > 0) {
      handler.postDelayed(sleepTimerTask, sleepDuration);
      PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("s27", true)
          .apply();
      String message = hour > 0 ? getString(R.string.hour_min, hour, min)
          : getString(R.string.min, min);
      Toast.makeText(MusicService.this,
          getString(R.string.time_setted) + " " + message,
          Toast.LENGTH_SHORT).show();
    }
  }

  public long getSleepStartTime() {
    return sleepStartTime;
  }

  public long getSleepDuration() {
    return sleepDuration;
  }

  public void cancelSleepTimer() {
    PreferenceManager.getDefaultSharedPreferences(MusicService.this).edit()
        .putBoolean("s27", false).apply();
    handler.removeCallbacks(sleepTimerTask);
    sleepDuration = 0;
  }


  /**
   * Compares songId with each song's getId(). Every matching entry is removed, and i--
   * rechecks the element that shifted into slot i.
   */
  public void onSongDeleted(String songId) {
    Song songToDelete;
    //Chạy vòng lặp qua từng bài hát trong danh sách
    for (int i = 0; i < songList.size(); i++) {
      //Khi id trùng, xóa bài hát
      songToDelete = songList.get(i);
      if (songToDelete.getId().equals(songId)) {
        songList.remove(i);
        // The position is always looked up through indexOf, shuffled or not.
        int index = mPlayingIndexList.indexOf(i);
        // Sau khi xóa khỏi danh sách thấy chỉ số có giá trị cuối cùng của mPlayingIndexList ->xóa
        mPlayingIndexList
            .remove(mPlayingIndexList.indexOf(mPlayingIndexList.size() - 1));

        if (index < mPlayingIndex) {
          //Xóa bài hát ở vị trí trước mPlayingIndex-> giảm mPlayingIndex
          mPlayingIndex--;
        } else if (index == mPlayingIndex) {
          //Nếu mPlayingIndex ở cuối danh sách
          if (mPlayingIndex >= mPlayingIndexList.size()) {
            //Nhảy tới bài đầu
            mPlayingIndex = 0;
          }
          //Xóa bài hát ở vị trí hiện tại của mPlayingIndex (Nếu có),
          // playing-mPlayingIndex-> phát bài hát mới vừa bị cập nhật vị trí
          if (!mPlayingIndexList.isEmpty() && !songList
              .get(mPlayingIndexList.get(mPlayingIndex)).getId().equals(songId)) {
            if (isPlaying()) {
              startPlay(songList, mPlayingIndexList.get(mPlayingIndex));
            } else {
              updateCurrentSong();
              if (mCurrentSong != null) {
                prepareMediaPlayer(mCurrentSong.getPath());
              }
            }
          }
        }
        i--;
      }
    }

    saveSongList();
    savePlayingIndex();
    saveCurrentSong();
    Logger.logInfo("MusicService",
        "onSongDeleted() called with: mPlayingIndex = [" + mPlayingIndex + "]");
  }

}
