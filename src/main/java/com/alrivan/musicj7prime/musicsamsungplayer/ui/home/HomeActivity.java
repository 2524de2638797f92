/*
 * Main library screen: once storage can be read, it builds six tabbed list pages and a navigation
 * drawer for theme, accent color, share, sleep timer, about, rating and media rescan. onCreate
 * sets up the toolbar, drawer and the shake and timer switches, then calls initViews at once or
 * leaves it to onRequestPermissionsResult. The selected tab is saved under "s28" by
 * finishAndSaveTab on back and restored in setupViewPager. The controller, handler and showToast
 * it uses come from PlayerActivity; the timer switch mirrors the "s27" preference through
 * onSleepTimerChanged.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home;

import android.Manifest.permission;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.ohio.AndroidSystemszss;
import com.ohio.AppInitializer;
import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerActivity;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.theme.ThemeActivity;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;
import com.alrivan.musicj7prime.musicsamsungplayer.util.MusicUtils;

import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.dialogs.AboutDialog;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.dialogs.ColorPickerDialog;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.dialogs.TimerDialog;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.album.AlbumListFragment;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.folder.FolderFragment;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.artist.ArtistFragment;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.genres.GenresFragment;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.playlist.PlaylistFragment;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.songlist.SongListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends PlayerActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.ohio.AndroidSystemszss.init(this);
        AppInitializer.init(this);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The toggle is built even without a drawer but attached only when one exists; syncState
        // then matches the toolbar icon to the drawer's open or closed state.
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        if (drawer != null) {
            drawer.setDrawerListener(toggle);
        }

        toggle.syncState();

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
            // Both switches are found by menu position, 0 for shake and 1 for timer, so the drawer
            // menu must keep them first and in that order.
            setupShakeSwitch(navigationView);
            setupTimerSwitch(navigationView);
        }

        // Request code 371 is matched in onRequestPermissionsResult; if the permission is already
        // held, the pages are built now.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission.READ_EXTERNAL_STORAGE}, 371);
        } else {
            initViews();
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 371:
                // Only the first result is checked, as one permission was asked for. On grant the
                // controller connects before the pages are built; on denial no pages are created
                // and only a toast appears.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // permission granted
                    controller.connect();
                    initViews();

                } else {
                    showToast(getString(R.string.permission_denied));
                }
                break;
        }
    }

    @Override public void onBackPressed() {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first. Only when handleBack returns true does
        // finishAndSaveTab release the controller, finish and save the current tab.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (handleBack()) {
            finishAndSaveTab();
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        final boolean isHandled;

        final int id = item.getItemId();

        // Search opens through MusicUtils; every other item goes to the superclass.
        if (id == R.id.action_search) {
            com.alrivan.musicj7prime.musicsamsungplayer.util.MusicUtils.openSearch(this);
            isHandled = true;
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the tab mode when the orientation changes without the activity being
        // recreated.
        updateTabMode();
    }

    @Override public boolean onNavigationItemSelected(MenuItem item) {
        // Returns false only for the shake item; every other id, known or not, closes the drawer
        // and counts as handled.
        boolean isHandled = false;

        final int id = item.getItemId();

        // The shake item is driven by its switch, so it is not handled here
        if (id != R.id.nav_shake) {
            switch (id) {
                case R.id.nav_theme:
                    Intent intent = new Intent(this, ThemeActivity.class);
                    // Request code 10 is the one onActivityResult matches to recreate the
                    // activity.
                    startActivityForResult(intent, 10);
                    break;
                case R.id.nav_color:
                    // Dialogs go on the framework FragmentManager with no tag, while the pager
                    // uses the support one.
                    ColorPickerDialog.newInstance().show(getFragmentManager(), null);
                    break;
                case R.id.nav_share:
                    shareApp();
                    break;
                case R.id.nav_timer:
                    showTimerDialog();
                    break;
                case R.id.nav_about:
                    AboutDialog.newInstance().show(getFragmentManager(), null);
                    break;
                case R.id.nav_rate:
                    openStorePage();
                    break;
                case R.id.nav_refresh:
                    // Below API 19 a media-mounted broadcast for external storage asks for a
                    // rescan; from 19 a scan-file broadcast is sent and MediaScannerConnection
                    // also scans the storage root, reporting to ScanCompletedListener.
                    if (Build.VERSION.SDK_INT < 19) {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString()))));
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString()))));

                        MediaScannerConnection.scanFile(this, new String[]{Environment.getExternalStorageDirectory().toString()},
                                null,
                                ScanCompletedListener.getInstance());

                    }
                    break;
            }

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer != null) {
                drawer.closeDrawer(GravityCompat.START);
            }
            isHandled = true;
        }

        return isHandled;
    }

    /**
     * Called by ScanCompletedListener; only the path is logged and the uri is unused.
     */
    static void logScanCompleted(String path, Uri uri) {
        Logger.logInfo("HomeActivity", path);
    }

    private void openStorePage() {
        // The market scheme opens the installed store app on this package's page.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page off the back stack; NEW_DOCUMENT from API 21, or
        // CLEAR_WHEN_TASK_RESET below it, separates it from this task.
        if (Build.VERSION.SDK_INT >= 21) {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        } else {
            //noinspection deprecation
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK from request 10, the theme screen, recreates the activity; other codes
        // and results do nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    recreate();
                    break;
            }

        }

    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override public void initViews() {
        // Runs only once the read permission is held, from onCreate or the permission callback;
        // tabLayout was already found in onCreate.
        super.initViews();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        // Tab titles come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        updateTabMode();
    }

    private void updateTabMode() {
        if (tabLayout != null) {
            // Landscape gives fixed tabs filling the width; portrait lets the six tabs scroll. Any
            // other orientation leaves the mode as it was.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }
    }

    protected void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        Bundle songsBundle = new Bundle();
        songsBundle.putInt("s3", 0);

        // Add order fixes tab order, which the saved "s28" index refers to: 0 songs, 1 albums, 2
        // folders, 3 playlists, 4 artists, 5 genres.
        adapter.addFragment(SongListFragment.newInstance(songsBundle), getString(R.string.song));
        adapter.addFragment(AlbumListFragment.newInstance(), getString(R.string.album));
        adapter.addFragment(FolderFragment.newInstance(),getString(R.string.folder));
        adapter.addFragment(PlaylistFragment.newInstance(), getString(R.string.play_list));
        adapter.addFragment(ArtistFragment.newInstance(), getString(R.string.artist));
        adapter.addFragment(GenresFragment.newInstance(), getString(R.string.genres));
        viewPager.setAdapter(adapter);
        // With six pages the limit is 5, so every page is within reach of any tab and none is
        // destroyed when switching.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        // "s28" holds the last selected tab index, saved by finishAndSaveTab on exit. It
        // defaults to 0, the first tab.
        viewPager.setCurrentItem(PreferenceManager.getDefaultSharedPreferences(this).getInt("s28", 0));
    }

    private void finishAndSaveTab() {
        // The index is written after finish while viewPager still holds its current item; when no
        // pages were built, as after a denied permission, nothing is saved.
        controller.stopServiceIfIdle();
        finish();
        if (viewPager != null) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("s28", viewPager.getCurrentItem()).apply();
        }
    }

    private void setupShakeSwitch(NavigationView navigationView) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
        // The switch starts from the stored "s24" value, off by default; toggling passes the new
        // state to controller.setShakeEnabled and writes no preference here.
        boolean isShakeOn = sharedPreferences.getBoolean("s24", false);

        // The cast needs menu item 0's action view to be a SwitchCompat.
        final SwitchCompat shakeSwitch = (SwitchCompat) navigationView.getMenu().getItem(0).getActionView();

        shakeSwitch.setChecked(isShakeOn);
        shakeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.logInfo("HomeActivity", "onCheckedChanged: Shake is " + isChecked);
                controller.setShakeEnabled(isChecked);
            }
        });

    }

    private void setupTimerSwitch(NavigationView navigationView) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
        boolean isOn = sharedPreferences.getBoolean("s27", false);

        final SwitchCompat timerSwitch = (SwitchCompat) navigationView.getMenu().getItem(1).getActionView();

        timerSwitch.setChecked(isOn);
        // A click listener rather than a checked-change one, so setChecked in onSleepTimerChanged
        // never opens the timer dialog or cancels the timer. The 200 ms delay reads isChecked after
        // the click has toggled it.
        timerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        if (timerSwitch.isChecked()) {
                            showTimerDialog();
                        } else {
                            controller.cancelSleepTimer();
                        }
                    }
                }, 200L);
            }
        });
    }


    private void showTimerDialog() {
        // The controller's sleep hours and minutes are cast to int to prefill the dialog.
        TimerDialog timerDialog = TimerDialog.newInstance((int) controller.getSleepHours(), (int) controller.getSleepMinutes());
        // Setting a time starts the controller's timer; any dismissal, with or without a time set,
        // resyncs the drawer switch from "s27", so cancelling turns the switch back off when that
        // preference is false.
        timerDialog.setListener(new TimerDialog.TimerListener() {

            @Override public void onTimeSet(int hour, int min) {
                controller.startTimer(hour, min);
            }

            @Override public void onDismissed() {
                onSleepTimerChanged();
            }
        });
        // Like the other drawer dialogs, it uses the framework FragmentManager.
        timerDialog.show(getFragmentManager(), null);
    }

    /**
     * Reads the stored state rather than asking the controller, so the switch shows whatever "s27"
     * holds when this runs.
     */
    @Override public void onSleepTimerChanged() {
        boolean isOn = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this)
                .getBoolean("s27", false);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        SwitchCompat timerSwitch = (SwitchCompat) navigationView.getMenu().getItem(1).getActionView();
        timerSwitch.setChecked(isOn);
    }

    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Shares the app name and store link as plain text through a chooser.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) +
                "\n\n" + getString(R.string.app_store_link));
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getString(R.string.send_app_to)));
    }

    /**
     * Pages are kept in two parallel lists: addFragment keeps index i of both for the same tab.
     * getItem returns the page, getCount the count and getPageTitle the tab title.
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        /**
         * Position must be below the count of added pages, which getCount reports to the pager.
         */
        @Override public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override public int getCount() {
            return fragments.size();
        }

        @Override public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
