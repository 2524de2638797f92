/*
 * Ties a popup menu to the tree node it was opened for and passes each chosen item to
 * FolderAdapter.onPopupItemClick. It returns that result, so only ids the adapter knows are
 * reported as handled.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.folder;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.alrivan.musicj7prime.musicsamsungplayer.data.tree.TreeNode;

final class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
    private final FolderAdapter adapter;
    private final TreeNode<String> node;

    private MenuItemListener(FolderAdapter adapter, TreeNode<String> node) {
        this.adapter = adapter;
        this.node = node;
    }

    public static PopupMenu.OnMenuItemClickListener create(FolderAdapter adapter,
                                                           TreeNode<String> node) {
        return new MenuItemListener(adapter, node);
    }

    @Override public boolean onMenuItemClick(MenuItem item) {
        return adapter.onPopupItemClick(node, item);
    }
}
