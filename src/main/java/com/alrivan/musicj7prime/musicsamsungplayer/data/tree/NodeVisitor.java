/*
 * Single callback that TreeNode.accept calls with the node it has reached.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.tree;

/**
 * Called with each node a tree walk reaches.
 */
public interface NodeVisitor<T> {
    void visit(TreeNode<T> node);
}
