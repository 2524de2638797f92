/*
 * Plays one media URI delivered by a VIEW intent inside a small activity with a seek bar, a
 * position label and a duration label. onCreate builds the MediaPlayer and requests music audio
 * focus before it reads the intent. startPlayback then prepares asynchronously, and onPrepared
 * starts playback, wires the seek bar and starts a once-per-second position updater on the shared
 * handler. Audio focus changes duck, pause, resume or release the player. onDestroy releases the
 * player, abandons focus and drops pending updater posts. Focus loss or destroy nulls the player
 * field, so callbacks check it before use.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.outside;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;
import com.alrivan.musicj7prime.musicsamsungplayer.util.MusicUtils;

public class PlayOutsideDialog extends AppCompatActivity
    implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener {

  private MediaPlayer player;
  /**
   * Set only when a transient focus loss pauses audio that was playing, so a later focus gain
   * resumes only playback that this class paused itself.
   */
  private boolean pausedByFocus;
  private TextView totalDurationView;
  private TextView currentPosView;
  private SeekBar seekBar;
  private ProgressBar progressBar;
  /**
   * Created on the first onPrepared. It reposts itself every 1000 ms through handler until
   * onDestroy clears the handler's queue.
   */
  private Runnable progressUpdater;
  private android.os.Handler handler = new Handler();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_play_outside_dialog);

    // The player must exist before startPlayback below sets its data source.
    initPlayer();
    ImageButton closeButton = (ImageButton) findViewById(R.id.close);
    TextView songText = (TextView) findViewById(R.id.song);
    TextView artistText = (TextView) findViewById(R.id.artist);
    currentPosView = (TextView) findViewById(R.id.current_pos);
    totalDurationView = (TextView) findViewById(R.id.total);
    seekBar = (SeekBar) findViewById(R.id.seekBar);
    progressBar = (ProgressBar) findViewById(R.id.progressBar);

    Intent intent = getIntent();
    // Only VIEW intents start playback. Any other action leaves the dialog idle, with only the
    // close button working.
    if (Intent.ACTION_VIEW.equals(intent.getAction())) {
      Logger.logInfo("PlayOutsideDialog", "initLayoutPlayer: " + intent);
      startPlayback(intent.getData());
      // HTTP streams show the spinner until onPrepared hides it. Any other scheme, including
      // https, takes the metadata branch to fill the title and artist.
      if (intent.getData().getScheme().equals("http")) {
        progressBar.setVisibility(View.VISIBLE);
      } else {
        try {
          MediaMetadataRetriever mmr = new MediaMetadataRetriever();
          mmr.setDataSource(this, intent.getData());
          String song = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
          String artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
          songText.setText(song);
          songText.setSelected(true);
          artistText.setText(artist);
          artistText.setSelected(true);
          mmr.release();
        } catch (Exception e) {
          Logger.logWarning("PlayOutsideDialog", "onCreate: ", e);
        }
      }
    }
    closeButton.setOnClickListener(CloseClickListener.create(this));
  }

  void onCloseClicked(View view) {
    finish();
  }

  private void startPlayback(Uri data) {
    try {
      // HTTP URIs go in as a string path. Other schemes use the Context overload, so content URIs
      // resolve through the content resolver. Either way preparation is asynchronous and continues
      // in onPrepared, and failures are only logged.
      if (data.getScheme().equals("http")) {
        player.setDataSource(data.toString());
        player.prepareAsync();
      } else {
        player.setDataSource(this, data);
        player.prepareAsync();
      }
    } catch (Exception e) {
      Logger.logWarning("PlayOutsideDialog", "startPlay: ", e);
    }
  }

  private void initPlayer() {
    player = new MediaPlayer();
    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    // A partial wake lock keeps the CPU running while audio plays with the screen off.
    player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
    player.setOnPreparedListener(this);
    player.setOnErrorListener(this);
    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    // The request result is not checked, so playback proceeds whether or not focus was granted.
    audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
        AudioManager.AUDIOFOCUS_GAIN);
  }

  @Override public void onPrepared(MediaPlayer mp) {
    // Hidden before the null check, so the HTTP spinner goes away even if a focus loss released
    // the player while it was preparing.
    progressBar.setVisibility(View.GONE);
    if (player != null) {
      player.start();
      totalDurationView.setText(MusicUtils.formatDuration(player.getDuration()));
      // The seek bar range is the duration in milliseconds, the same unit as getCurrentPosition
      // and seekTo, so progress maps directly to a playback position.
      seekBar.setMax(player.getDuration());
      seekBar.setProgress(player.getCurrentPosition());
      seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        // Fires for user drags and for the updater's setProgress calls alike, so the label follows
        // the thumb while dragging.
        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
          currentPosView.setText(MusicUtils.formatDuration(progress));
        }

        @Override public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // Seeking happens only when the thumb is released, not on every progress change. Playback
        // also restarts here if the player was paused.
        @Override public void onStopTrackingTouch(SeekBar seekBar) {
          if (player != null) {
            player.seekTo(seekBar.getProgress());
            currentPosView.setText(MusicUtils.formatDuration(player.getCurrentPosition()));
            if (!player.isPlaying()) {
              player.start();
            }
          }
        }
      });
    }
    // Built only once. After the player becomes null the runnable skips its UI work but keeps
    // rescheduling until onDestroy removes it.
    if (progressUpdater == null) progressUpdater = new Runnable() {

      @Override public void run() {
        if (player != null) {
          int pos = player.getCurrentPosition();
          currentPosView.setText(MusicUtils.formatDuration(pos));
          seekBar.setProgress(pos);
        }
        handler.postDelayed(this, 1000);
      }
    };
    // The player was created on the main thread, so this runs the first tick at once. Later ticks
    // come from handler.postDelayed.
    runOnUiThread(progressUpdater);
  }

  /**
   * reset returns the player to the idle state. Returning false makes MediaPlayer also call its
   * completion listener, and none is set here.
   */
  @Override public boolean onError(MediaPlayer mp, int what, int extra) {
    mp.reset();
    return false;
  }

  ///////////////////////////////////////////////////
  // Audio focus change listener
  ///////////////////////////////////////////////////
  @Override public void onAudioFocusChange(int focusChange) {
    if (player != null) {
      switch (focusChange) {
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
          //lower the volume, keep playing
          if (player.isPlaying()) {
            player.setVolume(0.1f, 0.1f);
          }
          break;

        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
          //temporary loss of focus, until quiet
          if (player.isPlaying()) {
            pausedByFocus = true;
            player.pause();
          }
          break;

        // A permanent loss releases and nulls the player. After that the other callbacks and the
        // updater skip player work, and a later GAIN does nothing.
        case AudioManager.AUDIOFOCUS_LOSS:
          //lost focus for unbounded duration, hard stop
          player.stop();
          player.release();
          player = null;
          break;

        case AudioManager.AUDIOFOCUS_GAIN:
          //gain focus
          if (pausedByFocus) {
            pausedByFocus = false;
            player.start();
          }
          // Volume is restored on every gain, which undoes the 0.1 duck. The case then falls
          // through to default, which only breaks.
          player.setVolume(1.0f, 1.0f);
        default:
          break;
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    // Already null if a permanent focus loss released the player.
    if (player != null) {
      player.release();
      player = null;
    }
    ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
    // A null token removes every pending post, which ends the progress updater loop.
    handler.removeCallbacksAndMessages(null);
  }
}
