package com.sun.enterprise.deployment.node;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.MessageDestinationDescriptor;
import com.sun.enterprise.deployment.MessageDestinationReferenceDescriptor;
import com.sun.enterprise.deployment.Role;
import com.sun.enterprise.deployment.ServiceReferenceDescriptor;
import com.sun.enterprise.deployment.WritableJndiNameEnvironment;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base of the standard descriptor nodes: element helpers and the parts that several descriptor
 * kinds share (description and display name, security roles, message destinations and
 * references, service references). Elements are matched by local name, whatever the namespace.
 */
public abstract class DeploymentDescriptorNode implements RootXMLNode {

    /** Standard descriptors are written with a version attribute and no document type. */
    public String getDocType() {
	return null;
    }

    public String getSystemID() {
	return null;
    }

    public abstract String getSpecVersion();

    protected Element createRoot(Document doc) {
	Element root = doc.createElement(getXMLRootTag());
	root.setAttribute("version", getSpecVersion());
	return root;
    }

    public static String localName(Node n) {
	String name = (n.getLocalName() != null) ? n.getLocalName() : n.getNodeName();
	int p = name.indexOf(':');
	return (p >= 0) ? name.substring(p + 1) : name;
    }

    /** The direct child elements with the given tag (all of them for a null tag). */
    public static Vector children(Element e, String tag) {
	Vector v = new Vector();
	for ( Node n = e.getFirstChild(); n != null; n = n.getNextSibling() )
	    if ( (n.getNodeType() == Node.ELEMENT_NODE) && ((tag == null) || tag.equals(localName(n))) )
		v.add(n);
	return v;
    }

    public static Element child(Element e, String tag) {
	Vector v = children(e, tag);
	return v.isEmpty() ? null : (Element) v.get(0);
    }

    /** The trimmed text of the first child with the tag, or null. */
    public static String text(Element e, String tag) {
	Element c = child(e, tag);
	return (c != null) ? c.getTextContent().trim() : null;
    }

    /** Appends an element holding the text; nothing for a null or empty text. */
    public static Element add(Document doc, Element parent, String tag, String value) {
	if ( (value == null) || value.equals("") )
	    return null;
	Element e = doc.createElement(tag);
	e.appendChild(doc.createTextNode(value));
	parent.appendChild(e);
	return e;
    }

    public static Element addElement(Document doc, Element parent, String tag) {
	Element e = doc.createElement(tag);
	parent.appendChild(e);
	return e;
    }

    protected static void writeCommon(Document doc, Element e, Descriptor d) {
	add(doc, e, "description", d.getDescription());
	add(doc, e, "display-name", d.getDisplayName());
	writeIcon(doc, e, d);
    }

    protected static void readCommon(Element e, Descriptor d) {
	String s = text(e, "description");
	if ( s != null )
	    d.setDescription(s);
	s = text(e, "display-name");
	if ( s != null )
	    d.setDisplayName(s);
	readIcon(e, d);
    }

    /** The icon entries the Icons... dialog records on a descriptor (extra attributes). */
    public static final String SMALL_ICON = "smallIcon";
    public static final String LARGE_ICON = "largeIcon";

    protected static void writeIcon(Document doc, Element e, Descriptor d) {
	if ( (d.getExtraAttribute(SMALL_ICON) == null) && (d.getExtraAttribute(LARGE_ICON) == null) )
	    return;
	Element icon = addElement(doc, e, "icon");
	add(doc, icon, "small-icon", (String) d.getExtraAttribute(SMALL_ICON));
	add(doc, icon, "large-icon", (String) d.getExtraAttribute(LARGE_ICON));
    }

    protected static void readIcon(Element e, Descriptor d) {
	Element icon = child(e, "icon");
	if ( icon != null ) {
	    d.addExtraAttribute(SMALL_ICON, text(icon, "small-icon"));
	    d.addExtraAttribute(LARGE_ICON, text(icon, "large-icon"));
	}
    }

    protected static void writeRoles(Document doc, Element parent, Set roles) {
	for ( Iterator i = roles.iterator(); i.hasNext(); ) {
	    Role r = (Role) i.next();
	    Element e = addElement(doc, parent, "security-role");
	    add(doc, e, "description", r.getDescription());
	    add(doc, e, "role-name", r.getName());
	}
    }

    protected static void readRoles(Element parent, Set roles) {
	for ( Iterator i = children(parent, "security-role").iterator(); i.hasNext(); ) {
	    Element e = (Element) i.next();
	    roles.add(new Role(text(e, "role-name"), text(e, "description")));
	}
    }

    protected static void writeMessageDestinations(Document doc, Element parent, Set dests) {
	for ( Iterator i = dests.iterator(); i.hasNext(); ) {
	    MessageDestinationDescriptor md = (MessageDestinationDescriptor) i.next();
	    Element e = addElement(doc, parent, "message-destination");
	    writeCommon(doc, e, md);
	    add(doc, e, "message-destination-name", md.getName());
	}
    }

    protected static Vector readMessageDestinations(Element parent) {
	Vector v = new Vector();
	for ( Iterator i = children(parent, "message-destination").iterator(); i.hasNext(); ) {
	    Element e = (Element) i.next();
	    MessageDestinationDescriptor md =
		new MessageDestinationDescriptor(text(e, "message-destination-name"), text(e, "description"));
	    md.setDisplayName(text(e, "display-name"));
	    v.add(md);
	}
	return v;
    }

    /** The service-ref and message-destination-ref elements of a component. */
    protected static void writeReferences(Document doc, Element parent, WritableJndiNameEnvironment env) {
	for ( Iterator i = env.getServiceReferenceDescriptors().iterator(); i.hasNext(); ) {
	    ServiceReferenceDescriptor s = (ServiceReferenceDescriptor) i.next();
	    Element e = addElement(doc, parent, "service-ref");
	    add(doc, e, "description", s.getDescription());
	    add(doc, e, "service-ref-name", s.getName());
	    add(doc, e, "service-interface", s.getServiceInterface());
	    add(doc, e, "wsdl-file", s.getWsdlFileUri());
	    add(doc, e, "jaxrpc-mapping-file", s.getMappingFileUri());
	    if ( s.hasServiceName() ) {
		Element q = add(doc, e, "service-qname", "sq:" + s.getServiceLocalPart());
		q.setAttribute("xmlns:sq", (s.getServiceNamespaceUri() != null) ? s.getServiceNamespaceUri() : "");
	    }
	}
	for ( Iterator i = env.getMessageDestinationReferenceDescriptors().iterator(); i.hasNext(); ) {
	    MessageDestinationReferenceDescriptor r = (MessageDestinationReferenceDescriptor) i.next();
	    Element e = addElement(doc, parent, "message-destination-ref");
	    add(doc, e, "description", r.getDescription());
	    add(doc, e, "message-destination-ref-name", r.getName());
	    add(doc, e, "message-destination-type", r.getDestinationType());
	    add(doc, e, "message-destination-usage", r.getUsage());
	    add(doc, e, "message-destination-link", r.getMessageDestinationLinkName());
	}
    }

    protected static void readReferences(Element parent, WritableJndiNameEnvironment env) {
	for ( Iterator i = children(parent, "service-ref").iterator(); i.hasNext(); ) {
	    Element e = (Element) i.next();
	    ServiceReferenceDescriptor s = new ServiceReferenceDescriptor();
	    s.setDisplayName(text(e, "service-ref-name"));
	    s.setDescription(text(e, "description"));
	    s.setServiceInterface(text(e, "service-interface"));
	    s.setWsdlFileUri(text(e, "wsdl-file"));
	    s.setMappingFileUri(text(e, "jaxrpc-mapping-file"));
	    Element q = child(e, "service-qname");
	    if ( q != null ) {
		String qn = q.getTextContent().trim();
		int p = qn.indexOf(':');
		String prefix = (p >= 0) ? qn.substring(0, p) : null;
		s.setServiceLocalPart(qn.substring(p + 1));
		s.setServiceNamespaceUri((prefix != null) ? namespaceOf(q, prefix) : null);
	    }
	    env.addServiceReferenceDescriptor(s);
	}
	for ( Iterator i = children(parent, "message-destination-ref").iterator(); i.hasNext(); ) {
	    Element e = (Element) i.next();
	    MessageDestinationReferenceDescriptor r =
		new MessageDestinationReferenceDescriptor(text(e, "message-destination-ref-name"));
	    r.setDescription(text(e, "description"));
	    r.setDestinationType(text(e, "message-destination-type"));
	    r.setUsage(text(e, "message-destination-usage"));
	    r.setMessageDestinationLinkName(text(e, "message-destination-link"));
	    env.addMessageDestinationReferenceDescriptor(r);
	}
    }

    /** The namespace bound to a prefix at an element (xmlns:prefix on it or an ancestor). */
    protected static String namespaceOf(Element e, String prefix) {
	for ( Node n = e; n instanceof Element; n = n.getParentNode() ) {
	    String a = ((Element) n).getAttribute("xmlns:" + prefix);
	    if ( !a.equals("") )
		return a;
	}
	return null;
    }
}
