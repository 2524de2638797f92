/*
 * Artist item that adds a ready-made song-count label, such as "3 songs", to Music's id and name
 * and parcels it after the base fields.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.object;

import android.os.Parcel;

/**
 * An artist with the label of its track count ("12 songs").
 */
public class Artist extends Music {
    private String songCount;

    public Artist() {
    }

    /**
     * Has to read after super(in) has consumed id and name, mirroring writeToParcel, or the label
     * would be read from the name's slot.
     */
    protected Artist(Parcel in) {
        super(in);
        songCount = in.readString();
    }

    public String getSongCount() {
        return songCount;
    }

    public void setSongCount(String songCount) {
        this.songCount = songCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(songCount);
    }

    public static final Creator<Artist> CREATOR = new Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel in) {
            return new Artist(in);
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };
}
