/*
 * Checks AddToPlaylistPresenter.isProgressStep on a 250-entry array, which is left full of nulls.
 * Multiples of 100 and the array length, 250, count as steps, while 99 and 249 do not.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player.addplaylist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProgressStepTest {
    @Test
    public void progressReachesTheDialogEveryHundredSongsAndAtTheLast() {
        String[] songs = new String[250];
        assertFalse(AddToPlaylistPresenter.isProgressStep(songs, 99));
        assertTrue(AddToPlaylistPresenter.isProgressStep(songs, 100));
        assertTrue(AddToPlaylistPresenter.isProgressStep(songs, 200));
        assertFalse(AddToPlaylistPresenter.isProgressStep(songs, 249));
        assertTrue(AddToPlaylistPresenter.isProgressStep(songs, 250));
    }
}
