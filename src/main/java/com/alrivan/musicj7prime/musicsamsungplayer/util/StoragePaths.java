/*
 * Holds the external storage root path, read once when this class is first initialized.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.util;

import android.os.Environment;

public final class StoragePaths {

    public static final String externalStoragePath =
            Environment.getExternalStorageDirectory().getPath();

}
