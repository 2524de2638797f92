/*
 * Static helpers shared across the UI. They open the song list or search screens, apply the colour
 * theme and night mode stored in the default shared preferences, start the ringtone editor, set a
 * media item as the default ringtone, share a song file, format durations and resolve theme
 * attributes. The bundle keys written by openMusic are the ones SongListActivity reads. The
 * night-mode key "s22" is the one ThemeActivityFragment writes. The two apply methods have an
 * effect only when called before an activity's super.onCreate.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Album;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Artist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Genres;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Music;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.dialogs.ColorPickerDialog.ThemeColor;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.search.SearchActivity;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.song_list.SongListActivity;
import com.alrivan.musicj7prime.musicsamsungplayer.util.lib.ringdroid.RingdroidEditActivity;

import java.io.File;

public class MusicUtils {
    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Turns milliseconds into "MM:SS", or "HH:MM:SS" once there is at least a full hour. For
     * example, 3725000 gives hour 1 and a remainder of 125000, which is minute 2 and second 5, so
     * the result is "01:02:05". An input of 59000 gives "00:59", and leftover milliseconds under
     * one second are dropped.
     */
    public static String formatDuration(int duration) {
        int hour = duration / 3600000;
        int time = duration % 3600000;
        int minute = time / 60000;
        time = time % 3600000;
        time = time % 60000;
        int second = time / 1000;

        String formatted = "";
        // The hour field is omitted when it is zero and padded to two digits when it is under 10.
        // Hours of 10 or more are printed as they are.
        formatted += hour > 0 ? hour < 10 ? "0" + hour + ":" : hour + ":" : "";
        formatted += (minute < 10) ? "0" + minute : "" + minute;
        formatted += ":";
        formatted += (second < 10) ? "0" + second : "" + second;

        return formatted;
    }

    public static void openMusic(Context context, Music music) {
        openMusic(context, music, null);
    }

    /**
     * The bundle carries the id ("s4"), the name ("s0"), the Music object itself ("s13") and the
     * type extras, and it becomes the song list's intent extras. NEW_TASK allows starting from a
     * non-activity context. CLEAR_TOP removes any activities above an existing SongListActivity in
     * its task. A non-null options argument adds its transition bundle to the launch.
     */
    public static void openMusic(Context context, Music music, ActivityOptionsCompat options) {

        Bundle args = new Bundle();
        args.putString("s4", music.getId());
        args.putString("s0", music.getName());
        args.putParcelable("s13", music);

        // Any type this method does not accept throws IllegalArgumentException here, before any
        // activity is started.
        putMusicExtras(args, music);

        Intent i = new Intent(context, SongListActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtras(args);

        if (options == null) {
            context.startActivity(i);
        } else {
            context.startActivity(i, options.toBundle());
        }
    }

    /**
     * "s3" holds the type code: 1 for an album, 2 for an artist, 3 for a playlist and 4 for
     * genres. Only an album also gets the "s10" flag and the "s9" cover path, which select the
     * collapsing album layout in SongListActivity.
     */
    private static void putMusicExtras(Bundle args, Music music) {
        if (music instanceof Album) {
            args.putBoolean("s10", true);
            args.putString("s9", ((Album) music).getCoverPath());
            args.putInt("s3", 1);
        } else if (music instanceof Artist) {
            args.putInt("s3", 2);
        } else if (music instanceof Playlist) {
            args.putInt("s3", 3);
        } else if (music instanceof Genres) {
            args.putInt("s3", 4);
        } else {
            // Do not accept instance of Song
            throw new IllegalArgumentException("Not accept item instance of Song");
        }
    }

    public static void openSearch(Context context) {
        Intent i = new Intent(context, SearchActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    /**
     * Maps the stored choice to an AppCompatDelegate mode: 8 becomes 1 (never night), 7 becomes 2
     * (always night), and 9, any other value or a missing key becomes 0 (automatic). The setting
     * is a process-wide default, so it is applied as each activity is created.
     */
    public static void applyNightMode(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Stored mode: 7 = dark, 8 = light, 9 = day/night
        int nightMode = prefs.getInt("s22", 9);

        switch (nightMode) {
            case 8:
                AppCompatDelegate.setDefaultNightMode(1);
                break;
            case 7:
                AppCompatDelegate.setDefaultNightMode(2);
                break;
            case 9:
                // Set Auto Mode (to support night mode)
                AppCompatDelegate.setDefaultNightMode(0);
                break;
            default:
                AppCompatDelegate.setDefaultNightMode(0);
                break;
        }
    }

    /**
     * Reads the theme colour name stored under "s23" and compares it with the ThemeColor enum
     * names to pick the matching style. A missing key reads as INDIGO_500. setTheme has to run
     * before the activity inflates any view, which is why callers invoke this before
     * super.onCreate.
     */
    public static void applyThemeFromPreferences(Activity act) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(act);
        String theme = prefs.getString("s23",
                ThemeColor.INDIGO_500.name());

        if (ThemeColor.RED_500.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Red_500);
        } else if (ThemeColor.RED_700.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Red_700);
        } else if (ThemeColor.PINK_500.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Pink_500);
        } else if (ThemeColor.PINK_700.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Pink_700);
        } else if (ThemeColor.PURPLE_500.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Purple_500);
        } else if (ThemeColor.PURPLE_700.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Purple_700);
        } else if (ThemeColor.DEEP_PURPLE_500.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Deep_purple_500);
        } else if (ThemeColor.DEEP_PURPLE_700.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Deep_purple_700);
        } else if (ThemeColor.INDIGO_500.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Indigo_500);
        } else if (ThemeColor.INDIGO_700.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Indigo_700);
        } else if (ThemeColor.BLUE_500.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Blue_500);
        } else if (ThemeColor.BLUE_700.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Blue_700);
        } else if (ThemeColor.LIGHT_BLUE_500.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Light_blue_500);
        } else if (ThemeColor.LIGHT_BLUE_700.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Light_blue_700);
        } else if (ThemeColor.CYAN_500.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Cyan_500);
        } else if (ThemeColor.CYAN_700.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Cyan_700);
        } else if (ThemeColor.TEAL_500.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Teal_500);
        } else if (ThemeColor.TEAL_700.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Teal_700);
        } else if (ThemeColor.GREEN_500.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Green_500);
        } else if (ThemeColor.GREEN_700.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Green_700);
        } else if (ThemeColor.LIGHT_GREEN_500.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Light_green_500);
        } else if (ThemeColor.LIGHT_GREEN_700.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Light_green_700);
        } else if (ThemeColor.LIME_700.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Lime_700);
        } else if (ThemeColor.AMBER_700.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Amber_700);
        } else if (ThemeColor.ORANGE_500.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Orange_500);
        } else if (ThemeColor.ORANGE_700.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Orange_700);
        } else if (ThemeColor.DEEP_ORANGE_500.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Deep_orange_500);
        } else if (ThemeColor.DEEP_ORANGE_700.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Deep_orange_700);
        } else if (ThemeColor.BROWN_500.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Brown_500);
        } else if (ThemeColor.BROWN_700.name().equals(theme)) {
            act.setTheme(R.style.AppTheme_Brown_700);
        } else {
            // Color not found or is unsupported, fallback to default (Indigo 500)
            act.setTheme(R.style.AppTheme_Indigo_500);
        }
    }

    /**
     * Opens the ringtone editor with ACTION_EDIT. The path is parsed as-is into the intent's data
     * URI.
     */
    public static void editRingtone(Context context, String path) {
        Intent i = new Intent(context, RingdroidEditActivity.class);
        i.setAction(Intent.ACTION_EDIT);
        i.setData(Uri.parse(path));
        context.startActivity(i);
    }

    /**
     * On OK, API levels below 23 set the ringtone directly. From API 23, writing system settings
     * needs the user's special grant, checked with Settings.System.canWrite. Without that grant,
     * the ringtone is not set: a toast explains why, and the system grant screen for this package
     * opens with request code 11. Cancel only dismisses the dialog.
     */
    public static void showSetRingtoneDialog(final Activity activity,
                                       final String ringtoneId, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(R.string.dialog_set_ringtone_message)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (Build.VERSION.SDK_INT < 23) {
                                    setRingtone(activity, ringtoneId);
                                } else {
                                    if (Settings.System.canWrite(activity)) {
                                        setRingtone(activity, ringtoneId);
                                    } else {
                                        Toast.makeText(activity, R.string.request_permissions_setting,
                                                Toast.LENGTH_LONG).show();
                                        Intent intent = new
                                                Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                        intent.setData(Uri.parse("package:" +
                                                activity.getPackageName()));
                                        activity.startActivityForResult(intent, 11);
                                    }
                                }
                            }
                        }
                )
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * A null or empty id does nothing and shows no toast. Otherwise the id is appended to the
     * external audio content URI with exactly one slash between them, giving for example
     * "<base>/42" for id 42. That URI becomes the default phone ringtone.
     */
    public static void setRingtone(Activity activity, String ringtoneId) {
        if (!TextUtils.isEmpty(ringtoneId)) {
            String base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString();
            if (!base.endsWith("/")) {
                base += "/";
            }

            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE,
                    Uri.parse(base + ringtoneId));
            Toast.makeText(activity, R.string.default_ringtone_success_message,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareSong(Context context, Song song) {
        if (song != null) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("audio/*");
            i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(song.getPath())));
            context.startActivity(Intent.createChooser(i, context.getString(R.string.share_file_title)));
        }
    }

    /**
     * Returns the resource id that attr resolves to in the activity's theme, following references
     * because resolveRefs is true. A non-positive attr returns 0 without a lookup. If the
     * attribute is missing or resolves to a plain value rather than a resource, resourceId keeps
     * its default of 0.
     */
    public static int resolveThemeAttribute(Activity activity, int attr) {
        if (attr <= 0) {
            return 0;
        }
        TypedValue typedvalueattr = new TypedValue();
        activity.getTheme().resolveAttribute(attr, typedvalueattr, true);
        return typedvalueattr.resourceId;
    }
}
