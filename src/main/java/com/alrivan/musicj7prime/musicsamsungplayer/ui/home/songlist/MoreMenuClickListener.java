/*
 * Forwards a tap on a row's overflow button to SongAdapter.showMoreMenu. It passes the menu
 * resource and song fixed at bind time, plus the tapped view, which becomes the popup's anchor.
 * Each bind installs a fresh instance, so a reused row always opens its current song's menu.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.songlist;

import android.view.View;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

final class MoreMenuClickListener  implements View.OnClickListener  {
    private final SongAdapter adapter;
    private final int menuResId;
    private final Song song;

    private MoreMenuClickListener(SongAdapter adapter, int menuResId, Song song) {
        this.adapter = adapter;
        this.menuResId = menuResId;
        this.song = song;
    }
    public static View.OnClickListener create(SongAdapter adapter, int menuResId, Song song) {
        return new MoreMenuClickListener(adapter, menuResId, song);
    }
    @Override
    public void onClick(View view) {
        adapter.showMoreMenu(menuResId, song, view);
    }
}
