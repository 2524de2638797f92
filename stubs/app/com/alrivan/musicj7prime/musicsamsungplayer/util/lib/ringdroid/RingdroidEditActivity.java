package com.alrivan.musicj7prime.musicsamsungplayer.util.lib.ringdroid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the outside ringtone editor that the "cut" action opens (ACTION_EDIT with the
 * song's file path as data). No package registry serves the editor, so this screen only shows
 * which file it was given.
 */
public class RingdroidEditActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView fileView = new TextView(this);
        fileView.setPadding(32, 32, 32, 32);
        fileView.setText(String.valueOf(getIntent().getData()));
        setContentView(fileView);
    }
}
