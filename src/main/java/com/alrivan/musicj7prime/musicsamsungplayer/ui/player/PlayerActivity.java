/*
 * Base activity for the player screen. It owns a bottom sheet whose header shows compact playback
 * buttons when collapsed, and a full player with seek bar, queue, menu and equalizer buttons when
 * expanded. User actions go to a PlayerPresenter built in onCreate; it is connected in onStart
 * when storage reading is permitted and disconnected in onStop. A subclass must set its layout and
 * call initViews before any view is touched, and must supply getContainerId for the back-stack
 * fragment helpers. While the sheet is expanded, a Handler-posted runnable refreshes the playback
 * position once a second.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.list.BaseListFragment;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.songlist.SongListFragment;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.home.queue.QueueFragment;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.addplaylist.AddToPlaylistDialog;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.deletesong.DeleteSongDialog;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.deletesong.DeleteSongPresenter;
import com.alrivan.musicj7prime.musicsamsungplayer.util.MusicUtils;

public abstract class PlayerActivity extends android.support.v7.app.AppCompatActivity {
    private static final String TAG = PlayerActivity.class.getSimpleName();
    private TextView songTitleView, artistView, currentTimeView, totalTimeView;
    private ImageButton headerPlayPauseButton, headerNextButton, headerPreviousButton, footerPlayPauseButton, repeatButton, shuffleButton,
            previousButton, nextButton, moreButton, queueButton, equalizerButton;
    private ImageView albumSmallView, albumBigView;
    private SeekBar seekBar;
    /**
     * Created with the activity on the main thread, so posts run on the UI thread. The progress
     * runnable reposts itself here, and onStop clears everything queued on it.
     */
    protected Handler handler = new Handler();
    /**
     * Built lazily by the first startProgressUpdates and then reused, so that removeCallbacks can
     * find the same instance that was posted.
     */
    private Runnable progressRunnable;
    /**
     * One shared toast: showToast swaps its text, so a new message replaces the one on screen
     * instead of queueing behind it.
     */
    private Toast toast;
    protected PlayerPresenter controller;
    protected BottomSheetBehavior sheetBehavior;
    /**
     * Header-only peek height in pixels, read from a dimension in onCreate and reapplied by
     * setCollapsedPeek.
     */
    private int peekHeight = 0;
    /**
     * Set by a header ACTION_DOWN and cleared once the sheet settles collapsed or expanded. While
     * the queue button is selected, the sheet callback reacts only when this is true.
     */
    private boolean touchedSheet;
    /**
     * Song id kept across the write-settings round trip, so onActivityResult can apply it as the
     * ringtone afterwards.
     */
    private String ringtoneId;
    /**
     * storagePermitted records that onStart connected the presenter. equalizerAvailable is
     * computed once in onCreate and decides whether the equalizer button is shown.
     */
    private boolean storagePermitted, equalizerAvailable;

    @Override
    @SuppressLint({"ShowToast"})
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and night mode are applied before super.onCreate, so they are in place before any
        // layout is inflated.
        MusicUtils.applyThemeFromPreferences(this);
        MusicUtils.applyNightMode(this);
        super.onCreate(savedInstanceState);
        // Created with empty text and not shown yet, hence the ShowToast suppression.
        toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        controller = new PlayerPresenter(this);
        equalizerAvailable = isEqualizerAvailable();
        peekHeight = getResources().getDimensionPixelSize(R.dimen.layout_player_header_no_ads);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A result of 0 is PackageManager.PERMISSION_GRANTED. Without the permission the presenter
        // stays unconnected.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
            storagePermitted = true;
            if (controller != null)
                controller.connect();
        }
        // onStop cleared the progress ticks, so an expanded sheet starts them again.
        if (sheetBehavior != null && sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
            startProgressUpdates();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects only when onStart found the permission, mirroring the connect there.
        if (storagePermitted && controller != null)
            controller.disconnect();
        cancelToast();
        // This clears every pending callback, including the progress ticks. onStart restarts them
        // while the sheet is expanded, and so does returning from the equalizer panel.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the controller is null. The null checks in the seek bar, progress runnable
        // and delete callback then ignore any late events.
        controller.unsubscribe();
        controller = null;
    }

    /**
     * Collapses an expanded sheet, drops the queue selection and restores the header peek, then
     * returns false. Returns true only when the sheet was not expanded, telling the caller to go
     * on with its own back handling.
     */
    protected boolean handleBack() {
        boolean finish = false;
        if (sheetBehavior != null && sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            queueButton.setSelected(false);
            setCollapsedPeek();
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else finish = true;
        return finish;
    }

    public PlayerPresenter getController() {
        return controller;
    }

    /**
     * Does nothing if tag is already on top. If tag is deeper in the back stack, pops down to it
     * rather than creating a duplicate. Otherwise builds a new fragment into getContainerId and
     * pushes an entry named by the tag, which the tag lookups below read.
     */
    public void showFragment(String tag, Bundle args) {
        if (!isCurrentFragment(tag)) {
            if (hasFragment(tag)) popFragmentsTo(tag);
            else {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(getContainerId(), createFragment(tag, args), tag);
                transaction.addToBackStack(tag);
                transaction.commit();
            }
        }
    }

    /**
     * Unlike showFragment, this adds no back-stack entry and fades the swap. Tag lookups through
     * the back stack therefore do not see fragments placed here.
     */
    public void replaceFragment(String tag, Bundle args, int container) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(container, createFragment(tag, args), tag);
        transaction.commit();
    }

    /**
     * A missing tag is ignored, so it is safe to call when the queue fragment was never shown.
     */
    public void removeFragment(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }

    /**
     * Only SongFragment and PlayingFragment are known. Any other tag throws a NullPointerException
     * naming it.
     */
    private Fragment createFragment(String tag, Bundle args) {
        BaseListFragment fragment;
        switch (tag) {
            case "SongFragment":
                fragment = SongListFragment.newInstance(args);
                break;
            case "PlayingFragment":
                fragment = QueueFragment.newInstance(args);
                break;
            default:
                throw new NullPointerException("Chưa khởi tạo đối tượng " + tag);
        }
        return fragment;
    }

    /**
     * Reads the entry just below the top. For example, with stack [A, B, C] the count is 3, index
     * 1 is read and B is returned. Returns null when fewer than two entries exist.
     */
    public String getPreviousTag() {
        String previous = null;
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (1 < count) {
            int oldIndex = count - 2;
            previous = fm.getBackStackEntryAt(oldIndex).getName();
        }
        return previous;
    }

    public boolean isCurrentFragment(String tag) {
        boolean currentTag;
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        // An empty back stack compares against "", so no non-empty tag counts as current.
        String currentEntry = count > 0 ? fm.getBackStackEntryAt(count - 1).getName() : "";
        currentTag = TextUtils.equals(tag, currentEntry);
        return currentTag;
    }

    private boolean hasFragment(String tag) {
        boolean hasFragment = false;
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        // Linear scan over back-stack entry names, stopping at the first match.
        for (int i = 0; i < count; i++) {
            if (TextUtils.equals(fm.getBackStackEntryAt(i).getName(), tag)) {
                hasFragment = true;
                break;
            }
        }
        return hasFragment;
    }

    /**
     * Pops synchronously until the top entry is named tag. Callers must first confirm that tag is
     * on the stack, as showFragment does through hasFragment.
     */
    private void popFragmentsTo(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        String entryTag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
        while (!TextUtils.equals(tag, entryTag)) {
            fm.popBackStackImmediate();
            entryTag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
        }
    }

    public void showToast(String message) {
        toast.setText(message);
        toast.show();
    }

    public void cancelToast() {
        if (toast != null)
            toast.cancel();
    }

    public void initViews() {
        // Must run after the subclass sets a layout containing these ids, since every view lookup
        // below depends on it.
        View sheet = findViewById(R.id.layout_player);
        View header = findViewById(R.id.layout_header);
        albumSmallView = (ImageView) findViewById(R.id.album_small);
        albumBigView = (ImageView) findViewById(R.id.album_big);
        songTitleView = (TextView) findViewById(R.id.song);
        artistView = (TextView) findViewById(R.id.artist);
        headerPlayPauseButton = (ImageButton) findViewById(R.id.header_play_pause);
        headerNextButton = (ImageButton) findViewById(R.id.header_next);
        headerPreviousButton = (ImageButton) findViewById(R.id.header_previous);
        moreButton = (ImageButton) findViewById(R.id.more);
        equalizerButton = (ImageButton) findViewById(R.id.equalizer);
        queueButton = (ImageButton) findViewById(R.id.queue);
        footerPlayPauseButton = (ImageButton) findViewById(R.id.footer_play_pause);
        nextButton = (ImageButton) findViewById(R.id.next);
        previousButton = (ImageButton) findViewById(R.id.previous);
        repeatButton = (ImageButton) findViewById(R.id.repeat);
        shuffleButton = (ImageButton) findViewById(R.id.shuffle);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        currentTimeView = (TextView) findViewById(R.id.current_time);
        totalTimeView = (TextView) findViewById(R.id.total_time);
        findViewById(R.id.ads_view);
        // Called before the sheet behavior exists, so the collapsed button set is the starting
        // state.
        showCollapsedControls();
        sheetBehavior = BottomSheetBehavior.from(sheet);
        // The sheet starts peeking at the header height read in onCreate.
        setCollapsedPeek();
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int state) {
                // While the queue is open, programmatic state changes are ignored unless the user
                // touched the header first. This keeps the sheet from flipping its controls on its
                // own.
                if (queueButton.isSelected() && !touchedSheet) return;
                if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                    touchedSheet = false;
                    showCollapsedControls();
                } else if (state == BottomSheetBehavior.STATE_EXPANDED) {
                    touchedSheet = false;
                    showExpandedControls();
                    if (queueButton.isSelected())
                        setExpandedPeek();
                } else updateProgress();
            }

            @Override
            public void onSlide(View view, float v) {
            }
        });
        if (header != null) {
            // The header gets both listeners. The touch listener returns false, so the click still
            // reaches toggleSheet.
            header.setOnClickListener(BottomSheetToggleListener.create(this));
            header.setOnTouchListener(PlayerTouchListener.create(this));
        }
        headerPlayPauseButton.setOnClickListener(buttonClickListener);
        headerNextButton.setOnClickListener(buttonClickListener);
        headerPreviousButton.setOnClickListener(buttonClickListener);
        footerPlayPauseButton.setOnClickListener(buttonClickListener);
        nextButton.setOnClickListener(buttonClickListener);
        previousButton.setOnClickListener(buttonClickListener);
        repeatButton.setOnClickListener(buttonClickListener);
        shuffleButton.setOnClickListener(buttonClickListener);
        queueButton.setOnClickListener(buttonClickListener);
        moreButton.setOnClickListener(buttonClickListener);
        equalizerButton.setOnClickListener(buttonClickListener);
        // Passing null still makes the big cover clickable, so it consumes taps without acting on
        // them.
        albumBigView.setOnClickListener(null);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for each runnable tick alike, so the current-time label
                // follows the thumb while dragging.
                currentTimeView.setText(MusicUtils.formatDuration(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (controller != null) {
                    // The seek happens only on release. The label is then reset from the
                    // controller's reported position, not from the thumb.
                    controller.seekTo(seekBar.getProgress());
                    currentTimeView.setText(MusicUtils.formatDuration(controller.getCurrentPosition()));
                }
            }
        });
        // Selected TextViews are the ones a marquee ellipsize scrolls; whether these views use
        // marquee is set by the layout.
        songTitleView.setSelected(true);
        artistView.setSelected(true);
    }

    /**
     * Only the two settled states toggle; taps during dragging or settling do nothing.
     */
    void toggleSheet(View v) {
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        else if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * On ACTION_DOWN this restores the header peek and marks the touch, so the following state
     * change gets past the queue guard in the sheet callback.
     */
    boolean onPlayerTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setCollapsedPeek();
                touchedSheet = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                break;
        }
        // Returning false leaves the event unconsumed, so the header's click handling still runs.
        return false;
    }

    /**
     * A null song changes nothing. Otherwise it refreshes icons, progress and the presenter's
     * controls, then the text and both cover images.
     */
    public void showSong(Song song) {
        if (song != null) {
            updatePlayPauseIcons();
            updateProgress();
            if (controller != null)
                controller.updateControls();
            songTitleView.setText(song.getName());
            artistView.setText(song.getArtistName());
            // isDestroyed exists only from API 17. Older versions skip the check and always load.
            if (Build.VERSION.SDK_INT >= 17 ? !isDestroyed() : true) {
                // Loads are bound to the application context rather than the activity. The small
                // and big views each get their own placeholder.
                Glide.with(getApplicationContext())
                        .load(song.getAlbumArt())
                        .centerCrop()
                        .placeholder(R.drawable.ic_music_note_white_36dp)
                        .into(albumSmallView);
                Glide.with(getApplicationContext())
                        .load(song.getAlbumArt())
                        .centerCrop()
                        .placeholder(R.drawable.album)
                        .into(albumBigView);
            }
        }
    }

    /**
     * One listener serves every player button, dispatching on view id. Header and footer twins
     * share a case.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.header_previous:
                case R.id.previous:
                    controller.previous();
                    break;
                case R.id.header_play_pause:
                case R.id.footer_play_pause:
                    controller.playPause();
                    break;
                case R.id.header_next:
                case R.id.next:
                    controller.next();
                    break;
                case R.id.more:
                    showPopupMenu();
                    break;
                case R.id.queue:
                    // The queue button works as a toggle. Selecting it opens the playing fragment
                    // and sets the large peek; deselecting it removes the fragment and restores
                    // the header peek.
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        controller.openPlayingFragment();
                        setExpandedPeek();
                    } else {
                        removeFragment("PlayingFragment");
                        setCollapsedPeek();
                    }
                    break;
                case R.id.equalizer:
                    openEqualizer();
                    break;
                case R.id.repeat:
                    controller.toggleRepeat();
                    break;
                case R.id.shuffle:
                    controller.toggleShuffle();
                    break;
            }
        }
    };

    /**
     * Besides hiding the expanded-only buttons, this clears the queue selection, stops the
     * progress ticks and removes the queue fragment, so collapsing always closes the queue.
     */
    private void showCollapsedControls() {
        queueButton.setSelected(false);
        queueButton.setVisibility(View.INVISIBLE);
        moreButton.setVisibility(View.INVISIBLE);
        equalizerButton.setVisibility(View.INVISIBLE);
        headerPlayPauseButton.setVisibility(View.VISIBLE);
        headerNextButton.setVisibility(View.VISIBLE);
        headerPreviousButton.setVisibility(View.VISIBLE);
        handler.removeCallbacks(progressRunnable);
        removeFragment("PlayingFragment");
    }

    private void showExpandedControls() {
        queueButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
        // GONE instead of INVISIBLE, so no space is kept for an equalizer that cannot be opened.
        equalizerButton.setVisibility(equalizerAvailable ? View.VISIBLE : View.GONE);
        headerPlayPauseButton.setVisibility(View.INVISIBLE);
        headerNextButton.setVisibility(View.INVISIBLE);
        headerPreviousButton.setVisibility(View.INVISIBLE);
        startProgressUpdates();
    }

    /**
     * Both icon sizes follow the same isPlaying flag.
     */
    private void updatePlayPauseIcons() {
        if (controller != null) {
            headerPlayPauseButton.setImageResource(controller.isPlaying() ?
                    R.drawable.ic_pause_circle_filled_white_36dp : R.drawable.ic_play_circle_filled_white_36dp);
            footerPlayPauseButton.setImageResource(controller.isPlaying() ?
                    R.drawable.ic_pause_circle_filled_white_48dp : R.drawable.ic_play_circle_filled_white_48dp);
        }
    }

    /**
     * The seek bar max is set to the duration, so progress and max share the controller's time
     * unit, the same unit formatDuration receives.
     */
    private void updateProgress() {
        if (controller != null) {
            totalTimeView.setText(MusicUtils.formatDuration(controller.getDuration()));
            currentTimeView.setText(MusicUtils.formatDuration(controller.getCurrentPosition()));
            seekBar.setMax(controller.getDuration());
            seekBar.setProgress(controller.getCurrentPosition());
        }
    }

    /**
     * Refreshes duration and position at once, then starts the tick loop. The loop reposts itself
     * every 1000 ms and stops on its own once the controller is null.
     */
    private void startProgressUpdates() {
        updateProgress();
        if (progressRunnable == null) {
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    if (controller != null) {
                        int progress = controller.getCurrentPosition();
                        currentTimeView.setText(MusicUtils.formatDuration(progress));
                        seekBar.setProgress(progress);
                        handler.postDelayed(this, 1000);
                    }
                }
            };
        }
        // Removing any pending tick first keeps repeated calls from running two loops at once.
        handler.removeCallbacks(progressRunnable);
        // Called on the UI thread, runOnUiThread runs the tick at once instead of posting it.
        runOnUiThread(progressRunnable);
    }

    private void setCollapsedPeek() {
        sheetBehavior.setPeekHeight(peekHeight);
    }

    /**
     * Sets a fixed peek far above the header height. setCollapsedPeek undoes it.
     */
    private void setExpandedPeek() {
        sheetBehavior.setPeekHeight(10000);
    }

    public void setRepeatOffIcon() {
        repeatButton.setImageResource(R.drawable.ic_repeat_white_24dp);
    }

    public void setRepeatOneIcon() {
        // On states pass a theme attribute through MusicUtils.resolveThemeAttribute, while off
        // states use fixed drawables.
        repeatButton.setImageResource(MusicUtils.resolveThemeAttribute(this, R.attr.repeat_one));
    }

    public void setRepeatAllIcon() {
        repeatButton.setImageResource(MusicUtils.resolveThemeAttribute(this, R.attr.repeat_all));
    }

    public void setShuffleOffIcon() {
        shuffleButton.setImageResource(R.drawable.ic_shuffle_white_24dp);
    }

    public void setShuffleOnIcon() {
        shuffleButton.setImageResource(MusicUtils.resolveThemeAttribute(this, R.attr.shuffle_on));
    }

    public void showRemovedSnackbar(String queueTitle) {
        // The message is the quoted queue title followed by the removed string, anchored to the
        // small cover view.
        final Snackbar snackbar = Snackbar.make(albumSmallView, "\"" + queueTitle + "\" " + getString(R.string.removed), Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout snackbarView = (Snackbar.SnackbarLayout) snackbar.getView();
        // Tapping the snackbar body dismisses it early through SnackbarDismissListener.
        snackbarView.setOnClickListener(SnackbarDismissListener.create(snackbar));
        ViewCompat.setElevation(snackbarView, 50);
        // The Undo action's listener comes from OnClickForwarder with this activity.
        snackbar.setAction(R.string.undo, OnClickForwarder.create(this));
        snackbar.show();
    }

    /**
     * The view argument is unused; only the snackbar is dismissed.
     */
    static void dismissSnackbar(Snackbar snackbar, View v) {
        snackbar.dismiss();
    }

    void undoRemove(View v) {
        controller.undoRemove();
    }

    /**
     * Only the three header buttons are affected; the footer and expanded controls keep their
     * state.
     */
    public void setControlsEnabled(boolean enabled) {
        headerPlayPauseButton.setEnabled(enabled);
        headerNextButton.setEnabled(enabled);
        headerPreviousButton.setEnabled(enabled);
    }

    public void showAddToPlaylistDialog(String[] ids) {
        AddToPlaylistDialog confirmDialog = AddToPlaylistDialog.newInstance(ids);
        // Shown through the platform FragmentManager, not the support one used for the list
        // fragments.
        confirmDialog.show(getFragmentManager(), "AddPlaylistDialog");
    }

    private void showPopupMenu() {
        // The menu opens only when there is a current song, because the item handlers read it
        // directly.
        if (controller != null && controller.getCurrentSong() != null) {
            PopupMenu popupMenu = new PopupMenu(this, moreButton);
            popupMenu.getMenuInflater().inflate(R.menu.popup_menu_player, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(MenuItemForwarder.create(this));
            popupMenu.show();
        }
    }

    /**
     * Returns true for every listed item id and false for any other, letting the menu fall back to
     * its default handling.
     */
    boolean onPopupItemSelected(MenuItem item) {
        boolean menuItemHandled = false;
        switch (item.getItemId()) {
            case R.id.add_to_playlist:
                controller.showAddToPlaylistDialog(new String[]{controller.getCurrentSong().getId()});
                menuItemHandled = true;
                break;
            case R.id.remove_from_queue:
                controller.removeCurrentSong();
                menuItemHandled = true;
                break;
            case R.id.save_queue:
                controller.addQueueToPlaylist();
                menuItemHandled = true;
                break;
            case R.id.go_to_album:
                controller.goToAlbum(controller.getCurrentSong());
                menuItemHandled = true;
                break;
            case R.id.go_to_artist:
                controller.goToArtist(controller.getCurrentSong());
                menuItemHandled = true;
                break;
            case R.id.cut:
                MusicUtils.editRingtone((Context) controller.getView(), controller.getCurrentSong().getPath());
                menuItemHandled = true;
                break;
            case R.id.set_as_ringtone:
                // The id is stored before the dialog opens, so a write-settings grant returning
                // with request code 11 can still apply it.
                ringtoneId = controller.getCurrentSong().getId();
                MusicUtils.showSetRingtoneDialog(controller.getView(), ringtoneId, controller.getCurrentSong().getName());
                menuItemHandled = true;
                break;
            case R.id.send:
                MusicUtils.shareSong(this, controller.getCurrentSong());
                menuItemHandled = true;
                break;
            case R.id.delete_song:
                confirmDeleteSong(controller.getCurrentSong());
                menuItemHandled = true;
                break;
            case R.id.detail:
                PlaylistDialogs.showSongDetails((Context) controller.getView(), controller.getCurrentSong());
                menuItemHandled = true;
                break;
        }
        return menuItemHandled;
    }

    /**
     * First broadcasts that an audio-effect session is open for this package, then starts the
     * system effect panel only if some activity resolves it. Request code 6 routes its return to
     * onActivityResult.
     */
    private void openEqualizer() {
        Intent i = new Intent("android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION");
        if (controller != null) {
            i.putExtra("android.media.extra.AUDIO_SESSION", controller.getAudioSessionId());
        }
        i.putExtra("android.media.extra.CONTENT_TYPE", 0);
        i.putExtra("android.media.extra.PACKAGE_NAME", getPackageName());
        sendBroadcast(i);

        i = new Intent("android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL");
        if (controller != null) {
            i.putExtra("android.media.extra.AUDIO_SESSION", controller.getAudioSessionId());
        }
        i.putExtra("android.media.extra.CONTENT_TYPE", 0);
        i.putExtra("android.media.extra.PACKAGE_NAME", getPackageName());
        if (i.resolveActivity(getPackageManager()) != null)
            startActivityForResult(i, 6);
    }

    private boolean isEqualizerAvailable() {
        Intent intent = new Intent("android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL");
        return intent.resolveActivity(getPackageManager()) != null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6 matches the equalizer launch in openEqualizer.
        if (requestCode == 6) {
            startProgressUpdates();
        } else if (requestCode == 11) {
            // Settings.System.canWrite exists from API 23. Below that, request code 11 does
            // nothing here, and the ringtone is set only when writing is now granted.
            if (Build.VERSION.SDK_INT >= 23) {
                boolean settingsCanWrite = Settings.System.canWrite(this);
                if (settingsCanWrite)
                    MusicUtils.setRingtone(this, ringtoneId);
            }
        }
    }

    public void onSleepTimerChanged() {

    }

    /**
     * After a confirmed delete, the presenter is told and the queue fragment, if present, reloads
     * its list so the deleted song disappears.
     */
    public void confirmDeleteSong(Song song) {
        DeleteSongDialog dialog = DeleteSongDialog.newInstance(song);
        dialog.setDeleteCallback(new DeleteSongPresenter.Callback() {
            @Override
            public void onSongDeleted(Song song) {
                if (controller != null)
                    controller.onSongDeleted(song);
                Fragment f = getSupportFragmentManager().findFragmentByTag("PlayingFragment");
                if (f != null && f instanceof QueueFragment) {
                    ((QueueFragment) f).refreshList();
                }
            }
        });

        dialog.show(getFragmentManager(), "DeleteSongDialog");
    }

    /**
     * Container view id that showFragment places its back-stack fragments into.
     */
    protected abstract int getContainerId();

    /**
     * Lets another component record the song id to use when the write-settings result comes back.
     */
    public void setPendingRingtoneId(String pendingRingtoneId) {
        ringtoneId = pendingRingtoneId;
    }

    public int getPeekHeight() {
        return peekHeight;
    }

    public static class Placeholder {
    }
}
