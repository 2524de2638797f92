/*
 * Opens the artist bound to a row when the row is tapped, by passing that artist and the tapped
 * view to ArtistAdapter.openArtist.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.artist;

import android.view.View;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Artist;

final class ItemClickListener implements View.OnClickListener {
    private final Artist artist;

    private ItemClickListener(Artist artist) {
        this.artist = artist;
    }

    public static View.OnClickListener create(Artist artist) {
        return new ItemClickListener(artist);
    }

    @Override
    public void onClick(View v) {
        ArtistAdapter.openArtist(artist, v);
    }
}
