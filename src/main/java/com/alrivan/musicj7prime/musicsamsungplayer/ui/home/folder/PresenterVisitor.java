/*
 * Passes each node the tree's NodeVisitor receives on to FolderPresenter.onNodeVisited. That
 * method shows a folder's children, or plays the songs of the folder holding a file.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.folder;

import com.alrivan.musicj7prime.musicsamsungplayer.data.tree.NodeVisitor;
import com.alrivan.musicj7prime.musicsamsungplayer.data.tree.TreeNode;

final class PresenterVisitor implements NodeVisitor {
    private final FolderPresenter presenter;

    private PresenterVisitor(FolderPresenter presenter) {
        this.presenter = presenter;
    }

    public static NodeVisitor create(FolderPresenter presenter) {
        return new PresenterVisitor(presenter);
    }

    @Override public void visit(TreeNode node) {
        presenter.onNodeVisited(node);
    }
}
