/*
 * Narrows ItemComparator to Song so that song lists sort with a Comparator<Song>. It adds no rule
 * of its own, so both orders always agree.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.util.lib.comparator;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

import java.util.Comparator;

/**
 * Orders the songs of one album, artist, genre or playlist by title, as ItemComparator does.
 */
public class ListComparator implements Comparator<Song> {
    private final ItemComparator byName = new ItemComparator();

    @Override
    public int compare(Song first, Song second) {
        return byName.compare(first, second);
    }
}
