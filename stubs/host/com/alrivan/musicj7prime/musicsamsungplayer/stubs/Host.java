package com.alrivan.musicj7prime.musicsamsungplayer.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.alrivan.musicj7prime.musicsamsungplayer.data.service.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;

/**
 * The part that Android itself plays on a device, for the launcher and the tests on the host:
 * the media store (the stand-in with its sample library), the user's answer to the storage
 * permission dialog, the phone's accelerometer, and the system's creation of MusicService for bindService and delivery of
 * startService intents to it.
 */
public final class Host {
    private static ServiceController<MusicService> service;

    private Host() {
    }

    public static MusicService prepare(boolean grantStorage) {
        MediaStoreProvider.install();
        Application app = RuntimeEnvironment.getApplication();
        if (grantStorage) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        service = Robolectric.buildService(MusicService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class),
                service.get().onBind(new Intent(app, MusicService.class)));
        return service.get();
    }

    /** Hands every intent given to startService so far to MusicService.onStartCommand. */
    public static void deliverStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (MusicService.class.getName().equals(intent.getComponent().getClassName())) {
                // Unlike the system, which delivers each start by itself with a rising start id,
                // intents here wait for this call and all get start id 1; intents for other
                // services are taken off the queue and dropped.
                service.get().onStartCommand(intent, 0, 1);
            }
        }
    }
}
