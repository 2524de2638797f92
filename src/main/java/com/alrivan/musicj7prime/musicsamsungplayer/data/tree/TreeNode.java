/*
 * Builds and walks a folder tree. Callers add paths one element at a time with findOrAddChild,
 * then move a current node with visitChild and visitAncestor; both hand the node they reach to a
 * NodeVisitor and return the node that becomes current. Children stay in insertion order, while
 * getSortedChildren gives the display order that visitChild's positions index.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A folder tree built from file paths. The root holds the base path, every other node one path
 * element; a node with children is a folder, a leaf below the root is a file.
 */
public class TreeNode<T> {
    private final T value;
    /**
     * Null only for the root; findOrAddChild sets it when it creates the child, and isSelectable
     * and getPath depend on it.
     */
    private TreeNode<T> parent;
    private final List<TreeNode<T>> children = new ArrayList<>();

    public TreeNode(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public TreeNode<T> getParent() {
        return parent;
    }

    /**
     * Searches linearly by equals, so adding paths that share elements reuses nodes: adding a/b
     * and then a/c leaves one node a with two children.
     */
    public TreeNode<T> findOrAddChild(T childValue) {
        for (TreeNode<T> child : children) {
            if (child.value.equals(childValue)) {
                return child;
            }
        }
        TreeNode<T> child = new TreeNode<>(childValue);
        child.parent = this;
        children.add(child);
        return child;
    }

    /**
     * True for a folder: the root, or a node with children.
     */
    public boolean isSelectable() {
        return parent == null || !children.isEmpty();
    }

    /**
     * Folders first, then files, each group by name ignoring case.
     */
    public List<TreeNode<T>> getSortedChildren() {
        List<TreeNode<T>> sorted = new ArrayList<>(children);
        Collections.sort(sorted, new Comparator<TreeNode<T>>() {
            @Override
            public int compare(TreeNode<T> a, TreeNode<T> b) {
                // A folder always sorts before a file, whatever their names, so a file "A" comes
                // after a folder "z".
                if (a.isSelectable() != b.isSelectable()) {
                    return a.isSelectable() ? -1 : 1;
                }
                return String.valueOf(a.value).compareToIgnoreCase(String.valueOf(b.value));
            }
        });
        return sorted;
    }

    /**
     * The root's value and the names down to this node, joined by "/".
     */
    public String getPath() {
        return parent == null ? String.valueOf(value) : parent.getPath() + "/" + value;
    }

    public String getDisplayPath() {
        return getPath();
    }

    public void accept(NodeVisitor<T> visitor) {
        visitor.visit(this);
    }

    /**
     * Visits the parent and returns it; the root visits itself.
     */
    public TreeNode<T> visitAncestor(NodeVisitor<T> visitor) {
        TreeNode<T> target = parent == null ? this : parent;
        target.accept(visitor);
        return target;
    }

    /**
     * Visits the sorted child at position. Returns it when it is a folder (the new current node);
     * a file is only visited, and this folder stays current.
     */
    public TreeNode<T> visitChild(NodeVisitor<T> visitor, int position) {
        // Builds and sorts a new list on every call, so position has to come from the same sorted
        // order the caller showed; a position out of range throws IndexOutOfBoundsException.
        TreeNode<T> child = getSortedChildren().get(position);
        child.accept(visitor);
        return child.isSelectable() ? child : this;
    }
}
