/*
 * Callback that lets a row's handle ask the implementer to begin dragging that row's ViewHolder.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.util.lib.touch;

import android.support.v7.widget.RecyclerView;

/**
 * Starts a drag of a row, for lists whose rows are dragged by a handle.
 */
public interface DragStarter {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
