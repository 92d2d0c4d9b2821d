/*
 * Presents the group names held by the shared ATData singleton in a one-column editable table and
 * tracks edits to them. refresh loads the names into GroupsTableModel and resets the pending name
 * sets. Add appends a blank row, Remove drops the selected rows, and cell edits in the model
 * rename a row; each of these sets the dirty flag, and remove and rename also record names in
 * grpsToBeDeleted or grpsToBeAdded. OK calls save only when that flag is set and then hides the
 * dialog, while Cancel and closing the window just hide it.
 */
package com.sun.enterprise.tools.deployment.ui.rescfg;

import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIDialog;
import com.sun.enterprise.tools.deployment.ui.utils.UIHelpButton;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTable;
import com.sun.enterprise.tools.deployment.ui.utils.WinTools;
import com.sun.enterprise.util.LocalStringManagerImpl;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class GroupsDialog
    extends UIDialog
{
    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(GroupsDialog.class);

    private static final String TITLE =
	localStrings.getLocalString("ui.groupsdialog.title", 
		    "Groups");
    private static final String GROUPS =
	localStrings.getLocalString("ui.groupsdialog.groups", 
		    "Groups");
    
    private static String helpSetMapID = "EditGroups";

    private GroupsTable groupsTable = null;
    private GroupsTableModel grpsTableModel;
    /**
     * Names of rows removed or renamed away; filled by removeAction and setObjectValue, and
     * replaced with a fresh empty set only by refresh.
     */
    private HashSet grpsToBeDeleted = null;
    /**
     * Names introduced by renaming a row; filled by setObjectValue and replaced with a fresh empty
     * set by refresh.
     */
    private HashSet grpsToBeAdded = null;
    /**
     * Dirty flag that okAction reads to decide whether save runs; add, remove and rename set it.
     */
    private boolean isChanged = false;
    private boolean restartSrvr = false;

    public GroupsDialog(Dialog parent) {
	super(parent, true);
	
	initDialog(parent);
    }

    private void initDialog(Dialog parent) {
	setTitle(TITLE);

	// Closing the window goes through the same path as Cancel, so it hides the dialog without
	// saving.
	setWindowClosingAction(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    cancelAction();
		}
	    });

 	GridBagConstraints c = new GridBagConstraints();

 	getContentPane().setLayout(new GridBagLayout());
 
 	// Table

 	UITitledTable groupsPanel =
 	    new UITitledTable(null, false);
 	
  	c.gridx = 0;
  	c.gridy = 0;
  	c.weightx = 0.5;
  	c.weighty = 0.5;
  	c.gridwidth = 1;
  	c.gridheight = 1;
  	c.insets = new Insets(5, 5, 5, 5);
  	c.fill = GridBagConstraints.BOTH;
 	getContentPane().add(groupsPanel, c);

 	// Table data model - empty initialized
 	grpsTableModel = new GroupsTableModel();
 	groupsTable = new GroupsTable(grpsTableModel);
 	// Gives the table most of the vertical space inside the titled panel.
 	groupsPanel.getGBConstraints().weighty = 0.85; 
 	groupsPanel.setTableView(groupsTable);

	// Add button
	JButton addButton = UIButton.createAddButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    addAction();
		}
	    });
	groupsPanel.addControlButton(addButton);

	// Remove button
	JButton removeButton = UIButton.createRemoveButton(
						     new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    removeAction();
		}
	    }, true);
	groupsPanel.addSelectionEnabledButton(removeButton);

 	// buttons
 
 	c.gridx = 0;
 	c.gridy = 1;
 	c.gridwidth = 1;
 	c.gridheight = 1;
 	c.weightx = 0.5;
 	c.weighty = 0.0;
 	c.anchor = GridBagConstraints.EAST;
 	c.fill = GridBagConstraints.HORIZONTAL;
 	c.insets = new Insets(0, 5, 5, 5);
 	getContentPane().add(getButtonsPanel(), c);

 	// init
 	refresh();

	// geometry
 	Rectangle b = parent.getBounds();
 	// getBounds returns a new Rectangle, so editing it does not move the parent; the dialog opens
 	// 50 pixels right of and below the parent's corner at a fixed 350 by 350.
 	b.x += 50;
 	b.y += 50;
 	b.width = 350;
 	b.height = 350;
 	setBounds(b);
	
 	// Shown only after the table is filled and the bounds are set, so it first appears with
 	// current data at its final size.
 	show();
    }

    public JPanel getButtonsPanel() {
	UIControlButtonBox buttonsPanel = 
	    new UIControlButtonBox(null, false);

	buttonsPanel.setControlButtonLocation(
			  GridBagConstraints.SOUTH);
	
	// OK
	JButton btnOK = UIButton.createOkButton(
				    new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    okAction();
			}
		    });
 	buttonsPanel.getGBConstraints().anchor = 
	    GridBagConstraints.EAST; 
 	buttonsPanel.addControlButton(btnOK);

	// Cancel
	JButton btnCancel = 
	    UIButton.createCancelButton(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
			    cancelAction();
			}
		    });

 	buttonsPanel.addControlButton(btnCancel);

	// Help
	JButton btnHelp = new UIHelpButton(helpSetMapID);
 	buttonsPanel.addControlButton(btnHelp);
	
	return buttonsPanel;
    }

    /**
     * Discards pending changes before reloading: the table is cleared, both name sets are replaced
     * with empty ones and restartSrvr returns to false before the names are read.
     */
    public void refresh() {
 	groupsTable.clearTableData();
 	restartSrvr = false;
 	grpsToBeDeleted = new HashSet();
 	grpsToBeAdded = new HashSet();
	// The group-name array is wrapped as a list, then as an Enumeration, then copied into a Vector
	// so that addAllGroups receives a Collection.
	Enumeration groups = java.util.Collections.enumeration(java.util.Arrays.asList(
	    com.sun.enterprise.tools.deployment.ui.shared.sunone.ATData.getSingleton().getGroups().getGroupName()));
 	Vector originalGrps = new Vector();
 	while (groups.hasMoreElements()) {
 	    originalGrps.addElement(groups.nextElement());
 	}		

	// With no groups the model call is skipped, so no change event fires.
	if (originalGrps.size() > 0) {
	    getGroupsTableModel().addAllGroups(originalGrps);
	}
    }

    /**
     * Pending changes reach save only when the dirty flag is set; the dialog hides either way.
     */
    private void okAction() {       
 	if (isDirty()) {
 	    save();
	}
 	hide();
    }
    
    private void cancelAction() {
 	hide();
    }
    
    private void addAction() {
 	// Allows at most one blank row: a new empty row is appended only when the lookup for an empty
 	// value in column 0 returns null.
 	if (groupsTable.getRowWithValue(0, "") == null) {
 	    Object newItem = groupsTable.wrapDataItem("");
 	    groupsTable.addRowObject(newItem);       
 	    setDirty(true);		
	}
    }
    
    private void removeAction() {
 	Object[] list = 
	    groupsTable.confirmDeleteSelection(null, null);
	// A null result from the confirmation leaves the table and the name sets untouched.
	if (list == null) {
	    return;
	}

 	for (int i=0; i<list.length; i++) {
 	    groupsTable.removeRowObject(list[i]);
 	    // Each removed row's displayed name is queued for deletion.
 	    grpsToBeDeleted.add(list[i].toString());
	}

 	setDirty(true);
    }

    private void save() {
    }

    private GroupsTableModel getGroupsTableModel() {
	return grpsTableModel;
    }    
    
    private void setDirty(boolean value) {
	isChanged = value;
    }
    
    private boolean isDirty() {
	return isChanged;
    }

    public boolean isRestartSrvr() {
	return restartSrvr;
    }

    private Frame getFrame() {
	return WinTools.getAncestorFrame(this);
    }

    private class GroupsTable
	extends InspectorTable
    {
	public GroupsTable(GroupsTableModel model) {
	    super(model);
	    // Only one contiguous block of rows can be selected at a time, so a single removal covers
	    // one range.
	    setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	}
    }

    private class GroupsTableModel
	extends InspectorTableModel
    {
	public GroupsTableModel() {
	    // One column, headed by the localized GROUPS label.
	    super(new String[] {
			GROUPS 			    
		});
	}

	/**
	 * Listeners are told of the whole batch by one fireTableDataChanged after the loop rather than
	 * once per row.
	 */
	public void addAllGroups(Collection groups) {
	    Iterator i = groups.iterator();
	    while (i.hasNext()) {
		Object wrap = wrapDataItem(i.next());
		addRowObject(wrap, false);
	    }

	    fireTableDataChanged();
	}

	public Object getGroup(int index) {
	    return getRowObject(index).toString();
	}

	/**
	 * The model has one column, so col is ignored and every cell shows the wrapper's string.
	 */
	public Object getObjectValue(Object obj, int col) {
	    InspectorDataWrapper ref = 
		(InspectorDataWrapper) obj;
	    return ref.toString();
	}
	
	/**
	 * Renames a row only when no row already holds the new name. Editing "staff" to "admins" with
	 * no "admins" row queues "staff" for deletion and "admins" for addition and marks the dialog
	 * dirty. A clash drops the edit silently, and re-entering the unchanged name finds its own
	 * row, so nothing is recorded.
	 */
	public void setObjectValue(Object obj, int col, Object value) {
	    InspectorDataWrapper ref = (InspectorDataWrapper) obj;
	    String oldName = ref.toString();
	    String newName = value.toString();
	    if (findRowWithValue(0, newName) < 0) {
		ref.setObject(newName);
		grpsToBeDeleted.add(oldName);
		grpsToBeAdded.add(newName);
		setDirty(true);
	    }
	}
    }
}
