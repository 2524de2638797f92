/*
 * Forwards a row tap to SongAdapter.onItemClick with the view holder it was built for. It keeps
 * the holder rather than a position, so the adapter reads the row's position only when the tap
 * happens.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.songlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private final SongAdapter adapter;
    private final RecyclerView.ViewHolder holder;

    private ItemClickListener(SongAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public static View.OnClickListener create(SongAdapter adapter, RecyclerView.ViewHolder holder) {
        return new ItemClickListener(adapter, holder);
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClick(holder, view);
    }
}
