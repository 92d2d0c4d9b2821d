/*
 * Edits the port-info children of a runtime service-ref in a dialog holding a three-column table.
 * showDialog reads each port-info bean's three values, named by PORT_VALUES in column order, into
 * rows and titles the dialog after the reference. OK removes every existing port-info bean, then
 * adds a new PortInfo for each row whose interface cell is filled. Cancel only hides the dialog,
 * leaving the service-ref unchanged.
 */
package com.sun.enterprise.tools.deployment.ui.websrv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import com.sun.enterprise.deployment.ServiceReferenceDescriptor;
import com.sun.enterprise.tools.common.dd.ServiceRef;
import com.sun.enterprise.tools.common.dd.SunBaseBean;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;
import com.sun.enterprise.tools.deployment.ui.utils.UIButton;
import com.sun.enterprise.tools.deployment.ui.utils.UIControlButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UIDialog;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTable;
import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Dialog editing the container-managed port mappings of a service reference: each
 * <port-info> of the runtime service-ref binds a service endpoint interface to a WSDL port.
 */
public class WSPortMapping extends UIDialog {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(WSPortMapping.class);

    private static final String TITLE =
	localStrings.getLocalString("ui.wsportmapping.title", "Port Mappings for {0}");
    private static final String[] COLUMNS = new String[] {
	localStrings.getLocalString("ui.wsportmapping.interface", "Service Endpoint Interface"),
	localStrings.getLocalString("ui.wsportmapping.namespace", "WSDL Port Namespace"),
	localStrings.getLocalString("ui.wsportmapping.localpart", "WSDL Port Local Part") };

    static final String PORT_INFO = "port-info";
    /**
     * Element names of the three port-info values, in the same order as COLUMNS; showDialog and
     * okAction both index them by column number.
     */
    static final String[] PORT_VALUES = new String[] {
	"service-endpoint-interface", "wsdl-port-namespace-uri", "wsdl-port-localpart" };

    /**
     * The runtime service-ref being edited. showDialog sets it, and only okAction writes to it.
     */
    private ServiceRef serviceRef = null;
    private UITitledTable table;
    private InspectorTable portTable;

    public static WSPortMapping newDialog(UIDialog parent) {
	return new WSPortMapping(parent);
    }

    private WSPortMapping(UIDialog parent) {
	super(parent, true);
	table = new UITitledTable(null, false);
	portTable = new InspectorTable(new InspectorTableModel(COLUMNS));
	table.setTableView(portTable);
	table.addControlButton(UIButton.createAddButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // Add does nothing while a row with an empty interface exists, so at most one blank
		    // row is pending.
		    if (portTable.getRowWithValue(0, "") == null) {
			table.addRowObject(new InspectorTableModel.InspectorDataWrapper(
			    new Object[] { "", "", "" }));
		    }
		}
	    }));
	table.addSelectionEnabledButton(UIButton.createDeleteButton(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    Object[] sel = table.confirmDeleteSelection(null, null);
		    if (sel != null) {
			table.removeRowObjects(sel);
		    }
		}
	    }, false));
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
	setSize(600, 300);
    }

    public void showDialog(ServiceReferenceDescriptor ref, ServiceRef sunRef) {
	serviceRef = sunRef;
	// The {0} in TITLE takes the reference's display name, or an empty string when there is no
	// reference.
	setTitle(java.text.MessageFormat.format(TITLE,
	    new Object[] { (ref == null) ? "" : ref.getDisplayName() }));
	Vector rows = new Vector();
	// Without a runtime service-ref the table opens empty, and OK changes nothing.
	if (sunRef != null) {
	    for (Iterator i = sunRef.getBeans(PORT_INFO).iterator(); i.hasNext();) {
		SunBaseBean b = (SunBaseBean) i.next();
		rows.add(new InspectorTableModel.InspectorDataWrapper(new Object[] {
		    b.getValue(PORT_VALUES[0]), b.getValue(PORT_VALUES[1]), b.getValue(PORT_VALUES[2]) }));
	    }
	}
	table.updateTableData(rows);
	setLocationRelativeTo(getOwner());
	setVisible(true);
    }

    /** Replaces the port-info entries of the service-ref with the rows naming an interface. */
    protected void okAction() {
	// A cell still being edited is committed first so its text is part of the table data.
	if (portTable.isEditing()) {
	    portTable.getCellEditor().stopCellEditing();
	}
	if (serviceRef != null) {
	    // Old beans are copied into a new list before removal, so the loop does not depend on
	    // whether getBeans returns a live list.
	    List old = new Vector(serviceRef.getBeans(PORT_INFO));
	    for (Iterator i = old.iterator(); i.hasNext();) {
		serviceRef.removeBean((SunBaseBean) i.next());
	    }
	    for (Iterator i = table.getTableData().iterator(); i.hasNext();) {
		InspectorTableModel.InspectorDataWrapper w = (InspectorTableModel.InspectorDataWrapper) i.next();
		Object sei = w.getObject(0);
		// A row without an interface is dropped whole, even if its port cells hold text.
		if (sei == null || sei.toString().trim().equals("")) {
		    continue;
		}
		PortInfo p = new PortInfo();
		for (int c = 0; c < PORT_VALUES.length; c++) {
		    Object v = w.getObject(c);
		    // Blank cells set no value. For example, the row {"a.B", "", "Port"} gives a bean with
		    // an interface and a local part but no namespace.
		    if (v != null && !v.toString().trim().equals("")) {
			p.setValue(PORT_VALUES[c], v.toString().trim());
		    }
		}
		serviceRef.addBean(PORT_INFO, p);
	    }
	}
	setVisible(false);
    }

    /** A <port-info> element of a runtime service-ref. */
    static class PortInfo extends SunBaseBean {
	/**
	 * Creates an element named PORT_INFO, the same name okAction adds it under and showDialog
	 * reads back.
	 */
	PortInfo() {
	    super(PORT_INFO);
	}
    }
}
