/*
 * Forwards a click on the folder screen's back button to FolderFragment.onBackClick, which moves
 * one folder up when a presenter exists.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.folder;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private final FolderFragment fragment;

    private BackClickListener(FolderFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(FolderFragment fragment) {
        return new BackClickListener(fragment);
    }

    @Override public void onClick(View view) {
        fragment.onBackClick(view);
    }
}
