/*
 * Receives row gestures as adapter positions; the result of onItemMove tells ItemTouchHelper
 * whether the move was accepted.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.util.lib.touch;

/**
 * Told by ItemTouchCallback when a row is dragged to another place or swiped away.
 */
public interface ItemTouchListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
