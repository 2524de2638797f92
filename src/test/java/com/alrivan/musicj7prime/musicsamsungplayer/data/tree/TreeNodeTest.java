/*
 * Checks the generic folder tree by building it from slash-separated paths under an "/sdcard"
 * root, where repeated names reuse the same node. The first test checks the sorted order of
 * children, the paths rebuilt from the root and which nodes can be selected. The second test moves
 * through the tree with visitChild and visitAncestor, and a visitor logs every node it is given.
 * The last assertion checks that log in order.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.data.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder tree that the folder tab is built on.
 */
public class TreeNodeTest {
    private final TreeNode<String> root = new TreeNode<>("/sdcard");
    private final List<TreeNode<String>> visited = new ArrayList<>();
    /**
     * Appends each visited node, so the test can check which nodes were visited and in what order,
     * not only where navigation ended.
     */
    private final NodeVisitor<String> visitor = new NodeVisitor<String>() {
        @Override
        public void visit(TreeNode<String> node) {
            visited.add(node);
        }
    };

    private void add(String path) {
        TreeNode<String> node = root;
        // "Music/x.mp3" splits into "Music" then "x.mp3", each found or added below the previous
        // node, so a shared prefix reuses the existing folder.
        for (String name : path.split("/")) {
            node = node.findOrAddChild(name);
        }
    }

    private static List<String> values(List<TreeNode<String>> nodes) {
        List<String> values = new ArrayList<>();
        for (TreeNode<String> node : nodes) {
            values.add(node.getValue());
        }
        return values;
    }

    @Test
    public void foldersComeBeforeFilesAndPathsRebuildTheFilePath() {
        add("b.mp3");
        add("Music/x.mp3");
        add("a.mp3");
        add("download/y.mp3");
        add("Music/Sub/z.mp3");
        // Folders sort ahead of files, and "download" comes before "Music" even though uppercase
        // sorts first in plain String order, so names are compared without regard to case.
        assertEquals(List.of("download", "Music", "a.mp3", "b.mp3"),
                values(root.getSortedChildren()));
        // "Music" already exists here, so this returns the node built by add rather than a new
        // empty one.
        TreeNode<String> music = root.findOrAddChild("Music");
        assertEquals(List.of("Sub", "x.mp3"), values(music.getSortedChildren()));
        assertEquals("/sdcard/Music/Sub/z.mp3",
                music.findOrAddChild("Sub").findOrAddChild("z.mp3").getPath());
        assertEquals(1, values(root.getSortedChildren()).indexOf("Music"));
        assertTrue(root.isSelectable());
        assertTrue(music.isSelectable());
        // Root and folders have children and are selectable; a leaf file is not.
        assertFalse(music.findOrAddChild("x.mp3").isSelectable());
    }

    @Test
    public void visitingAFolderMovesIntoItAndAFileStaysInItsFolder() {
        add("Music/x.mp3");
        add("top.mp3");
        // Index 0 is "Music" because folders sort before the file.
        TreeNode<String> music = root.visitChild(visitor, 0);
        assertEquals("Music", music.getValue());
        // x.mp3 is a file: it is still passed to the visitor, but navigation stays on the folder.
        assertSame(music, music.visitChild(visitor, 0));
        assertEquals("x.mp3", visited.get(1).getValue());
        assertSame(root, root.visitChild(visitor, 1));
        assertSame(root, music.visitAncestor(visitor));
        // The root has no parent, so the root itself is visited and returned.
        assertSame(root, root.visitAncestor(visitor));
        assertEquals(List.of("Music", "x.mp3", "top.mp3", "/sdcard", "/sdcard"), values(visited));
    }
}
