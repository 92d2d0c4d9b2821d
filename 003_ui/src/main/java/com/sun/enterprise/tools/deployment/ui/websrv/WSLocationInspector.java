/*
 * Lets a wizard choose the web service that a new endpoint belongs to: either a fresh one
 * described by name, WSDL file and mapping file, or one the bundle already has. The radio choice
 * switches which fields are enabled through updateEnabled. refresh fills the file combo boxes from
 * the owning wizard's merged module content and lists the bundle's services, keeping
 * existingServices in the same order as the names shown. getWebService then returns the matching
 * existing WebService, or a new one built from the fields and not yet added to the bundle.
 */
package com.sun.enterprise.tools.deployment.ui.websrv;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.WebService;
import com.sun.enterprise.tools.deployment.ui.utils.InspectorPane;
import com.sun.enterprise.tools.deployment.ui.utils.UIRadioButtonBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledComboBox;
import com.sun.enterprise.tools.deployment.ui.utils.UITitledTextField;
import com.sun.enterprise.util.LocalStringManagerImpl;

/**
 * Wizard pane choosing the web service an endpoint belongs to: a new one (name, WSDL file and
 * mapping file from the module's content) or one the module already has.
 */
public class WSLocationInspector extends InspectorPane {

    private static LocalStringManagerImpl localStrings =
	new LocalStringManagerImpl(WSLocationInspector.class);

    private static final String NEW_SERVICE =
	localStrings.getLocalString("ui.wslocationinspector.new", "Create a New Web Service");
    private static final String EXISTING_SERVICE =
	localStrings.getLocalString("ui.wslocationinspector.existing", "Add to an Existing Web Service");
    private static final String CHOICE =
	localStrings.getLocalString("ui.wslocationinspector.choice", "Web Service:");
    private static final String SERVICE_NAME =
	localStrings.getLocalString("ui.wslocationinspector.name", "Service Name:");
    private static final String WSDL_FILE =
	localStrings.getLocalString("ui.wslocationinspector.wsdl", "WSDL File:");
    private static final String MAPPING_FILE =
	localStrings.getLocalString("ui.wslocationinspector.mapping", "Mapping File:");
    private static final String EXISTING_NAME =
	localStrings.getLocalString("ui.wslocationinspector.existing_name", "Existing Services:");

    private BundleDescriptor descriptor = null;
    private UIRadioButtonBox choice;
    private UITitledTextField serviceName;
    private UITitledComboBox wsdlFile;
    private UITitledComboBox mappingFile;
    private UITitledComboBox existing;
    /**
     * Services behind the existing-service combo box, in the same order as its model, so an index
     * into names() selects the matching service.
     */
    private Vector existingServices = new Vector();

    public static InspectorPane newInspectorPane(String mode) {
	return new WSLocationInspector(mode);
    }

    private WSLocationInspector(String mode) {
	setInspectorMode(mode);
	setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();
	c.gridx = 0;
	c.gridy = GridBagConstraints.RELATIVE;
	c.weightx = 1.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.anchor = GridBagConstraints.NORTH;
	c.insets = new Insets(3, 5, 3, 5);

	choice = new UIRadioButtonBox(CHOICE, true);
	choice.setModel(new Object[] { NEW_SERVICE, EXISTING_SERVICE });
	choice.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    updateEnabled();
		}
	    });
	add(choice, c);
	serviceName = new UITitledTextField(SERVICE_NAME, false);
	add(serviceName, c);
	wsdlFile = new UITitledComboBox(WSDL_FILE, false);
	// Editable, so a file path that is not among the listed module entries can be typed.
	wsdlFile.setEditable(true);
	add(wsdlFile, c);
	mappingFile = new UITitledComboBox(MAPPING_FILE, false);
	mappingFile.setEditable(true);
	add(mappingFile, c);
	existing = new UITitledComboBox(EXISTING_NAME, false);
	add(existing, c);
	c.weighty = 1.0;
	add(new JPanel(), c);
	// Run once here so the enabled fields match the initial radio selection before any refresh.
	updateEnabled();
    }

    private void updateEnabled() {
	// Values in disabled fields are kept, but getWebService ignores them when the other option is
	// selected.
	boolean isNew = !isAddToExistingWebService();
	serviceName.setEnabled(isNew);
	wsdlFile.setEnabled(isNew);
	mappingFile.setEnabled(isNew);
	existing.setEnabled(!isNew);
    }

    public String getTabName() {
	return localStrings.getLocalString("ui.wslocationinspector.tabname", "Web Service");
    }

    public Class getDescriptorClass() {
	return BundleDescriptor.class;
    }

    public Descriptor getDescriptor() {
	return descriptor;
    }

    public void setDescriptor(Descriptor d) {
	descriptor = (d instanceof BundleDescriptor) ? (BundleDescriptor) d : null;
	invokeRefresh();
    }

    public void refresh() {
	// File lists are reread on every refresh, so entries added to the module appear.
	wsdlFile.setModel(getArchiveContents(WSInspector.WSDL_EXTN));
	mappingFile.setModel(getArchiveContents(WSInspector.MAPPING_EXTN));
	// Cleared first so repeated refreshes do not pile up services, which would break the index
	// match in getWebService.
	existingServices.clear();
	Vector names = new Vector();
	if (descriptor != null && descriptor.hasWebServices()) {
	    for (Iterator i = descriptor.getWebServices().getWebServices().iterator(); i.hasNext();) {
		WebService ws = (WebService) i.next();
		existingServices.add(ws);
		names.add(ws.getWebServiceName());
	    }
	}
	existing.setModel(names);
	// Without existing services that option is disabled and the new-service option is forced, so
	// isAddToExistingWebService returns false.
	choice.setItemEnabled(EXISTING_SERVICE, !names.isEmpty());
	if (names.isEmpty()) {
	    choice.setSelectedItem(NEW_SERVICE);
	}
	// A default name is set only while the field is empty, so a typed name survives refreshes; a
	// bundle named "Orders" suggests "OrdersService".
	if (serviceName.getText().equals("") && descriptor != null) {
	    serviceName.setText(descriptor.getDisplayName() + "Service");
	}
	updateEnabled();
    }

    private Vector getArchiveContents(String ext) {
	Vector v = new Vector();
	Object o = getOwner();
	// Outside a wizard there is no module content, and the list stays empty.
	if (o instanceof com.sun.enterprise.tools.deployment.ui.utils.Wizard) {
	    com.sun.enterprise.tools.deployment.ui.shared.ModuleContent mc =
		((com.sun.enterprise.tools.deployment.ui.utils.Wizard) o).getMergedContentsFCD();
	    if (mc != null) {
		for (Iterator i = mc.getEntryNameMap().keySet().iterator(); i.hasNext();) {
		    String n = i.next().toString();
		    // Only the entry name is lower-cased, so ext must already be lower case to match.
		    if (n.toLowerCase().endsWith(ext)) {
			v.add(n);
		    }
		}
	    }
	}
	return v;
    }

    public boolean isAddToExistingWebService() {
	return EXISTING_SERVICE.equals(choice.getSelectedItem());
    }

    /** The chosen existing service, or a new one built from the fields. */
    public WebService getWebService() {
	if (isAddToExistingWebService()) {
	    // Looks the service up by name, and with duplicate names the first one wins. An unknown
	    // name falls through to building a new service.
	    int i = names().indexOf(existing.getText());
	    if (i >= 0) {
		return (WebService) existingServices.get(i);
	    }
	}
	String name = serviceName.getText().trim();
	// A blank name falls back to "WebService". The WSDL and mapping URIs are taken trimmed and may
	// be empty.
	WebService ws = new WebService(name.equals("") ? "WebService" : name);
	ws.setWsdlFileUri(wsdlFile.getText().trim());
	ws.setMappingFileUri(mappingFile.getText().trim());
	return ws;
    }

    private Vector names() {
	Vector v = new Vector();
	for (Iterator i = existingServices.iterator(); i.hasNext();) {
	    v.add(((WebService) i.next()).getWebServiceName());
	}
	return v;
    }
}
