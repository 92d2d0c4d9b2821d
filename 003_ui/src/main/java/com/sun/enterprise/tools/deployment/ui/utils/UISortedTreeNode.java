/*
 * Builds a Swing tree whose children stay ordered. add inserts each child at its sorted place,
 * with nodes that allow children placed before leaves and names compared case-insensitively.
 * addArchiveList and addFileList turn slash-separated paths into chains of such nodes, reusing
 * nodes that already exist.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Tree node that keeps its children sorted by their text, folders before leaves.
 */
public class UISortedTreeNode extends DefaultMutableTreeNode {

  public UISortedTreeNode(String title, boolean allowsChildren) {
    super(title, allowsChildren);
  }

  public UISortedTreeNode(Object userObject, boolean allowsChildren) {
    super(userObject, allowsChildren);
  }

  public void add(MutableTreeNode child) {
    // A child already under this node is taken out first, so the scan below does not count it when
    // it finds the insert index.
    if (child.getParent() == this) {
      remove(child);
    }
    int i = 0;
    // The scan stops at the first child that sorts after the new one, so equal names land after
    // existing ones. For example, leaf "a.txt" among [folder "b", leaf "A.class"] sorts after both
    // and goes to index 2.
    for (; i < getChildCount(); i++) {
      if (compare(child, getChildAt(i)) < 0) {
        break;
      }
    }
    insert(child, i);
  }

  private static int compare(Object a, Object b) {
    boolean fa = ((DefaultMutableTreeNode) a).getAllowsChildren();
    boolean fb = ((DefaultMutableTreeNode) b).getAllowsChildren();
    if (fa != fb) {
      return fa ? -1 : 1;
    }
    return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
  }

  /** Adds entry names such as "a/b/C.class" as a path of folder nodes ending in a leaf. */
  public void addArchiveList(Collection names) {
    for (Iterator i = names.iterator(); i.hasNext();) {
      addPath(String.valueOf(i.next()).replace('\\', '/'), "/");
    }
  }

  /** Adds file paths, split on the platform separator. */
  public void addFileList(Collection files) {
    for (Iterator i = files.iterator(); i.hasNext();) {
      addPath(String.valueOf(i.next()).replace(java.io.File.separatorChar, '/'), "/");
    }
  }

  private void addPath(String path, String sep) {
    UISortedTreeNode node = this;
    // split drops trailing empty strings, so "a/b/" yields ["a","b"] and b becomes a leaf. Empty
    // parts from a leading or doubled slash are skipped below.
    String[] parts = path.split(sep);
    for (int p = 0; p < parts.length; p++) {
      if (parts[p].length() == 0) {
        continue;
      }
      boolean folder = (p < parts.length - 1);
      UISortedTreeNode child = null;
      for (int c = 0; c < node.getChildCount(); c++) {
        UISortedTreeNode n = (UISortedTreeNode) node.getChildAt(c);
        // A match needs both the same name and the same folder flag, so a folder and a leaf with
        // the same name are kept as two nodes.
        if (n.getAllowsChildren() == folder && parts[p].equals(n.getUserObject())) {
          child = n;
          break;
        }
      }
      if (child == null) {
        child = new UISortedTreeNode(parts[p], folder);
        node.add(child);
      }
      node = child;
    }
  }
}
