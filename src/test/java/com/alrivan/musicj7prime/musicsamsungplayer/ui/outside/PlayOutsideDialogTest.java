/*
 * Opens the outside-player activity with an ACTION_VIEW intent for an audio file in the Download
 * folder. It checks the title, artist and total time the activity shows, then checks that the
 * close button finishes it. Last, the activity is driven through pause, stop and destroy, and the
 * test expects the activity itself to be the listener whose audio focus was abandoned most
 * recently.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.AppRobolectric;

import org.junit.Test;

import java.io.File;

public class PlayOutsideDialogTest extends AppRobolectric {

    @Test
    public void anAudioFileOpenedFromOutsidePlaysWithItsTimesAndCloses() {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/Cold Coffee.mp3");
        Intent view = intent(PlayOutsideDialog.class).setAction(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "audio/*");
        PlayOutsideDialog dialog = start(PlayOutsideDialog.class, view);
        assertEquals("Cold Coffee", ((TextView) dialog.findViewById(R.id.song)).getText().toString());
        assertEquals("Mira Vale", ((TextView) dialog.findViewById(R.id.artist)).getText().toString());
        assertEquals("02:34", ((TextView) dialog.findViewById(R.id.total)).getText().toString());
        tap(dialog.findViewById(R.id.close));
        assertTrue(dialog.isFinishing());
        // Finishing only marks the activity, so its lifecycle is stepped through to destroy before
        // the audio focus record is read.
        controllerOf(dialog).pause().stop().destroy();
        AudioManager audio = (AudioManager) dialog.getSystemService(Context.AUDIO_SERVICE);
        assertSame(dialog, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }
}
