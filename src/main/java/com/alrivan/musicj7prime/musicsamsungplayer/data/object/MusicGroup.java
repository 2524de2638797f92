/*
 * Row model for the grouped search list: a header row carries its category's rows and a match row
 * carries its Music. The visible flag is the only state that changes after construction.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.object;

import java.util.List;

/**
 * One row of the search results: a header of a category (with the live list of its matches) or
 * one match. The type is the category: 1 songs, 2 albums, 3 artists, 4 playlists, 5 genres.
 * A header starts expanded.
 */
public class MusicGroup {
    private final boolean header;
    private final int type;
    private final Music music;
    /**
     * Stored as passed and not copied, so later changes to the caller's list show through
     * getItems.
     */
    private final List<MusicGroup> items;
    /**
     * Starts true, so a new row is shown until setVisible(false) is called.
     */
    private boolean visible = true;

    public MusicGroup(boolean header, int type, Music music, List<MusicGroup> items) {
        this.header = header;
        this.type = type;
        this.music = music;
        this.items = items;
    }

    public boolean isHeader() {
        return header;
    }

    public int getType() {
        return type;
    }

    public Music getMusic() {
        return music;
    }

    public List<MusicGroup> getItems() {
        return items;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
