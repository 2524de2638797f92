/*
 * Track item filled from the media store: besides Music's id and title it holds the file path, the
 * artist and album names and ids, the duration, the album art and an optional playlist member id,
 * all as strings. All eight are parceled after the base fields, so the whole song survives a
 * Parcel round trip.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.object;

import android.os.Parcel;

/**
 * A track. The name is its title and the path its file; the member id is the playlist member
 * row id when the song was read from a playlist.
 */
public class Song extends Music {
    private String path;
    private String artistName;
    private String artistId;
    private String albumName;
    private String albumId;
    /**
     * Kept as text; the service tests parse it with Integer.parseInt as milliseconds, so "215000"
     * means 215 seconds.
     */
    private String duration;
    private String albumArt;
    /**
     * Null until it is set, so songs that were never read from a playlist parcel a null here; the
     * playlist removal task in the tests takes this id and not getId.
     */
    private String memberId;

    public Song() {
    }

    /**
     * Reads the eight fields in exactly the order writeToParcel writes them; a new field has to go
     * into the same position in both methods.
     */
    protected Song(Parcel in) {
        super(in);
        path = in.readString();
        artistName = in.readString();
        artistId = in.readString();
        albumName = in.readString();
        albumId = in.readString();
        duration = in.readString();
        albumArt = in.readString();
        memberId = in.readString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, so Song(Parcel) can call super(in) before its own reads.
        super.writeToParcel(dest, flags);
        dest.writeString(path);
        dest.writeString(artistName);
        dest.writeString(artistId);
        dest.writeString(albumName);
        dest.writeString(albumId);
        dest.writeString(duration);
        dest.writeString(albumArt);
        dest.writeString(memberId);
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
