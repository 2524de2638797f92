/*
 * Wraps a SensorListenerImpl in a Runnable whose run calls rearm on it, so the re-arm can be
 * posted or scheduled.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.service;

final class MusicServiceRunnable implements Runnable {
    private final SensorListenerImpl task;
    private MusicServiceRunnable(SensorListenerImpl task) {
        this.task = task;
    }

    public static Runnable create(SensorListenerImpl task) {
        return new MusicServiceRunnable(task);
    }

    @Override
    public void run() {
        task.rearm();
    }
}
