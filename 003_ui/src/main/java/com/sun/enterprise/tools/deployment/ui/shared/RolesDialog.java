/*
 * Edits role rows that are copies of the descriptor's Role objects, so nothing changes on the
 * descriptor before OK. loadRoles fills the rows and the title, and showDialog calls it before
 * showing the dialog. okAction commits any cell edit, builds new Role objects from the named rows
 * and removes every old role. It then drops the runtime mapping of each old role whose name is
 * gone, adds the new roles and marks the descriptor changed. In read-only mode the table is set
 * read-only and OK only closes the dialog.
 */
package com.sun.enterprise.tools.deployment.ui.shared;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.Role;
import com.sun.enterprise.deployment.Roles;
import com.sun.enterprise.tools.common.dd.SecurityRoleMapping;
import com.sun.enterprise.tools.deployment.ui.shared.sunone.CommonDescriptorUtil;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIDialog;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTable;
import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Dialog editing the security roles of an application or module. Rows are {name, description};
 * Add inserts one blank row at a time, a rename to an empty or already used name is refused, and
 * OK replaces the roles of the descriptor. A removed role also loses its runtime role mapping.
 */
public class RolesDialog extends UIDialog {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(RolesDialog.class);

    private static final String TITLE =
	localStrings.getLocalString("ui.rolesdialog.title", "Edit Roles");
    private static final String TITLE_FOR =
	localStrings.getLocalString("ui.rolesdialog.title_for", "Edit Roles of {0}");
    private static final String[] COLUMNS = new String[] {
	localStrings.getLocalString("ui.rolesdialog.name", "Role Name"),
	DescriptionInspector.DESCRIPTION_COLUMN_INIT };

    /**
     * Set by loadRoles; only an Application or BundleDescriptor that is also a Roles gets rows and
     * commits.
     */
    private Descriptor descriptor = null;
    private boolean readOnly;
    private UITitledTable table;
    private InspectorTable rolesTable;
    private JButton addButton;

    public static RolesDialog newRolesDialog(InspectorPane owner, boolean readOnly) {
	// Without an owner pane the dialog gets no parent frame.
	Frame f = (owner == null) ? null : owner.getMyParentFrame();
	return new RolesDialog(f, readOnly);
    }

    private RolesDialog(Frame owner, boolean readOnly) {
	super(owner, true);
	this.readOnly = readOnly;
	table = new UITitledTable(null, false);
	rolesTable = new InspectorTable(new RolesTableModel());
	table.setTableView(rolesTable);
	addButton = UIButton.createAddButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    addAction();
		}
	    });
	table.addControlButton(addButton);
	table.addSelectionEnabledButton(UIButton.createDeleteButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // Removes rows only; the descriptor is untouched until OK.
		    table.removeRowObjects(rolesTable.getSelectedRowObjects());
		}
	    }, false));
	table.setReadOnly(readOnly);
	UIControlButtonBox box = new UIControlButtonBox(null, false);
	box.setControlButtonLocation(UIControlButtonBox.BOTTOM_RIGHT);
	box.setView(table);
	box.addControlButton(UIButton.createOkButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    okAction();
		}
	    }));
	box.addControlButton(UIButton.createCancelButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    setVisible(false);
		}
	    }));
	getContentBox().addWithGBConstraints(box);
	setSize(450, 320);
    }

    /** Shows the roles of d (an application or module) until OK or Cancel. */
    public void showDialog(Descriptor d) {
	loadRoles(d);
	setLocationRelativeTo(getOwner());
	setVisible(true);
    }

    /** Fills the table with copies of the roles of d. */
    public void loadRoles(Descriptor d) {
	descriptor = d;
	// The display name fills {0}; for example "shop" gives "Edit Roles of shop". A null descriptor
	// gets the plain title.
	setTitle((d == null) ? TITLE : java.text.MessageFormat.format(TITLE_FOR,
	    new Object[] { d.getDisplayName() }));
	Vector rows = new Vector();
	// A descriptor without roles leaves the table empty; rows hold name and description copies, so
	// table edits never reach the Role objects.
	if (d instanceof Roles) {
	    for (Iterator i = ((Roles) d).getRoles().iterator(); i.hasNext();) {
		Role r = (Role) i.next();
		rows.add(new InspectorTableModel.InspectorDataWrapper(
		    new Object[] { r.getName(), r.getDescription() }));
	    }
	}
	table.updateTableData(rows);
    }

    /** Adds a blank row unless one is already waiting for its name. */
    protected void addAction() {
	// At most one unnamed row exists at a time: a second Add does nothing until the blank row has
	// been given a name.
	if (rolesTable.getRowWithValue(0, "") == null) {
	    table.addRowObject(new InspectorTableModel.InspectorDataWrapper(new Object[] { "", "" }));
	}
    }

    /** Replaces the descriptor's roles with the named rows. */
    protected void okAction() {
	// Commits the value still being typed; without this the last edited cell would be lost.
	if (rolesTable.isEditing()) {
	    rolesTable.getCellEditor().stopCellEditing();
	}
	if (!readOnly && descriptor instanceof Roles) {
	    Set wanted = new HashSet();
	    Vector add = new Vector();
	    for (Iterator i = table.getTableData().iterator(); i.hasNext();) {
		InspectorTableModel.InspectorDataWrapper w = (InspectorTableModel.InspectorDataWrapper) i.next();
		String name = text(w.getObject(0));
		// Blank names are dropped, and the first row of a name wins. Example: rows "admin", "" and
		// "admin" yield one Role "admin" with the first row's description.
		if (!name.equals("") && wanted.add(name)) {
		    Role r = new Role(name);
		    r.setDescription(text(w.getObject(1)));
		    add.add(r);
		}
	    }
	    // The loop runs over a copy taken before any removal.
	    Vector old = new Vector(((Roles) descriptor).getRoles());
	    for (Iterator i = old.iterator(); i.hasNext();) {
		Role r = (Role) i.next();
		// Every old role is removed and the kept names come back as new Role objects; only names
		// no row holds lose their mapping. Example: renaming "admin" to "root" removes admin's
		// mapping, and "root" starts with none.
		removeRole(r);
		if (!wanted.contains(r.getName())) {
		    removeRoleMapping(r.getName());
		}
	    }
	    for (Iterator i = add.iterator(); i.hasNext();) {
		addRole((Role) i.next());
	    }
	    // Marked changed only when roles were actually committed.
	    descriptor.changed();
	}
	setVisible(false);
    }

    private static String text(Object o) {
	return (o == null) ? "" : o.toString().trim();
    }

    /**
     * Application is tested first; a descriptor that is neither kind gets nothing.
     */
    private void addRole(Role r) {
	if (descriptor instanceof Application) {
	    ((Application) descriptor).addRole(r);
	}
	else if (descriptor instanceof BundleDescriptor) {
	    ((BundleDescriptor) descriptor).addRole(r);
	}
    }

    private void removeRole(Role r) {
	if (descriptor instanceof Application) {
	    ((Application) descriptor).removeRole(r);
	}
	else if (descriptor instanceof BundleDescriptor) {
	    ((BundleDescriptor) descriptor).removeRole(r);
	}
    }

    /**
     * Removes every mapping for the name; a RuntimeException is printed and swallowed so OK still
     * finishes.
     */
    private void removeRoleMapping(String roleName) {
	try {
	    CommonDescriptorUtil cdu = new CommonDescriptorUtil(descriptor);
	    SecurityRoleMapping[] m = cdu.getSecurityRoleMapping();
	    for (int i = 0; (m != null) && (i < m.length); i++) {
		if (roleName.equals(m[i].getRoleName())) {
		    cdu.removeSecurityRoleMapping(m[i]);
		}
	    }
	}
	catch (RuntimeException e) {
	    com.sun.enterprise.util.Print.dprintStackTrace("Role mapping not removed", e);
	}
    }

    /**
     * Rows are {name, description}; a name already used by another row, or empty, is not taken.
     */
    private class RolesTableModel extends InspectorTableModel {
	RolesTableModel() {
	    super(COLUMNS);
	    setDataOrdering(0);
	}

	/**
	 * Names and descriptions are both trimmed; only the name column is checked for empty or
	 * duplicate values.
	 */
	public void setObjectValue(Object row, int col, Object value) {
	    String v = text(value);
	    if (col == 0) {
		int other = findRowWithValue(0, v);
		if (v.equals("") || (other >= 0 && getRowObject(other) != row)) {
		    return;
		}
	    }
	    // The trimmed value is stored, so a description typed as " text " is kept as "text".
	    super.setObjectValue(row, col, v);
	}
    }
}
