/*
 * Media-store album item that adds an artist name and a cover path to the id and name kept by
 * Music, and writes them to a Parcel right after the base fields.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.object;

import android.os.Parcel;

/**
 * An album with its artist's name and the path of its cover image.
 */
public class Album extends Music {
    private String artist;
    private String coverPath;

    public Album() {
    }

    /**
     * Reads in the same order as writeToParcel: super(in) takes id and name, then artist, then
     * cover path; changing one order without the other shifts every later field.
     */
    protected Album(Parcel in) {
        super(in);
        artist = in.readString();
        coverPath = in.readString();
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(artist);
        dest.writeString(coverPath);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
