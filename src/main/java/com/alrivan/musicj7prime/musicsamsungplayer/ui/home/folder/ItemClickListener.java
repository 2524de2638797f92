/*
 * Sends a row click to FolderAdapter.onItemClick with the adapter position captured at bind time.
 * The presenter then opens the child at that position in the folder currently shown.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.folder;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private final FolderAdapter adapter;
    private final int position;

    private ItemClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(FolderAdapter adapter, int position) {
        return new ItemClickListener(adapter, position);
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClick(position, view);
    }
}
