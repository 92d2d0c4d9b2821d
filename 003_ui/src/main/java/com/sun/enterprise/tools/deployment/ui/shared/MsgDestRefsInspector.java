/*
 * Shows the message destination references of a descriptor implementing
 * WritableJndiNameEnvironment in a four-column table whose rows are the reference descriptors
 * themselves, so edits change them in place. setDescriptor keeps only such descriptors and asks
 * for a refresh. refresh rebuilds the link column's editable combo from the destination names of
 * the enclosing bundle and reloads the rows. Add creates a uniquely named reference with the first
 * type and usage, Delete removes confirmed rows from the environment and the table, and accepted
 * changes call descriptor.changed().
 */
package com.sun.enterprise.tools.deployment.ui.shared;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.deployment.MessageDestinationDescriptor;
import com.sun.enterprise.deployment.MessageDestinationReferenceDescriptor;
import com.sun.enterprise.deployment.WritableJndiNameEnvironment;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTable;
import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Message destination references of a component: coded name, destination type, usage and the
 * message destination the reference is linked to.
 */
public class MsgDestRefsInspector extends InspectorPane {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(MsgDestRefsInspector.class);

    private static final String TABNAME =
	localStrings.getLocalString("ui.msgdestrefsinspector.tabname", "Msg Dest Ref's");
    private static final String TITLE =
	localStrings.getLocalString("ui.msgdestrefsinspector.title", "Message Destination References:");
    private static final String[] COLUMNS = new String[] {
	localStrings.getLocalString("ui.msgdestrefsinspector.coded_name", "Coded Name"),
	localStrings.getLocalString("ui.msgdestrefsinspector.type", "Destination Type"),
	localStrings.getLocalString("ui.msgdestrefsinspector.usage", "Usage"),
	localStrings.getLocalString("ui.msgdestrefsinspector.link", "Destination Name") };
    /**
     * Only these two types are offered in the type column; the first is given to every new
     * reference.
     */
    private static final String[] TYPES = new String[] { "javax.jms.Queue", "javax.jms.Topic" };
    /**
     * The first usage is the default for new references.
     */
    private static final String[] USAGES = new String[] {
	MessageDestinationReferenceDescriptor.CONSUMES,
	MessageDestinationReferenceDescriptor.PRODUCES,
	MessageDestinationReferenceDescriptor.CONSUMES_PRODUCES };

    /**
     * Null when nothing is set or the set descriptor is not a WritableJndiNameEnvironment; refresh
     * then empties the table.
     */
    private Descriptor descriptor = null;
    private UITitledTable table;
    private InspectorTable refTable;

    public static InspectorPane newInspectorPane(String mode) {
	return new MsgDestRefsInspector(mode);
    }

    private MsgDestRefsInspector(String mode) {
	setInspectorMode(mode);
	setLayout(new BorderLayout());
	table = new UITitledTable(TITLE, true);
	refTable = new InspectorTable(new RefsTableModel());
	// Column indices follow COLUMNS and getObjectValue: 1 is the type, 2 the usage. Column 3 gets
	// its editor in refresh because its choices depend on the bundle.
	refTable.getColumnModel().getColumn(1).setCellEditor(refTable.getComboBoxEditor(TYPES));
	refTable.getColumnModel().getColumn(2).setCellEditor(refTable.getComboBoxEditor(USAGES));
	table.setTableView(refTable);
	table.addControlButton(UIButton.createAddButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    addAction();
		}
	    }));
	table.addSelectionEnabledButton(UIButton.createDeleteButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // A null result deletes nothing; otherwise the references leave the environment first,
		    // then their rows leave the table, then the descriptor is marked changed.
		    Object[] sel = table.confirmDeleteSelection(null, null);
		    for (int i = 0; (sel != null) && (i < sel.length); i++) {
			env().removeMessageDestinationReferenceDescriptor(
			    (MessageDestinationReferenceDescriptor) sel[i]);
		    }
		    if (sel != null) {
			table.removeRowObjects(sel);
			descriptor.changed();
		    }
		}
	    }, false));
	add(table, BorderLayout.CENTER);
    }

    /**
     * Callers reach this only with a writable descriptor: addAction checks first, and
     * setDescriptor filters out any other kind.
     */
    private WritableJndiNameEnvironment env() {
	return (WritableJndiNameEnvironment) descriptor;
    }

    /** Adds a reference with a unique name. */
    private void addAction() {
	if (!(descriptor instanceof WritableJndiNameEnvironment)) {
	    return;
	}
	// Existing names are collected so the new reference's name clashes with none of them.
	Vector names = new Vector();
	for (Iterator i = env().getMessageDestinationReferenceDescriptors().iterator(); i.hasNext();) {
	    names.add(((Descriptor) i.next()).getName());
	}
	MessageDestinationReferenceDescriptor ref = new MessageDestinationReferenceDescriptor(
	    DescriptorTools.createUniqueName("jms/MsgDestRef", names));
	ref.setDestinationType(TYPES[0]);
	ref.setUsage(USAGES[0]);
	env().addMessageDestinationReferenceDescriptor(ref);
	table.addRowObject(ref);
	descriptor.changed();
    }

    public String getTabName() {
	return TABNAME;
    }

    public Class getDescriptorClass() {
	return WritableJndiNameEnvironment.class;
    }

    public Descriptor getDescriptor() {
	return descriptor;
    }

    public void setDescriptor(Descriptor d) {
	// Any other kind of descriptor is dropped to null, which the rest of the class takes to mean
	// "nothing to show".
	descriptor = (d instanceof WritableJndiNameEnvironment) ? d : null;
	invokeRefresh();
    }

    public void refresh() {
	if (descriptor == null) {
	    table.clear();
	    return;
	}
	Vector dests = new Vector();
	// Without an enclosing bundle the destination list stays empty, but the combo is editable, so
	// a link name can still be typed.
	BundleDescriptor bd = DescriptorTools.getBundleDescriptor(descriptor);
	if (bd != null) {
	    for (Iterator i = bd.getMessageDestinations().iterator(); i.hasNext();) {
		dests.add(((MessageDestinationDescriptor) i.next()).getName());
	    }
	}
	// The link editor is rebuilt on each refresh so its choices follow the bundle's current
	// message destinations.
	refTable.getColumnModel().getColumn(3).setCellEditor(refTable.getComboBoxEditor(dests));
	((InspectorTable.TableComboBoxEditor) refTable.getColumnModel().getColumn(3).getCellEditor())
	    .setEditable(true);
	table.updateTableData(env().getMessageDestinationReferenceDescriptors());
    }

    /**
     * Rows are the reference descriptors; the coded name must stay unique and non-empty.
     */
    private class RefsTableModel extends InspectorTableModel {
	RefsTableModel() {
	    super(COLUMNS);
	    setDataOrdering(1);
	}

	public Object getObjectValue(Object row, int col) {
	    MessageDestinationReferenceDescriptor r = (MessageDestinationReferenceDescriptor) row;
	    switch (col) {
	    case 0: return r.getName();
	    case 1: return r.getDestinationType();
	    case 2: return r.getUsage();
	    // The default case covers column 3, the linked destination name.
	    default: return r.getMessageDestinationLinkName();
	    }
	}

	public void setObjectValue(Object row, int col, Object value) {
	    MessageDestinationReferenceDescriptor r = (MessageDestinationReferenceDescriptor) row;
	    // A null value becomes "" and every value is trimmed before it is stored.
	    String v = (value == null) ? "" : value.toString().trim();
	    switch (col) {
	    case 0:
		// Empty names and names held by another row are refused silently. Example: with rows
		// "jms/A" and "jms/B", renaming the second to "jms/A" is ignored, while setting it to
		// "jms/B" again is accepted.
		int other = findRowWithValue(0, v);
		if (v.equals("") || (other >= 0 && getRowObject(other) != row)) {
		    return;
		}
		r.setName(v);
		break;
	    // Type and usage are stored as given after trimming.
	    case 1: r.setDestinationType(v); break;
	    case 2: r.setUsage(v); break;
	    // An empty link is stored as null, which unlinks the reference.
	    default: r.setMessageDestinationLinkName(v.equals("") ? null : v);
	    }
	    if (descriptor != null) {
		descriptor.changed();
	    }
	}
    }
}
