/*
 * Playlist item that adds its file path to Music's id and name; the path is written after the base
 * fields and read back in the same place.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.object;

import android.os.Parcel;

/**
 * A playlist of the media store with the path of its file.
 */
public class Playlist extends Music {
    private String path;

    public Playlist() {
    }

    /**
     * Reads the path third, after super(in) has taken id and name, matching the order
     * writeToParcel uses.
     */
    protected Playlist(Parcel in) {
        super(in);
        path = in.readString();
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(path);
    }

    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };
}
