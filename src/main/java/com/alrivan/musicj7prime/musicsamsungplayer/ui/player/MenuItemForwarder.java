/*
 * Lets a PopupMenu send its item clicks to PlayerActivity.onPopupItemSelected. The activity's
 * boolean result tells PopupMenu whether the click was handled.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

final class MenuItemForwarder implements PopupMenu.OnMenuItemClickListener {
    private final PlayerActivity activity;

    private MenuItemForwarder(PlayerActivity activity) {
        this.activity = activity;
    }

    public static PopupMenu.OnMenuItemClickListener create(PlayerActivity activity) {
        return new MenuItemForwarder(activity);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return activity.onPopupItemSelected(item);
    }
}
