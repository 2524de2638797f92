/*
 * Genre item with no fields of its own: its Parcel holds only Music's id and name, and its CREATOR
 * rebuilds it as a Genres and not as another subclass.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.object;

import android.os.Parcel;

/**
 * A genre of the media store.
 */
public class Genres extends Music {

    public Genres() {
    }

    protected Genres(Parcel in) {
        super(in);
    }

    public static final Creator<Genres> CREATOR = new Creator<Genres>() {
        @Override
        public Genres createFromParcel(Parcel in) {
            return new Genres(in);
        }

        @Override
        public Genres[] newArray(int size) {
            return new Genres[size];
        }
    };
}
