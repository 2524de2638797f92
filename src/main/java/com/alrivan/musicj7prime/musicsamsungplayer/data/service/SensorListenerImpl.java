/*
 * Turns accelerometer readings into a shake gesture that skips to the next song in MusicService,
 * keeping the smoothed force in the service's accel fields; after a skip, shakeReady blocks
 * further skips until rearm() sets it again.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.service;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.preference.PreferenceManager;

class SensorListenerImpl implements SensorEventListener {
  final MusicService musicService;
  private boolean shakeReady;
  SensorListenerImpl(MusicService musicService) {
    this.musicService = musicService;
    shakeReady = true;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    float x = event.values[0];
    float y = event.values[1];
    float z = event.values[2];
    musicService.accelLast = musicService.accelCurrent;
    musicService.accelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
    float delta = musicService.accelCurrent - musicService.accelLast;
    // Each reading adds the change in magnitude to 90% of the old value, so a phone at rest (delta
    // 0) decays accel toward 0.
    musicService.accel = delta + musicService.accel * 0.9f;
    // Skips only while "s18" is true; showNotification sets it during playback and dismissing
    // clears it.
    if (musicService.accel > 10 && shakeReady) {
      // Nếu lực lớn hơn 10, skip bài hát
      if (PreferenceManager.getDefaultSharedPreferences(musicService)
          .getBoolean("s18", false)) {
        shakeReady = false;
        musicService.playNext();
        musicService.handler.postDelayed(MusicServiceRunnable.create(this), 1000);
      }
    }
  }

  final void rearm() {
    shakeReady = true;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }
}
