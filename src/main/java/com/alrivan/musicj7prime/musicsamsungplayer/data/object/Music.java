/*
 * Common base of the media item types: it keeps an id and a name as strings and writes them first
 * in every Parcel. That is why each subclass's Parcel constructor calls super(in) before reading
 * its own fields in the same order its writeToParcel wrote them.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of every media item: the media-store id and the display name. Each subclass has its own
 * CREATOR, so an item read back from a Bundle keeps its class.
 */
public abstract class Music implements Parcelable {
    private String id;
    private String name;

    protected Music() {
    }

    protected Music(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Zero, because only strings are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
