package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.songlist;

import android.view.View;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

/**
 * Click listener for the remove-from-playlist dialog. It hands the song it was created with to
 * SongListFragment.removeFromPlaylist.
 */
final class SongMenuClickListener  implements View.OnClickListener {
    private final SongListFragment fragment;
    private final Song song;

    private SongMenuClickListener(SongListFragment fragment, Song song) {
        this.fragment = fragment;
        this.song = song;
    }

    public static View.OnClickListener create(SongListFragment fragment, Song song) {
        return new SongMenuClickListener(fragment, song);
    }

    @Override
    public void onClick(View view) {
        fragment.removeFromPlaylist(song, view);
    }

}
