/*
 * Handles taps on a row's more button. It keeps the adapter and the artist bound at that bind, and
 * asks the adapter to show its popup menu anchored at the tapped button.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.artist;

import android.view.View;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Artist;

final class MoreButtonClickListener implements View.OnClickListener {
    private final ArtistAdapter adapter;
    private final Artist artist;

    private MoreButtonClickListener(ArtistAdapter adapter, Artist artist) {
        this.adapter = adapter;
        this.artist = artist;
    }

    public static View.OnClickListener create(ArtistAdapter adapter, Artist artist) {
        return new MoreButtonClickListener(adapter, artist);
    }

    @Override
    public void onClick(View v) {
        adapter.showPopupMenu(artist, v);
    }
}
