/*
 * Forwards each header click to PlayerActivity.toggleSheet, which flips the bottom sheet between
 * collapsed and expanded. Instances come only from the static create factory.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import android.view.View;

final class BottomSheetToggleListener implements View.OnClickListener {
    private final PlayerActivity activity;

    private BottomSheetToggleListener(PlayerActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PlayerActivity activity) {
        return new BottomSheetToggleListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.toggleSheet(v);
    }
}
