/*
 * Checks that formatDuration turns milliseconds into zero-padded mm:ss, adding an hours field only
 * from one hour up.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MusicUtilsTest {
    @Test
    public void durationsShowHoursOnlyFromOneHour() {
        assertEquals("00:00", MusicUtils.formatDuration(0));
        assertEquals("01:23", MusicUtils.formatDuration(83000));
        // 3723000 ms is 3723 s, which is 1 h, 2 min and 3 s.
        assertEquals("01:02:03", MusicUtils.formatDuration(3723000));
        assertEquals("10:00:00", MusicUtils.formatDuration(36000000));
    }
}
