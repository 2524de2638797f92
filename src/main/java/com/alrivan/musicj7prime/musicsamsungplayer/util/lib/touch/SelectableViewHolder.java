/*
 * Hooks that ItemTouchCallback calls when a drag or swipe on a row starts and ends.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.util.lib.touch;

/**
 * A row that marks itself while it is dragged or swiped.
 */
public interface SelectableViewHolder {
    void onItemSelected();

    void onItemClear();
}
