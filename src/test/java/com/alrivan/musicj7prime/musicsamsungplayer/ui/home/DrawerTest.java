package com.alrivan.musicj7prime.musicsamsungplayer.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.AppRobolectric;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.theme.ThemeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The drawer's switches and items. */
public class DrawerTest extends AppRobolectric {
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity home;
    private NavigationView drawer;

    @Before
    public void startHome() {
        home = start(HomeActivity.class, intent(HomeActivity.class));
        drawer = (NavigationView) home.findViewById(R.id.nav_view);
    }

    private void select(int item) {
        home.onNavigationItemSelected(drawer.getMenu().findItem(item));
        settle();
    }

    private SwitchCompat switchOf(int position) {
        return (SwitchCompat) drawer.getMenu().getItem(position).getActionView();
    }

    private static <T extends View> T findIn(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findIn(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theShakeSwitchTurnsTheSensorOnAndASkipNeedsPlayback() {
        switchOf(0).setChecked(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("s24", false));
        tap(row(HomeActivityTest.tab(home, 0), "Blue Hour"));
        android.hardware.SensorManager sensors = (android.hardware.SensorManager)
                app.getSystemService(android.content.Context.SENSOR_SERVICE);
        android.hardware.Sensor accelerometer =
                sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
        for (float[] values : new float[][]{{0, 0, 9.8f}, {0, 0, 30f}}) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, values).build());
        }
        settle();
        assertEquals("Cold Coffee", service.getCurrentSong().getName());
        switchOf(0).setChecked(false);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
