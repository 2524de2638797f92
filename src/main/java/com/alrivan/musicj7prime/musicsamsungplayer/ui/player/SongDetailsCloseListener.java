/*
 * A single shared, stateless close handler for the song details dialog. Every click dismisses the
 * dialog through PlaylistDialogs, whatever button index arrives.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import android.content.DialogInterface;

final class SongDetailsCloseListener implements DialogInterface.OnClickListener {

    private static final SongDetailsCloseListener INSTANCE = new SongDetailsCloseListener();

    private SongDetailsCloseListener() {}

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        PlaylistDialogs.dismissSongDetails(dialog, which);
    }
}
