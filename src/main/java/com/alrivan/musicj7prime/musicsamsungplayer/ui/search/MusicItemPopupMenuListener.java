/*
 * Bridges a PopupMenu item click to the adapter's onMenuItemClick for the MusicGroup captured at
 * creation.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.search;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.MusicGroup;

final class MusicItemPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    private final SearchAdapter owner;
    private final MusicGroup item;

    private MusicItemPopupMenuListener(SearchAdapter owner, MusicGroup item) {
        this.owner = owner;
        this.item = item;
    }

    public static PopupMenu.OnMenuItemClickListener create(SearchAdapter owner, MusicGroup item) {
        return new MusicItemPopupMenuListener(owner, item);
    }

    /**
     * The adapter's boolean is returned unchanged. By PopupMenu's contract, true marks the click
     * as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return owner.onMenuItemClick(item, menuItem);
    }
}
