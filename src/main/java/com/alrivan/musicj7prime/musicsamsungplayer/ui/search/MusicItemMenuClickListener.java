/*
 * Forwards a click to the adapter's onItemClick, passing the MusicGroup captured when the listener
 * was made and the view that was clicked.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.search;

import android.view.View;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.MusicGroup;

final class MusicItemMenuClickListener implements View.OnClickListener {
    private final SearchAdapter owner;
    private final MusicGroup item;

    private MusicItemMenuClickListener(SearchAdapter owner, MusicGroup item) {
        this.owner = owner;
        this.item = item;
    }

    public static View.OnClickListener create(SearchAdapter owner, MusicGroup item) {
        return new MusicItemMenuClickListener(owner, item);
    }

    @Override
    public void onClick(View view) {
        owner.onItemClick(item, view);
    }
}
