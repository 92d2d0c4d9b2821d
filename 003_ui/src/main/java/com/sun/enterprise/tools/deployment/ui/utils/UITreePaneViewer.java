/*
 * Shows a tree on the left and, on the right, the component tied to the selected node, like a card
 * layout. Each ViewNode keeps its component as its user object, and all components sit stacked in
 * cardView, where only the selected node's component is made visible. Nodes are found or created
 * through "/"-separated title paths under a hidden "<root>" node. The constructor's initLayout
 * must run first, because every other method uses splitPane, treeView or cardView.
 */
package com.sun.enterprise.tools.deployment.ui.utils;

import com.sun.enterprise.util.LocalStringManagerImpl;

import java.awt.Component;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;


public class UITreePaneViewer extends UIControlButtonBox {



  /**
   * The class object is loaded once through loadClass and cached in uiTreePaneViewerClass.
   */
  private static LocalStringManagerImpl localStrings =
    new LocalStringManagerImpl(UITreePaneViewer.uiTreePaneViewerClass == null ? (UITreePaneViewer.uiTreePaneViewerClass = loadClass("com.sun.enterprise.tools.deployment.ui.utils.UITreePaneViewer")) : UITreePaneViewer.uiTreePaneViewerClass);



  /**
   * Splits node paths and marks the root path in getNode; it is static and not final, so a change
   * affects every viewer.
   */
  public static String NodePathSeparator = "/";

  protected JSplitPane splitPane = null;

  protected UITitledTree treeView = null;
  protected UITitledBox cardView = null;

  static Class uiTreePaneViewerClass;


// ............................................................................ //


  /**
   * Construct titled viewer.
   */
  public UITreePaneViewer(String title, boolean showBorder) {
    super(title, showBorder);
    initLayout();
  }


// ............................................................................ //


  protected void initLayout() {
    setControlButtonLocation(BOTTOM_RIGHT);

    treeView = new UITitledTree(null, false);
    ViewNode root = new ViewNode("<root>", null);
    // ViewNode constructors pass false for allowsChildren, so the root must be opened to hold
    // children.
    root.setAllowsChildren(true);
    treeView.setTreeView(new JTree(root));
    // Hiding the root also expands it, so the top-level nodes show at once.
    treeView.setRootVisible(false);
    treeView.setShowsRootHandles(true);
    treeView.addTreeSelectionListener(new SelectionListener());

    cardView = new UITitledBox(null, false);
    // Every view goes into the same grid cell, and setCurrentView picks which one is visible.
    cardView.getGBConstraints().gridy = 0;
    // so we can add components, one on top of the other

    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeView, cardView);

    splitPane.setDividerLocation(150);
    // Weight 0 gives all extra width to the card area.
    splitPane.setResizeWeight(0.0); // left side non-expanding

    setView(splitPane);
  }

  public void setDividerLocation(int loc) {
    splitPane.setDividerLocation(loc);
  }

  /**
   * A null or foreign component leaves every card hidden.
   */
  protected void setCurrentView(Component view) {
    Component[] v = cardView.getComponents();
    for (int i = 0; i < v.length; i++) {
      v[i].setVisible(view == v[i]);
    }
  }

  public void expandRoot() {
    expandNode(treeView.getRootNode());
  }

  public void expandNode(TreeNode node) {
    treeView.expandNode(node);
  }

  public void expandAllNodes() {
    treeView.expandAllNodes();
  }

  public void setSelectedNode(DefaultMutableTreeNode node) {
    treeView.setSelectedNode(node);
  }


// Browse Node by path ......................................................... //

  public TreeNode getNode(String nodePath, boolean create) {
    ViewNode root = (ViewNode) treeView.getRootNode();
    // A null path or "/" alone means the hidden root itself.
    if ((nodePath != null) && !nodePath.equals(NodePathSeparator)) {
      // Insert the path separator to prepend node path
      if (!nodePath.startsWith(NodePathSeparator)) {
        nodePath = NodePathSeparator + nodePath;
      }

      // For example "ejb/beans" becomes "/ejb/beans", which yields the tokens "ejb" then "beans",
      // and doubled separators give no empty tokens.
      StringTokenizer st = new StringTokenizer(nodePath, NodePathSeparator);
      return _getNode(root, st, create);
    }

    return root;
  }

  protected ViewNode _getNode(ViewNode parent, StringTokenizer pathEnum, boolean create) {
    String nextNodeName = null;
    while (pathEnum.hasMoreElements()) {
      String nodeName = pathEnum.nextToken();

      if (!nodeName.equals("")) {
        nextNodeName = nodeName;
        break;
      }
    }

    // No token left means the path is fully walked, so parent is the target.
    if (nextNodeName == null) {
      return parent;
    }

    // Children are matched by title, and with duplicate titles the first child wins.
    ViewNode child = _getChildNode(parent, nextNodeName);
    if (child == null) {
      if (!create) {
        return null;
      }
      // Missing intermediate nodes are created with no view, and addNode appends them last among
      // their siblings.
      child = new ViewNode(nextNodeName);
      treeView.addNode(parent, child);
    }

    // Recurses one level per path segment, sharing the same tokenizer.
    return _getNode(child, pathEnum, create);
  }

  protected ViewNode _getChildNode(ViewNode parent, String childName) {
    Enumeration ch = parent.children();
    while (ch.hasMoreElements()) {
      // Assumes every child is a ViewNode.
      ViewNode node = (ViewNode) ch.nextElement();
      if (node.toString().equals(childName)) {
        return node;
      }
    }

    return null;
  }


  /**
   * Searches by title over the whole tree, not by path. The depth-first enumeration visits
   * children before their parents, so a deeper match is found first.
   */
  public ViewNode getNodeForName(String name) {
    return (ViewNode) treeView.getNodeForName(name);
  }

  public ViewNode getNodeForName(ViewNode parent, String name) {
    return (parent != null) ?
      (ViewNode) treeView.getNodeForName(parent, name) :
      (ViewNode) treeView.getNodeForName(name);
  }


// ............................................................................ //


  public TreeNode addNode(String nodePath) {
    return addNode(nodePath,(Component)null);
  }

  public TreeNode addNode(String nodePath, Component view) {
    // An existing node at the path is reused, and its view is replaced, or removed when view is
    // null.
    ViewNode node = (ViewNode) getNode(nodePath, true);
    _setNodeView(node, view);
    return node;
  }

  /**
   * Always adds a new child, even when a sibling already has that title.
   */
  public MutableTreeNode addNode(String parentPath, String nodeTitle, Component view) {
    ViewNode parent = (ViewNode) getNode(parentPath, true);

    ViewNode child = new ViewNode(nodeTitle);

    treeView.addNode(parent, child);
    _setNodeView(child, view);

    return child;
  }

  public void setNodeView(TreeNode node, Component view) {
    if (node instanceof ViewNode) {
      _setNodeView((ViewNode) node, view);
    }
  }

  protected ViewNode _setNodeView(ViewNode node, Component view) {
    Component oldView = node.getView();
    if (oldView != null) {
      // The old view leaves the card area so that stale components do not pile up.
      cardView.remove(oldView);
    }

    node.setView(view);
    if (view != null) {
      cardView.addWithGBConstraints(view);
      // New views start hidden, so a view set on the node already selected stays hidden until the
      // selection changes.
      view.setVisible(false);
    }

    return node;
  }

  static Class loadClass(String className){
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      // A class that cannot be found becomes a NoClassDefFoundError.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }


// ............................................................................ //


  protected class SelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent tse){
      // The lead path is null when the selection is cleared, and then every view is hidden.
      TreePath selPath = tse.getNewLeadSelectionPath();
      if (selPath != null) {
        ViewNode node = (ViewNode) selPath.getLastPathComponent();
        setCurrentView(node.getView());
      }
      else {
        setCurrentView(null);
      }
    }
  }


  /**
   * toString returns the title, which is what path lookup and name search compare and what the
   * tree shows.
   */
  protected class ViewNode extends DefaultMutableTreeNode {
    protected String title = null;
    public ViewNode(String title) {
      super(null, false);
      this.title = title;
    }
    public ViewNode(String title, Component view) {
      super(view, false);
      this.title = title;
    }
    public void setView(Component view) {
      super.setUserObject(view);
    }
    public Component getView() {
      return (Component) getUserObject();
    }
    public String toString() {
      return title;
    }
  }


}
