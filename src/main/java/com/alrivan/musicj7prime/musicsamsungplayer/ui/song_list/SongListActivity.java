/*
 * Shows the song list for one album, artist, playlist or genre, as launched by
 * MusicUtils.openMusic. The intent extras choose the screen: when "s10" is true, the album layout
 * with a collapsing toolbar and a cover image from "s9" is used, otherwise a plain toolbar is
 * used, and "s0" supplies the title in both cases. After the layout is set, initViews runs and the
 * whole extras bundle is passed unchanged to the "SongFragment" fragment. Up navigation and a back
 * press with no earlier fragment both close the screen through supportFinishAfterTransition, so
 * the exit animation plays.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.song_list;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Transition;
import android.view.MenuItem;
import android.widget.ImageView;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerActivity;
import com.alrivan.musicj7prime.musicsamsungplayer.util.MusicUtils;

public class SongListActivity extends PlayerActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window fade transitions exist only from Lollipop on. The status bar and navigation bar
        // backgrounds are excluded so that they stay in place while the content fades, on both
        // enter and exit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition fade = new Fade();
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            fade.excludeTarget(android.R.id.navigationBarBackground, true);
            getWindow().setExitTransition(fade);
            getWindow().setEnterTransition(fade);
        }

        // All three keys are written by MusicUtils.openMusic. Only an Album sets "s10" and "s9",
        // so every other type falls back to false and null here.
        boolean isAlbum = getIntent().getBooleanExtra("s10", false);
        String coverPath = getIntent().getStringExtra("s9");
        String playlistName = getIntent().getStringExtra("s0");

        // The album layout has its own toolbar and collapsing toolbar ids, so the title goes on
        // the CollapsingToolbarLayout rather than on the action bar.
        if (isAlbum) {
            setContentView(R.layout.activity_songs_album);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarAlbumArt);
            CollapsingToolbarLayout collapsingToolbarLayout =
                    (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
            setSupportActionBar(toolbar);
            collapsingToolbarLayout.setTitle(playlistName);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            ImageView albumArt = (ImageView) findViewById(R.id.albumArt);

            // A null or empty cover path shows the bundled placeholder drawable with the layout's
            // default scale type. Only a real cover is center-cropped and loaded through its URI.
            if (TextUtils.isEmpty(coverPath)) {
                albumArt.setImageResource(R.drawable.album);
            } else {
                albumArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
                albumArt.setImageURI(Uri.parse(coverPath));
            }
        } else {
            setContentView(R.layout.activity_songs);
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setTitle(playlistName);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // This runs after setContentView in both branches, so the views of whichever layout was
        // chosen are already inflated.
        initViews();

        showFragment("SongFragment", getIntent().getExtras());
    }

    @Override
    protected int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search and Up count as handled here. Any other item is left to the parent activity, and
        // its answer is returned.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_search:
                MusicUtils.openSearch(this);
                break;

            case android.R.id.home:
                supportFinishAfterTransition();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }


    /**
     * When handleBack() returns false, nothing more happens here. With no previous fragment tag,
     * supportFinishAfterTransition() runs instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (handleBack()) {
            // A null previous tag means the first fragment is showing, so the activity closes with
            // its exit transition. Otherwise the default back handling runs.
            if (getPreviousTag() == null) {
                supportFinishAfterTransition();
            } else {
                super.onBackPressed();
            }
        }
    }

}
