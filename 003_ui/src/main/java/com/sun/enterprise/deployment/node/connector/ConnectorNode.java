/*
 * Maps a connector descriptor to a connector element and back. writeDescriptor writes the shared
 * data, then vendor, EIS type and adapter version at the root, then nests the adapter class inside
 * a new resourceadapter child. readDescriptor mirrors that path and looks for the class only under
 * resourceadapter.
 */
package com.sun.enterprise.deployment.node.connector;

import com.sun.enterprise.deployment.ConnectorDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.node.DeploymentDescriptorNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * ra.xml: display name, description, vendor, EIS type, version and resource adapter class.
 */
public class ConnectorNode extends DeploymentDescriptorNode {

    static {
	declare("connector", "*description *display-name *icon *vendor-name spec-version *eis-type version"
	    + " *resourceadapter-version license *resourceadapter");
	// resourceadapter gets its own declare call because its children sit one level below the root.
	declare("resourceadapter", "*resourceadapter-class config-property outbound-resourceadapter"
	    + " inbound-resourceadapter adminobject security-permission");
    }

    public String getXMLRootTag() {
	return "connector";
    }

    public String getSpecVersion() {
	return "1.5";
    }

    public Element writeDescriptor(Document doc, Descriptor descriptor) {
	ConnectorDescriptor cd = (ConnectorDescriptor) descriptor;
	Element root = createRoot(doc);
	writeCommon(doc, root, cd);
	add(doc, root, "vendor-name", cd.getVendorName());
	add(doc, root, "eis-type", cd.getEisType());
	add(doc, root, "resourceadapter-version", cd.getResourceAdapterVersion());
	// The resourceadapter element is created even when the class name is absent, so every written
	// document has one.
	Element ra = addElement(doc, root, "resourceadapter");
	add(doc, ra, "resourceadapter-class", cd.getResourceAdapterClass());
	return root;
    }

    public Descriptor readDescriptor(Element root) {
	ConnectorDescriptor cd = new ConnectorDescriptor();
	readCommon(root, cd);
	String s;
	// Each setter runs only when text returns non-null; otherwise the new descriptor keeps the
	// value it was constructed with.
	if ( (s = text(root, "vendor-name")) != null ) cd.setVendorName(s);
	if ( (s = text(root, "eis-type")) != null ) cd.setEisType(s);
	if ( (s = text(root, "resourceadapter-version")) != null ) cd.setResourceAdapterVersion(s);
	Element ra = child(root, "resourceadapter");
	// The && keeps text from being called on a missing resourceadapter element.
	if ( (ra != null) && ((s = text(ra, "resourceadapter-class")) != null) )
	    cd.setResourceAdapterClass(s);
	return cd;
    }
}
