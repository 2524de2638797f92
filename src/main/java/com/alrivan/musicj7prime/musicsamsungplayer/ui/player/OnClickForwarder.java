/*
 * View click listener that hands the clicked view to PlayerActivity.undoRemove. Each create call
 * makes a new forwarder bound to one activity.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import android.view.View;

final class OnClickForwarder implements View.OnClickListener {
    private final PlayerActivity activity;

    private OnClickForwarder(PlayerActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PlayerActivity activity) {
        return new OnClickForwarder(activity);
    }

    @Override
    public void onClick(View view) {
        activity.undoRemove(view);
    }
}
