/*
 * Shows the web services of a bundle descriptor as a read-only table. setDescriptor keeps bundle
 * descriptors only, and each refresh rebuilds every row from it. Each service and its endpoints
 * are flattened into rows that repeat the service name, WSDL URI and mapping URI.
 * WSLocationInspector also uses the two file suffixes defined here to filter module entries.
 */
package com.sun.enterprise.tools.deployment.ui.websrv;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Vector;

import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.WebService;
import com.sun.enterprise.deployment.WebServiceEndpoint;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTable;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorTableModel;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTable;
import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Web services tab of a module: lists the web services of the bundle with their WSDL and mapping
 * files and the endpoints each one holds.
 */
public class WSInspector extends InspectorPane {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(WSInspector.class);

    /**
     * WSLocationInspector matches these suffixes against entry names, ignoring case, when listing
     * WSDL and mapping candidates. Any ".xml" entry therefore counts as a mapping file.
     */
    public static final String WSDL_EXTN = ".wsdl";
    public static final String MAPPING_EXTN = ".xml";

    private static final String TABNAME =
	localStrings.getLocalString("ui.wsinspector.tabname", "Web Services");
    private static final String TABLE_TITLE =
	localStrings.getLocalString("ui.wsinspector.table_title", "Web Services and Endpoints:");
    private static final String[] COLUMNS = new String[] {
	localStrings.getLocalString("ui.wsinspector.service", "Web Service"),
	localStrings.getLocalString("ui.wsinspector.wsdl", "WSDL File"),
	localStrings.getLocalString("ui.wsinspector.mapping", "Mapping File"),
	localStrings.getLocalString("ui.wsinspector.endpoint", "Endpoint"),
	localStrings.getLocalString("ui.wsinspector.interface", "Endpoint Interface") };

    private BundleDescriptor descriptor = null;
    private UITitledTable table = null;

    public static InspectorPane newInspectorPane(String mode) {
	return new WSInspector(mode);
    }

    private WSInspector(String mode) {
	setInspectorMode(mode);
	setLayout(new BorderLayout());
	table = new UITitledTable(TABLE_TITLE, true);
	InspectorTable t = new InspectorTable(new InspectorTableModel(COLUMNS) {
		// No cell can be edited; the table only mirrors the descriptor.
		public boolean isCellEditable(int row, int col) {
		    return false;
		}
	    });
	table.setTableView(t);
	add(table, BorderLayout.CENTER);
    }

    public String getTabName() {
	return TABNAME;
    }

    public String getHelpID() {
	return "WebServices";
    }

    public Class getDescriptorClass() {
	return BundleDescriptor.class;
    }

    public Descriptor getDescriptor() {
	return descriptor;
    }

    public void setDescriptor(Descriptor d) {
	// Any other descriptor type, or null, leads to an empty table on refresh.
	descriptor = (d instanceof BundleDescriptor) ? (BundleDescriptor) d : null;
	invokeRefresh();
    }

    /** One row per endpoint; a service without endpoints gets one row of its own. */
    public void refresh() {
	Vector rows = new Vector();
	// Without a bundle, or without web services, the table gets an empty row list and is cleared.
	if (descriptor != null && descriptor.hasWebServices()) {
	    for (Iterator i = descriptor.getWebServices().getWebServices().iterator(); i.hasNext();) {
		WebService ws = (WebService) i.next();
		// A service S with no endpoints gives one row whose last two cells are empty. With
		// endpoints E1 and E2 it gives two rows, both starting with S's name, WSDL and mapping
		// file.
		if (ws.getEndpoints().isEmpty()) {
		    rows.add(new InspectorTableModel.InspectorDataWrapper(new Object[] {
			ws.getWebServiceName(), ws.getWsdlFileUri(), ws.getMappingFileUri(), "", "" }));
		}
		for (Iterator e = ws.getEndpoints().iterator(); e.hasNext();) {
		    WebServiceEndpoint ep = (WebServiceEndpoint) e.next();
		    rows.add(new InspectorTableModel.InspectorDataWrapper(new Object[] {
			ws.getWebServiceName(), ws.getWsdlFileUri(), ws.getMappingFileUri(),
			ep.getEndpointName(), ep.getServiceEndpointInterface() }));
		}
	    }
	}
	table.updateTableData(rows);
    }
}
