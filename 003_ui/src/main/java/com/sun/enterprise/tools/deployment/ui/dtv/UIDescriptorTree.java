/*
 * Shows deployment descriptors as a single-selection Swing tree whose model is built from a
 * DescriptorTreeNode root, with the root hidden and each row's icon and color chosen from its
 * descriptor. Selection changes reach one internal listener, which first makes the server,
 * application or bundle nearest the root of the new path active and then forwards the event to
 * listeners kept in this class's own list. Selection events are held and replayed through the UI
 * event queue, and are screened against pending focus-lost events. Right-clicks pick a popup menu
 * key from the descriptor under the mouse. Node lookups by descriptor or name, descriptor
 * replacement, refresh and notifications are delegated to the root node.
 */
package com.sun.enterprise.tools.deployment.ui.dtv;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.deployment.RootDeploymentDescriptor;
import com.sun.enterprise.deployment.WebComponentDescriptorImpl;
import com.sun.enterprise.tools.deployment.ui.DT;
import com.sun.enterprise.tools.deployment.ui.cfgbn.DeploymentSettingsConfig;
import com.sun.enterprise.tools.deployment.ui.deploy.DeploymentPlatform;
import com.sun.enterprise.tools.deployment.ui.server.DeployedObjectDescriptor;
import com.sun.enterprise.tools.deployment.ui.server.ServerDescriptor;
import com.sun.enterprise.tools.deployment.ui.shared.DescriptorTools;
import com.sun.enterprise.tools.deployment.ui.utils.UIConfig;
import com.sun.enterprise.tools.deployment.ui.utils.UIContextMenu;
import com.sun.enterprise.tools.deployment.ui.utils.UIEventQueue;
import com.sun.enterprise.tools.deployment.ui.utils.UIIcons;
import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.Print;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class UIDescriptorTree extends JTree
		implements UIContextMenu.ContextMenuKey {

    // Context Menu Support
    private static final String CONTEXT_APP = "CtxApp";
    private static final String CONTEXT_STANDALONE = "CtxStandAlone";
    private static final String CONTEXT_BUNDLE = "CtxBundle";
    private static final String CONTEXT_COMPONENT = "CtxComponent";
    private static final String CONTEXT_SERVER = "CtxServer";
    private static final String CONTEXT_DEPLOYED = "CtxDeployedObject";
    private static final String CONTEXT_EJBCOMP = "CtxEjbComponent";
    private static final String CONTEXT_WEBCOMP = "CtxWebComponent";
    private static final String CONTEXT_JAXRPC = "CtxJAXRPC";
    private static final String CONTEXT_FILES = "CtxFiles";  
    
    /**
     * Root whose model is installed by setRootNode; lookups, refresh and notifications all start
     * from this node.
     */
    private DescriptorTreeNode rootNode = null;

    /**
     * Listeners registered through the overridden addTreeSelectionListener; it stays null until
     * the first one is added, and only the internal listener from the constructor calls them.
     */
    private List selectionListeners = null;

    /**
     * One Runnable, created on the first deferred selection event and reused afterwards, that
     * replays the stored event.
     */
    private Runnable fireValueChanged_Run = null;
    /**
     * Stored selection event; non-null means a replay is queued, and later events then either fire
     * at once or replace it, depending on whether a focus-lost is pending.
     */
    private TreeSelectionEvent fireValueChanged_Event = null;

    // value returned by the placeholder cell editor
    static final String FAKE_EDITOR_OBJECT = "*Resizer*";

    public UIDescriptorTree() {
        this(new RootTreeNode());
    }

    /**
     * The model built from rootNode replaces the default JTree model before the renderer, editor
     * and listeners are installed, so they all work against descriptor nodes.
     */
    public UIDescriptorTree(DescriptorTreeNode rootNode) {
        // must be first call
        setRootNode(rootNode);

        // setup custom renderer

        setCellRenderer(new DescriptorTreeCellRenderer());

        // setup custom editor

        setCellEditor(new DefaultTreeCellEditor(this,
                null, new DescriptorTreeCellEditor()));

        // setup for single selection

        setRootVisible(false);
        // The hidden root still shows its children through handles; index 0 of every path is this
        // hidden root, which is why the path walks below start at index 1.
        setShowsRootHandles(true);
        // Single selection means getSelectionPath returns at most one path, which the getSelected
        // methods rely on.
        TreeSelectionModel selModel = getSelectionModel();
        selModel.setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);
        setSelectionModel(selModel);

	// Registered through super because this class's addTreeSelectionListener only stores listeners
	// in its own list; this is the one listener JTree calls, and it runs the stored ones itself.
	super.addTreeSelectionListener(new TreeSelectionListener() {
	    public void valueChanged(TreeSelectionEvent tse) {
		TreePath selPath = tse.getNewLeadSelectionPath();
		// A cleared selection gives a null path and a null top descriptor, which
		// setActiveDescriptor ignores; for root/app/module/component the application becomes
		// active before any stored listener sees the event.
		Descriptor mainDesc = getTopDescriptorFor(selPath);
                setActiveDescriptor(mainDesc);
                if (selectionListeners != null) {
                    Iterator i = selectionListeners.iterator();
                    while (i.hasNext()) {
                        TreeSelectionListener tsl =
                                    (TreeSelectionListener) i.next();
                        tsl.valueChanged(tse);
                    }
                }
	    }
	});

        // setup popup menu handler

        new UIContextMenu(this);
    }

    public void setRootNode(DescriptorTreeNode rootNode) {
        this.rootNode = rootNode;
        setModel(new DescriptorTreeModel(this, rootNode));
    }

    public DescriptorTreeNode getRootNode() {
        return rootNode;
    }

    /**
     * The cast needs the DescriptorTreeModel installed by setRootNode.
     */
    public void refresh() {
        getRootNode().update((DescriptorTreeModel)getModel());
    }

    /**
     * Duplicates are ignored, so a listener added twice is called once per event and goes away
     * with a single remove.
     */
    public void addTreeSelectionListener(TreeSelectionListener tsl) {
        if (selectionListeners == null) {
            selectionListeners = new Vector();
        }
        if (!selectionListeners.contains(tsl)) {
            selectionListeners.add(tsl);
        }
    }

    public void removeTreeSelectionListener(TreeSelectionListener tsl) {
        if (selectionListeners != null) {
            if (selectionListeners.contains(tsl)) {
                selectionListeners.remove(tsl);
            }
        }
    }

    /**
     * Returns null when the ui.tree.enableContextMenus setting is false, when no row is under the
     * mouse, or when the descriptor matches none of the branches below.
     */
    public String getContextKey(UIContextMenu ctxMenu, MouseEvent me) {
        if (! UIConfig.getConfigBoolean("ui.tree.enableContextMenus")) {
            return null;
        }

        // determine what node the mouse is on

        String key = null;
        Descriptor d = getDescriptorAtLocation(me.getX(), me.getY());

        // make sure that we select it

        if (d != null) {
            // Selects the clicked descriptor without expanding it, which also runs the selection
            // listener, so the selection matches the row under the mouse.
            setSelectedDescriptor(d, false);
        }

        // set the the correct menu

        if (d instanceof Application) {
            key = CONTEXT_APP;
            if (! ctxMenu.hasPopupMenu(key)) {
                ctxMenu.addItem(key, "!Save");
                ctxMenu.addItem(key, "!EditSearchPaths");
                ctxMenu.addItem(key, "!Update");
                ctxMenu.addItem(key, "!DescViewer");
                ctxMenu.addItem(key, "!S1DescViewer");
                ctxMenu.addItem(key, "!EditUsers");
                ctxMenu.addItem(key, "!Deploy");
                ctxMenu.addItem(key, "!Close");
            }
        } else if (d instanceof BundleDescriptor) {
            // Stand-alone bundles get the same items as applications, while a bundle inside an
            // application drops Save, Update, Deploy and Close and gains Copy and Delete.
            if (DescriptorTools.isStandAlone(d)) {
                key = CONTEXT_STANDALONE;
                if (! ctxMenu.hasPopupMenu(key)) {
                    ctxMenu.addItem(key, "!Save");
                    ctxMenu.addItem(key, "!EditSearchPaths");
                    ctxMenu.addItem(key, "!Update");
                    ctxMenu.addItem(key, "!DescViewer");
                    ctxMenu.addItem(key, "!S1DescViewer");
                    ctxMenu.addItem(key, "!EditUsers");
                    ctxMenu.addItem(key, "!Deploy");
                    ctxMenu.addItem(key, "!Close");
                }
            } else {
                key = CONTEXT_BUNDLE;
                if (! ctxMenu.hasPopupMenu(key)) {
                    ctxMenu.addItem(key, "!EditSearchPaths");
                    ctxMenu.addItem(key, "!DescViewer");
                    ctxMenu.addItem(key, "!S1DescViewer");
                    ctxMenu.addItem(key, "!EditUsers");
                    ctxMenu.addItem(key, "!Copy");
                    ctxMenu.addItem(key, "!Delete");
                }
            }
        } else if (d instanceof DeployedObjectDescriptor) {
            key = CONTEXT_DEPLOYED;
            if (! ctxMenu.hasPopupMenu(key)) {
                ctxMenu.addItem(key, "!Undeploy");
            }
        } else if (d instanceof EjbDescriptor) {
            key = CONTEXT_EJBCOMP;
            if (! ctxMenu.hasPopupMenu(key)) {
                ctxMenu.addItem(key, "!Delete");
            }
        } else if (d instanceof WebComponentDescriptorImpl) {
            key = CONTEXT_WEBCOMP;
            if (! ctxMenu.hasPopupMenu(key)) {
                ctxMenu.addItem(key, "!Delete");
            }
        } else if (d instanceof NodeDescriptors.FilesRootDescriptor) {
            key = CONTEXT_FILES;
            if (! ctxMenu.hasPopupMenu(key)) {
                // The only item given its own listener here; it calls refresh, which runs update
                // on the root node with the current model.
                ctxMenu.addItem(key, "Refresh",
                        new ActionListener() {
                            public void actionPerformed(ActionEvent ae) {
                                UIDescriptorTree.this.refresh();
                            }
                        });
            }
        } 

        return key;
    }
     
    public void expandPath(TreePath tp) {
        super.expandPath(tp);
    }

    /**
     * Expands only through nodes whose descriptor is a TreeRootDescriptor.
     */
    public void expandTreeRootDescriptors() {
        expandDescriptors(getRootNode(), NodeDescriptors.TreeRootDescriptor.class);
    }

    public void expandAllDescriptors() {
        expandDescriptors(getRootNode(), null);
    }

    public void expandAllDescriptors(DescriptorTreeNode node) {
        expandDescriptors(node, null);
    }

    /**
     * Recursion stops at the first node whose descriptor is not an instance of type, leaving its
     * subtree as it was; the starting node is tested too, so nothing expands when it fails. A null
     * type expands every node from the start down.
     */
    private void expandDescriptors(DescriptorTreeNode node, Class type) {
        Descriptor d = (Descriptor) node.getUserObject();
        if (type == null || type.isInstance(d)) {
            expandPath(node.getTreePath());
            Enumeration e = node.children();
            while (e.hasMoreElements()) {
                expandDescriptors((DescriptorTreeNode) e.nextElement(), type);
            }
        }
    }

    // overridden for FocusLost filtering

    protected void fireValueChanged(TreeSelectionEvent e) {
        // With no event stored, the event is stored and a replay is queued through
        // UIEventQueue.invokeLater. While one is stored, a new event fires at once through super
        // when no focus-lost is pending, or replaces the stored one when one is. The queued run
        // passes the stored event back through here and then clears the field, so that event
        // reaches listeners only if no focus-lost is pending at that moment.
        if (fireValueChanged_Event != null &&
                ! UIEventQueue.isFocusLostPending()) {
            super.fireValueChanged(e);
        } else if (fireValueChanged_Event != null) {
            fireValueChanged_Event = e;
        } else {
            if (fireValueChanged_Run == null) {
                // The run reads the field when it executes, so it replays the latest stored event,
                // not necessarily the one that queued it.
                fireValueChanged_Run = new Runnable() {
                        public void run() {
                            fireValueChanged(fireValueChanged_Event);
                            fireValueChanged_Event = null;
                        }
                    };
            }
            fireValueChanged_Event = e;
            UIEventQueue.invokeLater(fireValueChanged_Run);
        }
    }

    /**
     * Returns true only for a root deployment descriptor, which becomes the active module, or a
     * server descriptor, whose server becomes the current deployment manager URI; other
     * descriptors and null change nothing.
     */
    protected boolean setActiveDescriptor(Descriptor d) {
        if (d instanceof RootDeploymentDescriptor) {
            DT.getModuleManager().setActiveModule(d);
            return true;
        } else if (d instanceof ServerDescriptor) {
            DeploymentPlatform.setCurrentManagerURI(
                        ((ServerDescriptor) d).getServer());
            repaint();
            return true;
        }
        return false;
    }

    /**
     * When d is not in the tree or has no server, application or bundle above it, the selection is
     * cleared instead. d itself goes to setActiveDescriptor, and setSelectionPath then runs the
     * selection listener, which makes the top descriptor active.
     */
    public void setSelectedDescriptor(Descriptor d, boolean expand) {
        TreePath treePath = getTreePathFor(d);
        Descriptor mainDesc = getTopDescriptorFor(treePath);
        if (mainDesc != null) {
	    setActiveDescriptor(d);
            if (expand) {
                // Expands d's own node, not only its parents, so its children show.
                expandPath(treePath);
            }
	    setSelectionPath(treePath);
        } else {
	    clearSelection();
        }
    }

    public Descriptor getSelectedDescriptor(Class descClass) {
        Class[] arrays = new Class[1];
        arrays[0] = descClass;      
        return getSelectedDescriptor(arrays);
    } // getSelectedDescriptor(Class descClass)

    public Descriptor getSelectedDescriptor(Class[] descClass) {
        // We walk up the selected node searching for the first
        // descriptor that is an instance of one of the given classes.
        // This is used to get the proper desc from the tree when
        // the user selected a child node of that descriptor.
        TreePath sel = getSelectionPath();
        if (sel != null) {
            // Stops before index 1, so neither the hidden root nor the node right under it is ever
            // returned. isAssignableFrom lets subclasses match; in a four-node path index 3 is
            // tested before index 2, so the matching node nearest the selection wins.
            for (int i = sel.getPathCount()-1; i > 1; i--) {
                Descriptor desc =
                    ((DescriptorTreeNode) sel.getPathComponent(i)).getDescriptor();
                if (desc != null) {
                    Class dc = desc.getClass();
                    for (int j=0; j < descClass.length; j++) {
                        if (descClass[j].isAssignableFrom(dc))
                            return desc;
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    } // getSelectedDescriptor(Class[] descClass)

    public Descriptor getSelectedDescriptor() {
        TreePath sel = getSelectionPath();
        if (sel != null) {
            Object[] p = sel.getPath();
            // Returns the selected node's descriptor, which can be null.
            DescriptorTreeNode tn = (DescriptorTreeNode) p[p.length-1];
            return tn.getDescriptor();
        } else {
            return null;
        }
    } // getSelectedDescriptor()

    public Descriptor getSelectedParent() {
        TreePath sel = getSelectionPath();
        if (sel != null) {
            Object[] p = sel.getPath();
            // Falls back to the selected node itself when the path holds one node. It reads the
            // user object directly, so selecting a node right under the hidden root returns the
            // hidden root's object.
            DescriptorTreeNode n = (p.length >= 2) ?
		(DescriptorTreeNode) p[p.length-2] :
		(DescriptorTreeNode) p[p.length-1];
            return (Descriptor) n.getUserObject();

        } else {
            return null;
        }
    } // getSelectedParent()

    public String getSelectionString() {
        StringBuffer sb = new StringBuffer("");
        TreePath sel = getSelectionPath();
        if (sel != null) {
            Object[] e = sel.getPath();
            // Starts at 1 to leave out the hidden root; a selection root/A/B gives "A.B", and no
            // selection gives an empty string.
            for (int i = 1; i < e.length; i++) {
                if (i > 1) {
                    sb.append(".");
                }
                sb.append(e[i].toString());
            }
        }
        return sb.toString();
    }

    private class DescriptorTreeCellRenderer
                                extends DefaultTreeCellRenderer {

        public DescriptorTreeCellRenderer() {
        }

        public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean isSelected,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus) {

            // make sure we do this
            JLabel label = (JLabel) super.getTreeCellRendererComponent(
                                            tree, value,
                                            isSelected, expanded,
                                            leaf, row, hasFocus);

            // Red marks nodes with errors and any value that is not a DescriptorTreeNode. Fixed,
            // server and deployment settings nodes are black; other nodes whose descriptor has
            // deployment settings configuration are gray unless selected, and the rest are black.
            if (value instanceof DescriptorTreeNode) {
                DescriptorTreeNode dtn = (DescriptorTreeNode) value;
                Descriptor d = dtn.getDescriptor();

                // A null descriptor is only reported; rendering goes on and asks UIIcons for the
                // icon of null.
                if (d == null) {
                    Print.dprintStackTrace("Descriptor is null");
                }

                label.setIcon(UIIcons.getIconFor(d));

                if (dtn.hasErrors()) {
                    label.setForeground(Color.red);
                } else if ((dtn instanceof FixedTreeNode) ||
                         (dtn instanceof ServerTreeNode)) {
                    label.setForeground(Color.black);
                } else {
                    if (dtn.isDeploymentSettingsNode()) {
                        label.setForeground(Color.black);
                    } else {
                        if (DeploymentSettingsConfig.hasConfig(d)) {
                            label.setForeground(
                                isSelected ? Color.black : Color.gray);
                        } else {
                            label.setForeground(Color.black);
                        }
                    }
                }
            } else {
                label.setIcon(null);
                label.setForeground(Color.red);
            }

            // Limit the label to a height of 20 to handle resizers
            Dimension d = label.getPreferredSize();
            // When the preferred height is above 20, the maximum size is capped at 300 by 20; the
            // preferred size itself is not changed.
            if (d.height > 20) {
                Print.dprintln("Resetting preferred size, was " + d.height);
                d.width = 300;
                d.height = 20;
                label.setMaximumSize(d);
            }

            return label;
        }
    }

    // A dummy cell editor that ensures that the editor is maximized.

    private class DescriptorTreeCellEditor
                    implements TreeCellEditor {

        /**
         * Editing shows the same label the renderer would, drawn without focus, so a row looks
         * unchanged while it is edited.
         */
        public Component getTreeCellEditorComponent(JTree tree, Object value,
                boolean isSelected, boolean expanded,
                boolean leaf, int row) {
            return getCellRenderer().getTreeCellRendererComponent(
                            tree, value, isSelected,
                            expanded, leaf,
                            row, false);
        }

        /**
         * Whatever is edited, the value handed back is always FAKE_EDITOR_OBJECT.
         */
        public Object getCellEditorValue() {
            return FAKE_EDITOR_OBJECT;
        }

        public boolean isCellEditable(EventObject evt) {
            return true;
        }

        /**
         * False keeps the selection from changing when editing starts.
         */
        public boolean shouldSelectCell(EventObject event) {
            return false;
        }

        public boolean stopCellEditing() {
            return true;
        }

        public void cancelCellEditing() {
        }

        /**
         * Listeners are dropped, so this inner editor itself never sends editing stopped or
         * canceled events.
         */
        public void addCellEditorListener(CellEditorListener l) { }

        public void removeCellEditorListener(CellEditorListener l) { }
    }

    /**
     * Checks from index 1 toward the leaf and returns the first server, application or bundle, so
     * the one nearest the root wins: for root/app/module/component it returns app even if module
     * is a bundle. A null path or no match gives null.
     */
    public Descriptor getTopDescriptorFor(TreePath tp) {
        if (tp != null) {
            int cnt = tp.getPathCount();
            for (int i = 1; i < cnt; i++) {
                DescriptorTreeNode node = (DescriptorTreeNode)
                                                tp.getPathComponent(i);
                Object obj = node.getUserObject();
		if (obj instanceof ServerDescriptor) {
		    return (Descriptor) obj;
		} else if (obj instanceof Application) {
		    return (Descriptor) obj;
		} else if (obj instanceof BundleDescriptor) {
		    return (Descriptor) obj;
		}
            }
        }
        return null;
    }

    /**
     * These lookups delegate to the root node, so they see the nodes currently in the model.
     */
    public DescriptorTreeNode getNodeFor(Descriptor d) {
        return getRootNode().getNodeFor(d);
    }

    public DescriptorTreeNode getNodeFor(String n) {
        return getRootNode().getNodeFor(n);
    }

    public TreePath getTreePathFor(Descriptor d) {
        return getRootNode().getTreePathFor(d);
    }

    public TreePath getTreePathFor(String n) {
        return getRootNode().getTreePathFor(n);
    }

    /**
     * Null when no row lies under the point; otherwise the descriptor of that row's node.
     */
    public Descriptor getDescriptorAtLocation(int x, int y) {
        TreePath tp = getPathForLocation(x, y);
        if (tp != null) {
            DescriptorTreeNode tn = (DescriptorTreeNode)
                tp.getLastPathComponent();
            return tn.getDescriptor();
        }
        return null;
    }

    public boolean replaceDescriptor(Descriptor oldVal, Descriptor newVal) {
        return getRootNode().replaceDescriptor(oldVal, newVal);
    }        

	/**
	 * Synchronized on the tree; the root node handles the event with this tree passed in, and its
	 * boolean result leads to no action here.
	 */
	public synchronized void notification(NotificationEvent ne) {
        if (! getRootNode().notification(this, ne)) {
        }
	} // notification(NotificationEvent)

} // UIDescriptorTree
