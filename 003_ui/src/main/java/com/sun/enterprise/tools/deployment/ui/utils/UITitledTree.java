package com.sun.enterprise.tools.deployment.ui.utils;

import java.awt.Color;
import java.awt.Container;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Titled box around a JTree. Root visibility and root handles set before a tree exists are
 * replayed once one is set, and a disabled control can swap the tree for a blank panel.
 */
public class UITitledTree extends UIControlButtonBox {


  // View parent used to temporarily hold the view when it is hidden because
  // the component is clear-when-disabled. We can only get the view's parent
  // after it has been added.

  private Container viewParent = null;
  private JPanel blankPanel = null;

  /**
   * -1 means never set; otherwise 0 or 1 holds the last boolean so setTreeView can replay it.
   */
  private int rootVisible = -1;
  private int rootHandles = -1;

  /**
   * Background restored on re-enable, taken from the tree in setTreeView so the disabled colour
   * never overwrites it.
   */
  private Color treeBackgroundColor = Color.white;


  /**
   * Construct titled tree.
   */
  public UITitledTree(String title, boolean showBorder) {
    super(title, showBorder);
  }

  public UITitledTree(String title, boolean showBorder, JTree tree) {
    super(title, showBorder);
    setTreeView(tree);
  }


// RootVisible ............................................................... //

  // Since the tree cannot be constructed prior to the construction of this
  // control, the setRootVisible method may be called before the view tree
  // has been set. When it is finally set, the last setting of rootVisible
  // needs to be applied.

  public void setRootVisible(boolean val) {
    rootVisible = val ? 1 : 0;
    _setRootVisible(val);
  }

  protected void _setRootVisible(boolean val) {
    JTree tree = getTreeView();
    if (tree != null) {
      tree.setRootVisible(val);
      if (val) {
        // If the root is visible then it must also be displaying handles to
        // allow the root to be expanded and the entire tree to be scrolled.
        setShowsRootHandles(true);
      }
      else {
        // Expand the root if it is not visible to get the tree started.
        // Assume that if the root is visible then the caller is in
        // charge of doing what he wants.
        expandNode(getRootNode());
      }
    }
  }

  public void setShowsRootHandles(boolean val) {
    rootHandles = val ? 1 : 0;
    _setShowsRootHandles(val);
  }

  protected void _setShowsRootHandles(boolean val) {
    JTree tree = getTreeView();
    if (tree != null) {
      tree.setShowsRootHandles(val);
    }
  }


// View Management ............................................................ //

  public void setTreeView(JTree tree) {
    super.setView(tree, true); // enable auto clear-when-disabled
    treeBackgroundColor = tree.getBackground();
    // Only the selection model present now is listened to. valueChanged hands events on to the
    // superclass.
    tree.getSelectionModel().addTreeSelectionListener(this);

    if (rootVisible >= 0) {
      // Process last setting if tree not constructed when setRootVisible
      // was last called.
      _setRootVisible(rootVisible == 1);
    }
    if (rootHandles >= 0) {
      // Process last setting if tree not constructed when
      // setShowsRootHandles was last called.
      _setShowsRootHandles(rootHandles == 1);
    }

    // When the root is hidden it was already expanded above, and expanding it again does nothing.
    expandNode(getRootNode());
  }

  public JTree getTreeView() {
    return (JTree) getView();
  }

  /**
   * An existing DefaultTreeModel is reused so its listeners stay attached. With no tree yet, one
   * is built and setTreeView expands its root.
   */
  public void setRootNode(TreeNode root) {
    JTree tree = getTreeView();
    if (tree != null) {
      TreeModel model = tree.getModel();
      if (model instanceof DefaultTreeModel) {
        ((DefaultTreeModel) model).setRoot(root);
      }
      else {
        tree.setModel(new DefaultTreeModel(root));
      }

      expandNode(root);
    }
    else{
      setTreeView(new JTree(root));
    }
  }

  public TreeNode getRootNode() {
    JTree tree = getTreeView();
    return (tree != null) ? (TreeNode) tree.getModel().getRoot() : null;
  }

  /**
   * This and the other delegating methods below need a tree view to be set, or they throw
   * NullPointerException.
   */
  public TreeModel getModel() {
    return getTreeView().getModel();
  }

  public void setModel(TreeModel model) {
    getTreeView().setModel(model);
  }


// Add Data ................................................................... //

  public void setFileData(String rootTitle, Collection list) {
    setRootNode(createFileTree(rootTitle, list));
  }

  public void setArchiveData(String rootTitle, Collection list) {
    setRootNode(createArchiveTree(rootTitle, list));
  }

  /**
   * A non-default model is wrapped around the same root so insertNodeInto can fire model events. A
   * null parent means the root, but only when the root is a DefaultMutableTreeNode; otherwise
   * nothing is added.
   */
  public void addNode(DefaultMutableTreeNode parent, DefaultMutableTreeNode child) {
    JTree tree = getTreeView();
    if (tree != null) {
      TreeModel model = tree.getModel();
      TreeNode root = (TreeNode) model.getRoot();
      if (!(model instanceof DefaultTreeModel)) {
        model = new DefaultTreeModel(root);
        tree.setModel(model);
      }

      if ((parent == null) && (root instanceof DefaultMutableTreeNode)) {
        parent = (DefaultMutableTreeNode) root;
      }

      if (parent != null) {
        // DefaultMutableTreeNode.insert throws IllegalStateException on a node that does not allow
        // children.
        if (!parent.getAllowsChildren()) {
          parent.setAllowsChildren(true);
        }
        ((DefaultTreeModel) model).insertNodeInto(child, parent, parent.getChildCount());

        // With a hidden root, a collapsed root shows nothing, so the first child added under it
        // would stay invisible.
        if ((parent == root) && !isExpanded(root)) {
          expandNode(root);
        }
      }
    }
  }


// Expand Nodes ............................................................... //

  public boolean isExpanded(TreeNode node) {
    // Returns false for nodes that are not DefaultMutableTreeNode and when no tree is set.
    if (node instanceof DefaultMutableTreeNode) {
      JTree tree = getTreeView();
      if (tree != null) {
        TreePath tp = new TreePath(((DefaultMutableTreeNode) node).getPath());
        return tree.isExpanded(tp);
      }
    }
    return false;
  }

  public void expandNode(TreeNode node) {
    _expandNode(getTreeView(), node, false);
  }

  public void expandNode(TreeNode node, boolean expandChildren) {
    _expandNode(getTreeView(), node, expandChildren);
  }

  /**
   * Expands pre-order, parent before children. Nodes that are not DefaultMutableTreeNode stop the
   * walk for their whole subtree. JTree.expandPath has no effect on a leaf.
   */
  protected void _expandNode(JTree tree, TreeNode node, boolean expandChildren) {
    if ((tree != null) && (node instanceof DefaultMutableTreeNode)) {
      DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) node;

      TreePath tp = new TreePath(dmtn.getPath());

      if (!tree.isExpanded(tp)) {
        tree.expandPath(tp);
      }

      if (expandChildren) {
        Enumeration e = dmtn.children();
        while (e.hasMoreElements()) {
          _expandNode(tree, (TreeNode) e.nextElement(), true);
        }
      }
    }
  }

  public void expandAllNodes() {
    _expandNode(getTreeView(), getRootNode(), true);
  }




// Clear-When-Disabled Management ............................................. //

  // Override UITitledBox setEnabled to manage the clear-when-disabled feature
  // by clearing the tree display when the component is disabled and replacing
  // it when re-enabled.

  public void setEnabled(boolean state) {
    // The background changes on every call, whether or not clear-when-disabled is on.
    JTree tree = getTreeView();
    if (tree != null) {
      tree.setBackground(state ?
        treeBackgroundColor : UITitledBox.DisabledBackgroundColor);

      if (clearWhenDisabled) {
        if (blankPanel == null) {
          blankPanel = new JPanel();
          blankPanel.setOpaque(true);
          blankPanel.setBackground(UITitledBox.DisabledBackgroundColor);
        }

        if (state) {
          // A non-null viewParent marks the tree as currently swapped out, which makes repeated
          // calls harmless.
          if (viewParent != null) { // only if not already enabled
            viewParent.remove(blankPanel);
            // Re-added at the end of the parent with no layout constraints.
            viewParent.add(tree);

            viewParent = null;
          }
        }
        else {
          if (viewParent == null) { // only if not already disabled
            // The tree must already be inside a parent here, or the remove throws
            // NullPointerException.
            viewParent = tree.getParent();
            viewParent.remove(tree);
            viewParent.add(blankPanel);
          }
        }
      }
    }
    // Called last, so the superclass sees the final component arrangement.
    super.setEnabled(state);
  }


// Button Management Overrides ................................................ //

  // Override of UIControlButtonBox setButtonsEnabled that handles the special
  // case setting of the selectionControlList. Selection-controlled buttons
  // are only enabled if state is true AND there is a selection.

  public void setButtonsEnabled(boolean state) {
    // Example: state true with nothing selected enables the ordinary buttons but leaves
    // selection-controlled ones disabled.
    boolean hasSelection = !isSelectionEmpty();
    super.setButtonsEnabled(state, selectionControlList, state && hasSelection);
  }


// TreeSelectionModel Interface ................................................ //

  public void setSelectionMode(int selectionMode) {
    // A null selection model is replaced by a DefaultTreeSelectionModel before the mode is
    // applied.
    TreeSelectionModel selModel = getTreeView().getSelectionModel();
    if (selModel == null) {
      selModel = new DefaultTreeSelectionModel();
      getTreeView().setSelectionModel(selModel);
    }
    selModel.setSelectionMode(selectionMode);
  }

  public boolean isSelectionEmpty() {
    return getTreeView().isSelectionEmpty();
  }

  public void clearSelection() {
    getTreeView().clearSelection();
  }

  public void setSelectionPath(TreePath tp) {
    getTreeView().setSelectionPath(tp);
  }

  public void setSelectedNode(DefaultMutableTreeNode node) {
    if (node != null) {
      setSelectionPath(new TreePath(node.getPath()));
    }
    else
      clearSelection();
  }

  public void setSelectedUserObject(Object obj) {
    setSelectedNode(getNodeForUserObject(obj));
  }

  public TreePath getSelectionPath() {
    return getTreeView().getSelectionPath();
  }

  public TreePath[] getSelectionPaths() {
    return getTreeView().getSelectionPaths();
  }

  public Object getSelectedUserObject() {
    TreePath sel = getSelectionPath();
    if (sel != null) {
      Object[] p = sel.getPath();
      // The last path component is the selected node itself.
      TreeNode tn = (TreeNode) p[p.length -1];
      if (tn instanceof DefaultMutableTreeNode) {
        return ((DefaultMutableTreeNode) tn).getUserObject();
      }
    }
    return null;
  }

  public DefaultMutableTreeNode getNodeForUserObject(Object obj) {
    TreeNode root = getRootNode();
    return (root instanceof DefaultMutableTreeNode) ?
      getNodeForUserObject((DefaultMutableTreeNode) root, obj) : null;
  }

  /**
   * Pre-order search of the descendants of parent; parent itself is never checked. The first match
   * wins, and a null obj matches the first node whose user object is null.
   */
  public static DefaultMutableTreeNode
  getNodeForUserObject(DefaultMutableTreeNode parent, Object obj) {
    Enumeration e = parent.children();
    while (e.hasMoreElements()) {
      Object tn = e.nextElement();
      if (tn instanceof DefaultMutableTreeNode) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tn;
        Object userObject = node.getUserObject();
        if (userObject == null) {
          if (obj == null) {
            return node;
          }
        }
        else if (userObject.equals(obj)) {
          return node;
        }

        if (node.getChildCount() > 0) {
          DefaultMutableTreeNode child = getNodeForUserObject(node, obj);
          if (child != null) {
            return child;
          }
        }
      }
    }
    return null;
  }

  public DefaultMutableTreeNode getNodeForName(String name) {
    TreeNode root = getRootNode();
    return (root instanceof DefaultMutableTreeNode) ?
      getNodeForName((DefaultMutableTreeNode) root, name) : null;
  }

  /**
   * depthFirstEnumeration is post-order and includes parent, so a deeper node is found before an
   * ancestor with the same name. Matching uses toString.
   */
  public DefaultMutableTreeNode
  getNodeForName(DefaultMutableTreeNode parent, String name) {
    Enumeration e = parent.depthFirstEnumeration();
    while (e.hasMoreElements()) {
      TreeNode node = (TreeNode) e.nextElement();
      if ((node instanceof DefaultMutableTreeNode)
      && node.toString().equals(name)) {
        return (DefaultMutableTreeNode) node;
      }
    }
    return null;
  }

  public void addTreeSelectionListener(TreeSelectionListener listener) {
    getTreeView().addTreeSelectionListener(listener);
  }


  public void valueChanged(TreeSelectionEvent tse) {
    super.valueChanged(tse);
  }


// Static Tree Creation methods ............................................... //

  public static MutableTreeNode createNode(String title, Collection list) {
    // Nested Collections become children with an empty title. MutableTreeNode elements are added
    // as they are, and add detaches them from any previous parent. Anything else becomes a leaf.
    DefaultMutableTreeNode root = new UISortedTreeNode(title, true);
    Iterator i = list.iterator();
    while (i.hasNext()) {
      Object obj = i.next();
      MutableTreeNode node = null;
      if (obj instanceof MutableTreeNode) {
        node = (MutableTreeNode) obj;
      }
      else if (obj instanceof Collection) {
        // Recurse to create child node
        node = createNode("", (Collection) obj);
      }
      else {
        node = new UISortedTreeNode(obj, false);
      }
      root.add(node);
    }
    return root;
  }

  public static MutableTreeNode createArchiveTree(String title, Collection list) {
    UISortedTreeNode root = new UISortedTreeNode(title, true);
    root.addArchiveList(list);
    return root;
  }

  public static MutableTreeNode createFileTree(String title, Collection list) {
    UISortedTreeNode root = new UISortedTreeNode(title, true);
    root.addFileList(list);
    return root;
  }


}
