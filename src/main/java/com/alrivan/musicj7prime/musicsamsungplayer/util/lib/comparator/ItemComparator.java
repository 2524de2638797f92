/*
 * Name comparator for any Music item; ListComparator delegates to it.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.util.lib.comparator;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Music;

import java.util.Comparator;

/**
 * Orders media items by name, ignoring case; items without a name come last.
 */
public class ItemComparator implements Comparator<Music> {
    @Override
    public int compare(Music first, Music second) {
        String a = first.getName();
        String b = second.getName();
        // Both names null gives 0, only the first null gives 1 and only the second null gives -1,
        // so sorting "b", null, "A" yields "A", "b", null.
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        return a.compareToIgnoreCase(b);
    }
}
