/*
 * Draws the home-screen music widget and routes its button taps. updateWidgetViews builds one
 * RemoteViews from the repeat and shuffle modes in default shared preferences (keys s7 and s8),
 * the playing flag and the current song. It wires every button to a PendingIntent that broadcasts
 * back to this provider, then pushes the views to all instances of the widget. onReceive reads the
 * tapped button's intent type and either opens HomeActivity or starts MusicService with that same
 * string as its action.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.HomeActivity;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;

public class MyAppWidgetProvider extends AppWidgetProvider {

    // Widget buttons are told apart by the intent type, which onReceive switches on.
    private static PendingIntent openAppIntent(Context context) {
        Intent intent = new Intent(context, MyAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setType("s21");
        // All six PendingIntents share request code 0. Android still keeps them apart because
        // intent matching compares the type, so FLAG_UPDATE_CURRENT only refreshes the
        // PendingIntent with the same type and never replaces another button's.
        return
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent playPauseIntent(Context context) {
        Intent intent = new Intent(context, MyAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setType("s14");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent previousIntent(Context context) {
        Intent intent = new Intent(context, MyAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setType("s16");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent nextIntent(Context context) {
        Intent intent = new Intent(context, MyAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setType("s15");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent repeatIntent(Context context) {
        Intent intent = new Intent(context, MyAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setType("s20");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent shuffleIntent(Context context) {
        Intent intent = new Intent(context, MyAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setType("s19");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * No playback state is known here, so it draws the play icon and leaves the song text and
     * album art as the layout sets them.
     */
    private static void refreshWidgets(Context context) {
        updateWidgetViews(context, false, null);
    }

    /**
     * A null song skips the name, artist and art calls, so those views keep the layout's own
     * contents.
     */
    public static void updateWidgetViews(Context context, boolean isPlaying, Song song) {
        // Both modes read 0 (no repeat, shuffle off) when their keys have never been written.
        int repeatMode = PreferenceManager.getDefaultSharedPreferences(context).getInt("s7", 0);
        int shuffleMode = PreferenceManager.getDefaultSharedPreferences(context).getInt("s8", 0);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget);
        remoteViews.setOnClickPendingIntent(R.id.root_widget, openAppIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.play_pause_widget, playPauseIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.previous_widget, previousIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.next_widget, nextIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.repeat_widget, repeatIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.shuffle_widget, shuffleIntent(context));

        // The button shows what a tap would do: the play icon while paused, the pause icon while
        // playing.
        remoteViews.setImageViewResource(R.id.play_pause_widget, !isPlaying
                ? R.drawable.ic_play_circle_filled_white_36dp :  R.drawable.ic_pause_circle_filled_white_36dp);

        if (song != null) {
            remoteViews.setTextViewText(R.id.song_name,
                    song.getName());
            remoteViews.setTextViewText(R.id.artist_name,
                    song.getArtistName());
            // A null or empty album art path falls back to the bundled album_2 image. Otherwise
            // the path is parsed into a Uri for the ImageView.
            if (TextUtils.isEmpty(song.getAlbumArt())) {
                remoteViews.setImageViewResource(R.id.album_art, R.drawable.album_2);
            } else {
                remoteViews.setImageViewUri(R.id.album_art,
                        Uri.parse(song.getAlbumArt()));
            }
        }

        // 0: no repeat, 1: repeat one, 2: repeat all
        switch (repeatMode) {
            // A stored value outside 0 to 2 matches no case, so the repeat button keeps the
            // layout's default image.
            case 0:
                remoteViews.setImageViewResource(R.id.repeat_widget, R.drawable.ic_repeat_white_24dp);
                break;
            case 1:
                remoteViews.setImageViewResource(R.id.repeat_widget, R.drawable.ic_repeat_one_pink_a200_24dp);
                break;
            case 2:
                remoteViews.setImageViewResource(R.id.repeat_widget, R.drawable.ic_repeat_pink_a200_24dp);
                break;
        }

        // 0: shuffle off, 1: shuffle on
        switch (shuffleMode) {
            // A value other than 0 or 1 leaves the shuffle button with the layout's default image.
            case 0:
                remoteViews.setImageViewResource(R.id.shuffle_widget, R.drawable.ic_shuffle_white_24dp);
                break;
            case 1:
                remoteViews.setImageViewResource(R.id.shuffle_widget, R.drawable.ic_shuffle_pink_a200_24dp);
                break;
        }

        // Updating by ComponentName replaces the views of every placed instance of this widget at
        // once, so no list of widget ids is needed.
        ComponentName componentName = new ComponentName(context, MyAppWidgetProvider.class);
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The given ids go unused, because refreshWidgets redraws all instances through the
        // ComponentName.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Logger.logVerbose("MyAppWidgetProvider", "onUpdate() called");
        refreshWidgets(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super passes update broadcasts that carry widget ids on to onUpdate. The button intents
        // carry no extras, so for them only the switch below acts.
        super.onReceive(context, intent);
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            Intent intentUpdate;
            String intentType = intent.getType();
            // An intent without a type stops here after super's handling, and an unknown type
            // matches no case and is ignored.
            if (intentType != null) {
                switch (intentType) {
                    case "s21":
                        Logger.logVerbose("MyAppWidgetProvider", "onReceive: ACTION_OPEN_APP");
                        intentUpdate = new Intent(context, HomeActivity.class);
                        // A receiver's context is not an Activity, so NEW_TASK is needed to start
                        // one. CLEAR_TOP removes any activities stacked above an existing
                        // HomeActivity in its task.
                        intentUpdate.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentUpdate);
                        break;
                    case "s14":
                        Logger.logVerbose("MyAppWidgetProvider", "onReceive: ACTION_PLAY_PAUSE");
                        // The five player buttons forward their type unchanged as the MusicService
                        // action, the same strings MediaButtonReceiver uses for play/pause, next
                        // and previous.
                        intentUpdate = new Intent(context, MusicService.class);
                        intentUpdate.setAction("s14");
                        context.startService(intentUpdate);
                        break;
                    case "s16":
                        Logger.logVerbose("MyAppWidgetProvider", "onReceive: ACTION_PREVIOUS");
                        intentUpdate = new Intent(context, MusicService.class);
                        intentUpdate.setAction("s16");
                        context.startService(intentUpdate);
                        break;
                    case "s15":
                        Logger.logVerbose("MyAppWidgetProvider", "onReceive: ACTION_NEXT");
                        intentUpdate = new Intent(context, MusicService.class);
                        intentUpdate.setAction("s15");
                        context.startService(intentUpdate);
                        break;
                    case "s20":
                        Logger.logVerbose("MyAppWidgetProvider", "onReceive: ACTION_REPEAT");
                        intentUpdate = new Intent(context, MusicService.class);
                        intentUpdate.setAction("s20");
                        context.startService(intentUpdate);
                        break;
                    case "s19":
                        Logger.logVerbose("MyAppWidgetProvider", "onReceive: ACTION_SHUFFLE");
                        intentUpdate = new Intent(context, MusicService.class);
                        intentUpdate.setAction("s19");
                        context.startService(intentUpdate);
                        break;
                }
            }
        }
    }
}
