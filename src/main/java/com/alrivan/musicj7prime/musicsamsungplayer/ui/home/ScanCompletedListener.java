/*
 * Single shared scan-completed callback for the drawer's media rescan; each finished scan's path
 * is logged through HomeActivity.logScanCompleted.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    /**
     * Holds no state, so one instance serves every scan.
     */
    private static final ScanCompletedListener instance = new ScanCompletedListener();

    private ScanCompletedListener() {
    }

    public static MediaScannerConnection.OnScanCompletedListener getInstance() {
        return instance;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        HomeActivity.logScanCompleted(path, uri);
    }
}
