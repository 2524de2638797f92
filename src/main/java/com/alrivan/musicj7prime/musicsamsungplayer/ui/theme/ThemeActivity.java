/*
 * Hosts the theme selection screen. The stored colour theme and night mode are applied before
 * super.onCreate, because setTheme and the default night mode must already be in place when the
 * activity's views are inflated.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.theme;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.util.MusicUtils;

public class ThemeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MusicUtils.applyThemeFromPreferences(this);
        MusicUtils.applyNightMode(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The Up arrow is enabled here, but this class does not handle menu item selection itself.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
