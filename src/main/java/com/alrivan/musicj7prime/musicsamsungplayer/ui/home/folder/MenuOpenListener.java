/*
 * Opens a row's popup menu when its more button is clicked. It passes the node captured at bind
 * time and the clicked view, which anchors the menu, to FolderAdapter.showPopupMenu.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.folder;

import android.view.View;

import com.alrivan.musicj7prime.musicsamsungplayer.data.tree.TreeNode;

final class MenuOpenListener implements View.OnClickListener {
    private final FolderAdapter adapter;
    private final TreeNode<String> node;

    private MenuOpenListener(FolderAdapter adapter, TreeNode<String> node) {
        this.adapter = adapter;
        this.node = node;
    }

    public static View.OnClickListener create(FolderAdapter adapter, TreeNode<String> node) {
        return new MenuOpenListener(adapter, node);
    }

    @Override public void onClick(View view) {
        adapter.showPopupMenu(node, view);
    }
}
