/*
 * Turns a click on a search result row into a toggleExpand call on the adapter, carrying the row's
 * MusicGroup, its position and the clicked view.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.search;

import android.view.View;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.MusicGroup;

final class MusicItemClickListener implements View.OnClickListener {
    private final SearchAdapter owner;
    private final MusicGroup item;
    private final int position;

    private MusicItemClickListener(SearchAdapter owner, MusicGroup item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    /**
     * Item and position are fixed at creation, so a row bound to other data needs a new listener.
     */
    public static View.OnClickListener create(SearchAdapter owner, MusicGroup item, int position) {
        return new MusicItemClickListener(owner, item, position);
    }

    @Override
    public void onClick(View view) {
        owner.toggleExpand(item, position, view);
    }
}
