/*
 * Base RecyclerView adapter that holds the item list, while subclasses create and bind the views.
 * The item count and lookups all read the one stored list.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import android.support.v7.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class ItemListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<T> items = Collections.emptyList();

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * A null list is ignored and the old items stay. Otherwise the given list itself is kept, not
     * copied, and the whole view refreshes.
     */
    public void setItems(List<T> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public T getItem(int index) {
        // Out-of-range indexes give null. With an empty list even index 0 fails, since size - 1 is
        // -1.
        if (index < 0 || index > items.size() - 1) {
            return null;
        }
        return items.get(index);
    }
}
