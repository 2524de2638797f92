/*
 * Checks that ListComparator orders songs by name without regard to case and puts every song with
 * a null name after all named ones.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.util.lib.comparator;

import static org.junit.Assert.assertEquals;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ItemComparatorTest {
    private static Song song(String name) {
        Song song = new Song();
        song.setName(name);
        return song;
    }

    @Test
    public void namesSortIgnoringCaseWithUnnamedLast() {
        // Two unnamed songs make the comparator compare null with null, and beta must come before
        // Gamma, which a case-sensitive order would reverse because 'G' sorts before 'b'.
        List<Song> songs = new ArrayList<>(Arrays.asList(song(null), song("beta"), song("Alpha"),
                song(null), song("Gamma")));
        Collections.sort(songs, new ListComparator());
        List<String> names = new ArrayList<>();
        for (Song song : songs) {
            names.add(song.getName());
        }
        assertEquals(Arrays.asList("Alpha", "beta", "Gamma", null, null), names);
    }
}
