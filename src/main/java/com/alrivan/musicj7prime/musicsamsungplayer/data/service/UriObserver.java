/*
 * Watches one content Uri by keeping a cursor open on it with a ContentObserver registered on that
 * cursor. getInstance queries the Uri and builds the watcher, the listener runs on each change,
 * and close stops it. The active flag lets close silence callbacks that were already queued.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.service;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;

public class UriObserver {
    public interface ChangeListener {
        void onChanged();
    }

    private final Cursor cursor;
    private final ContentObserver observer;
    private boolean active = true;

    public UriObserver(Cursor cursor, ChangeListener changeListener) {
        this.cursor = cursor;
        observer = new UriContentObserver(changeListener);
        this.cursor.registerContentObserver(observer);
    }

    // Returns null when the uri cannot be queried or has no rows.
    public static UriObserver getInstance(ContentResolver contentResolver, Uri uri,
                                    ChangeListener changeListener) {
        try {
            Cursor cursor = contentResolver.query(uri, new String[]{"*"}, null, null, null);
            // A query that returns no rows is treated like a failure: its cursor is closed and
            // nothing is watched.
            if (cursor != null && cursor.moveToFirst()) return new UriObserver(cursor, changeListener);
            if (cursor != null) cursor.close();
            return null;
        } catch (Exception e) {
            Logger.logWarning("UriObserver", "getInstance: ", e);
            return null;
        }
    }

    public void close() {
        cursor.unregisterContentObserver(observer);
        cursor.close();
        active = false;
    }

    private class UriContentObserver extends ContentObserver {
        private final ChangeListener changeListener;

        public UriContentObserver(ChangeListener changeListener) {
            // new Handler() binds to the calling thread's Looper, so the watcher must be built on
            // a thread that has one, and onChange runs on that thread.
            super(new Handler());
            this.changeListener = changeListener;
        }

        @Override
        public void onChange(boolean selfChange) {
            if (active) changeListener.onChanged();
        }
    }
}
