/*
 * Hands every header touch event to PlayerActivity.onPlayerTouch and returns its result. That
 * method returns false, so the header's click listener still receives the tap.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import android.view.MotionEvent;
import android.view.View;

final class PlayerTouchListener implements View.OnTouchListener {
    private final PlayerActivity activity;

    private PlayerTouchListener(PlayerActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(PlayerActivity activity) {
        return new PlayerTouchListener(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.onPlayerTouch(v, event);
    }
}
