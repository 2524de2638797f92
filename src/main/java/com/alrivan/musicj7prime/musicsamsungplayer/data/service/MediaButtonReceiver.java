/*
 * Turns hardware and lock-screen media-button broadcasts into MusicService commands. Each key-down
 * press of play/pause, next or previous starts the service with its own action string (s14, s15
 * and s16), the same strings the widget provider sends.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;

public class MediaButtonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent mediaKey = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Only the key-down half of a press is handled, so one press together with its up
            // event starts the service once. A broadcast without a key event is ignored.
            if (mediaKey == null || mediaKey.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }
            // Any other key code matches no case and does nothing.
            switch (mediaKey.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    Logger.logVerbose("MediaButtonReceiver", "onReceive from lock screen: PLAY_PAUSE");
                    Intent playPauseIntent = new Intent(context, MusicService.class);
                    playPauseIntent.setAction("s14");
                    // startService hands the action to MusicService and starts the service first
                    // if it is not running.
                    context.startService(playPauseIntent);
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    Logger.logVerbose("MediaButtonReceiver", "onReceive from lock screen: NEXT");
                    Intent nextIntent = new Intent(context, MusicService.class);
                    nextIntent.setAction("s15");
                    context.startService(nextIntent);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    Logger.logVerbose("MediaButtonReceiver", "onReceive from lock screen: PREVIOUS");
                    Intent previousIntent = new Intent(context, MusicService.class);
                    previousIntent.setAction("s16");
                    context.startService(previousIntent);
                    break;
            }
        }
    }
}
