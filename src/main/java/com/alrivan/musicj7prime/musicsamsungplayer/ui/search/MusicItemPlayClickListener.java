/*
 * Forwards a click to the adapter's showPopupMenu with the position and MusicGroup fixed at
 * creation, plus the clicked view.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.search;

import android.view.View;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.MusicGroup;

final class MusicItemPlayClickListener implements View.OnClickListener {
    private final SearchAdapter owner;
    private final int position;
    private final MusicGroup item;

    private MusicItemPlayClickListener(SearchAdapter owner, int position, MusicGroup item) {
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    /**
     * Position is stored as given. If rows shift after binding, this listener still reports the
     * old value until a new one is created.
     */
    public static View.OnClickListener create(SearchAdapter owner, int position,
                                              MusicGroup item) {
        return new MusicItemPlayClickListener(owner, position, item);
    }

    @Override
    public void onClick(View view) {
        owner.showPopupMenu(position, item, view);
    }
}
