/*
 * Drives the home screen's navigation drawer. Each test starts HomeActivity and picks items by
 * calling its selection handler, or toggles the switches in menu positions 0 (shake) and 1
 * (timer). It then checks stored preferences, sensor listeners, dialogs, started intents and
 * broadcasts. Dialogs and started activities are read back through Robolectric shadows, and the
 * theme screen's result is handed back to home by hand.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
        // Calls the handler directly, so the drawer never has to be opened.
        home.onNavigationItemSelected(drawer.getMenu().findItem(item));
        settle();
    }

    private SwitchCompat switchOf(int position) {
        // The position is the menu index, not an id: 0 is the shake switch and 1 the timer switch
        // in these tests.
        return (SwitchCompat) drawer.getMenu().getItem(position).getActionView();
    }

    /**
     * Returns the view itself or the first descendant of the type, depth-first, to reach widgets
     * inside dialogs that have no ids to look up.
     */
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
        // The switch's change listener stores true under "s24" and registers for the
        // accelerometer.
        switchOf(0).setChecked(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("s24", false));
        android.hardware.SensorManager sensors = (android.hardware.SensorManager)
                app.getSystemService(android.content.Context.SENSOR_SERVICE);
        android.hardware.Sensor accelerometer =
                sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
        Runnable shake = () -> {
            // A resting reading near gravity, then a sharp spike; the listener treats the pair as
            // a shake.
            for (float[] values : new float[][]{{0, 0, 9.8f}, {0, 0, 30f}}) {
                shadowOf(sensors).sendSensorEventToListeners(
                        SensorEventBuilder.newBuilder(accelerometer, values).build());
            }
            settle();
        };
        // A shake before anything plays does nothing; the next one, while a song plays, skips.
        shake.run();
        assertFalse(service.isPlaying());
        // Tapping a song queues the whole Songs tab from it, so the next skip lands on the
        // following title.
        tap(row(tab(home, 0), "Blue Hour"));
        shake.run();
        assertEquals("Cold Coffee", service.getCurrentSong().getName());
        switchOf(0).setChecked(false);
        // Unchecking must unregister every sensor listener.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void theTimerSwitchOpensTheDialogAndTheChosenTimeStopsPlayback() {
        tap(row(tab(home, 0), "Blue Hour"));
        // A click rather than setChecked, because the dialog opens from the click; it shows only
        // after the main looper clock moves 250 ms.
        switchOf(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker picker = findIn(dialog.getWindow().getDecorView(), TimePicker.class);
        // 0 hours and 2 minutes is 120 s, so idling 121 s passes the deadline.
        picker.setHour(0);
        picker.setMinute(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The switch stays on while the timer runs.
        assertTrue(switchOf(1).isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        settle();
        assertFalse(service.isPlaying());
    }

    @Test
    public void theThemeScreenSavesTheModeAndTheHomeScreenTakesIt() {
        select(R.id.nav_theme);
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // The result is matched by this request code when it comes back to home.
        assertEquals(10, request.requestCode);
        // Robolectric doesn't launch the requested activity, so it is started by hand with the
        // same intent.
        ThemeActivity theme = start(ThemeActivity.class, request.intent);
        tap(theme.findViewById(R.id.button_dark));
        // The dark button stores 7 under "s22"; the default of 9 makes an unwritten key fail.
        assertEquals(7, PreferenceManager.getDefaultSharedPreferences(app).getInt("s22", 9));
        assertTrue(theme.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(theme).getResultCode());
        // Delivers the result as the system would; home reacts by applying the stored night mode.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        settle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void theColourPickerOffersThirtyColoursAndAppliesTheChoice() {
        select(R.id.nav_color);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView swatches = findIn(dialog.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(30, swatches.getAdapter().getItemCount());
        // The row that showed the chosen colour's check shows none once it holds another colour.
        RecyclerView.ViewHolder checked = swatches.findViewHolderForAdapterPosition(8);
        swatches.getAdapter().bindViewHolder(checked, 0);
        assertNull(((android.widget.ImageView) checked.itemView.findViewById(R.id.fab)).getDrawable());
        // Child 0 is the first swatch; tapping it stores "RED_500" under "s23".
        tap(swatches.getChildAt(0).findViewById(R.id.fab));
        assertEquals("RED_500", PreferenceManager.getDefaultSharedPreferences(app).getString("s23", ""));
        // The colour is applied when a screen is created, so only a freshly started home shows it.
        HomeActivity red = start(HomeActivity.class, intent(HomeActivity.class));
        TypedValue primary = new TypedValue();
        red.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(red.getResources().getColor(R.color.red_500), primary.data);
    }

    @Test
    public void shareRateAboutAndRefresh() {
        select(R.id.nav_share);
        // Share starts a chooser, which carries the real share intent in EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.app_store_link)));

        // With checkActivities on, only intents that resolve can start; only this web address
        // resolves, so the rate item must end up starting it.
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        installActivityFor(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(web)));
        shadowOf(app).checkActivities(true);
        select(R.id.nav_rate);
        assertEquals(web, shadowOf(app).getNextStartedActivity().getDataString());

        select(R.id.nav_about);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        // The license link in the about dialog opens a second dialog, which becomes the latest.
        tap(about.findViewById(R.id.license));
        AlertDialog licenses = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(licenses).getMessage().toString().contains("RxJava"));

        select(R.id.nav_refresh);
        // Only the last broadcast is checked, so this must be the refresh item's scan request.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }
}
