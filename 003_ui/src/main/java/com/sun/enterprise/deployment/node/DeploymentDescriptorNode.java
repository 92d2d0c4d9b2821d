package com.sun.enterprise.deployment.node;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.MessageDestinationDescriptor;
import com.sun.enterprise.deployment.MessageDestinationReferenceDescriptor;
import com.sun.enterprise.deployment.Role;
import com.sun.enterprise.deployment.ServiceReferenceDescriptor;
import com.sun.enterprise.deployment.WritableJndiNameEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Base of the standard descriptor nodes: element helpers and the parts that several descriptor
 * kinds share (description and display name, security roles, message destinations and
 * references, service references). Elements are matched by local name, whatever the namespace.
 * A descriptor read from XML keeps its document (DOCUMENT); it is written by merging the
 * elements the model writes into that document, so the parts no model holds stay as read.
 */
public abstract class DeploymentDescriptorNode implements RootXMLNode {

    public static final String J2EE_NAMESPACE = "http://java.sun.com/xml/ns/j2ee";
    public static final String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";

    /** Extra attribute of a descriptor read from XML: the document it was read from. */
    public static final String DOCUMENT = "node.Document";

    /** New standard descriptors are written with a version attribute and no document type. */
    public String getDocType() {
	return null;
    }

    public String getSystemID() {
	return null;
    }

    public abstract String getSpecVersion();

    /** The schema of the version the tool writes, e.g. web-app_2_4.xsd. */
    protected String getSchemaFile() {
	return getXMLRootTag() + "_" + getSpecVersion().replace('.', '_') + ".xsd";
    }

    /** The descriptor that keeps the document this node reads. */
    public Descriptor getDocumentHolder(Descriptor d) {
	return d;
    }

    protected Element createRoot(Document doc) {
	Element root = doc.createElement(getXMLRootTag());
	root.setAttribute("xmlns", J2EE_NAMESPACE);
	root.setAttribute("xmlns:xsi", XSI_NAMESPACE);
	root.setAttribute("xsi:schemaLocation", J2EE_NAMESPACE + " " + J2EE_NAMESPACE + "/" + getSchemaFile());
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
	    writeHandlers(doc, e, s);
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
	    readHandlers(e, s);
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

    /** The handlers the Handlers... dialog records on a descriptor: a Vector of {name, class}. */
    public static final String HANDLERS = "WebServiceHandlers";

    protected static void writeHandlers(Document doc, Element parent, Descriptor d) {
	Vector v = (Vector) d.getExtraAttribute(HANDLERS);
	for ( Iterator i = (v != null) ? v.iterator() : new Vector().iterator(); i.hasNext(); ) {
	    String[] h = (String[]) i.next();
	    Element e = addElement(doc, parent, "handler");
	    add(doc, e, "handler-name", h[0]);
	    add(doc, e, "handler-class", h[1]);
	}
    }

    protected static void readHandlers(Element parent, Descriptor d) {
	Vector v = new Vector();
	for ( Iterator i = children(parent, "handler").iterator(); i.hasNext(); ) {
	    Element e = (Element) i.next();
	    v.add(new String[] { text(e, "handler-name"), text(e, "handler-class") });
	}
	if ( !v.isEmpty() )
	    d.addExtraAttribute(HANDLERS, v);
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

    // Merging the model's elements into the document read

    private static final Map ORDER = new HashMap();
    private static final Map OWNED = new HashMap();
    private static final Map KEYS = new HashMap();

    /**
     * Declares the children of an element in schema order; the model writes those marked '*',
     * the others are carried through as read. The children of an element not declared are all
     * written by the model, in its order.
     */
    protected static void declare(String tag, String children) {
	Vector order = new Vector();
	Set owned = new HashSet();
	for ( Iterator i = Arrays.asList(children.split(" ")).iterator(); i.hasNext(); ) {
	    String c = (String) i.next();
	    if ( c.startsWith("*") )
		owned.add(c = c.substring(1));
	    order.add(c);
	}
	ORDER.put(tag, order);
	OWNED.put(tag, owned);
    }

    /** Names the children (paths like web/web-uri; the first present) whose text tells elements apart. */
    protected static void key(String tag, String paths) {
	KEYS.put(tag, paths.split(" "));
    }

    static {
	declare("service-ref", "*description display-name icon *service-ref-name *service-interface *wsdl-file"
	    + " *jaxrpc-mapping-file *service-qname port-component-ref *handler");
	declare("handler", "description display-name icon *handler-name *handler-class init-param soap-header"
	    + " soap-role port-name");
	key("service-ref", "service-ref-name");
	key("handler", "handler-name");
	key("security-role", "role-name");
	key("message-destination", "message-destination-name");
	key("message-destination-ref", "message-destination-ref-name");
    }

    /** Extra attribute of a model object read from XML: the key of the element it was read from. */
    public static final String READ_KEY = "node.ReadKey";

    /** Records on d the key of the element e it is read from. */
    protected static void readFrom(Element e, Descriptor d) {
	d.addExtraAttribute(READ_KEY, keyOf(e));
    }

    /** Marks the element e written for d with the key d was read under: a renamed d merges into its element. */
    protected static void writtenFrom(Element e, Descriptor d) {
	e.setUserData(READ_KEY, d.getExtraAttribute(READ_KEY), null);
    }

    /** Drops the whitespace between elements, so that a document read is written indented anew. */
    public static void stripWhitespace(Element e) {
	if ( children(e, null).isEmpty() )
	    return;
	for ( Node c = e.getFirstChild(), next; c != null; c = next ) {
	    next = c.getNextSibling();
	    if ( (c.getNodeType() == Node.TEXT_NODE) && c.getNodeValue().trim().equals("") )
		e.removeChild(c);
	    else if ( c instanceof Element )
		stripWhitespace((Element) c);
	}
    }

    /**
     * Merges the element the model wrote (n) into the element read (o). A child of n is merged
     * into the first unmerged child of o of its tag (and key, the one its model object was read
     * under where writtenFrom marked it); a new one goes after the last of
     * its tag, else before the first child that follows it in schema order. Unmerged children of
     * o are dropped where the model writes their tag and stay otherwise. A leaf takes the text
     * of n; attributes of n are set on o, except on the root, which keeps its own.
     */
    public static void merge(Element o, Element n) {
	Vector olds = children(o, null);
	Vector news = children(n, null);
	boolean leaf = olds.isEmpty() && news.isEmpty();
	if ( leaf && sameQName(o, n) )
	    return;
	NamedNodeMap a = n.getAttributes();
	for ( int i = 0; (o.getParentNode() instanceof Element) && (i < a.getLength()); i++ )
	    o.setAttribute(a.item(i).getNodeName(), a.item(i).getNodeValue());
	if ( leaf ) {
	    if ( !o.getTextContent().trim().equals(n.getTextContent().trim()) )
		o.setTextContent(n.getTextContent());
	    return;
	}
	List order = (List) ORDER.get(localName(o));
	if ( order == null ) {
	    order = new Vector();
	    for ( Iterator i = news.iterator(); i.hasNext(); )
		order.add(localName((Node) i.next()));
	}
	for ( Iterator i = news.iterator(); i.hasNext(); ) {
	    Element c = (Element) i.next();
	    Element m = match(olds, c);
	    if ( m != null ) {
		olds.remove(m);
		merge(m, c);
	    } else {
		insert(o, (Element) o.getOwnerDocument().importNode(c, true), order);
	    }
	}
	Set owned = (Set) OWNED.get(localName(o));
	for ( Iterator i = olds.iterator(); i.hasNext(); ) {
	    Element e = (Element) i.next();
	    if ( (owned == null) || owned.contains(localName(e)) )
		o.removeChild(e);
	}
    }

    private static Element match(Vector olds, Element c) {
	String k = (c.getUserData(READ_KEY) != null) ? (String) c.getUserData(READ_KEY) : keyOf(c);
	for ( Iterator i = olds.iterator(); i.hasNext(); ) {
	    Element e = (Element) i.next();
	    if ( localName(e).equals(localName(c)) && ((k == null) || k.equals(keyOf(e))) )
		return e;
	}
	return null;
    }

    private static String keyOf(Element e) {
	String[] paths = (String[]) KEYS.get(localName(e));
	for ( int i = 0; (paths != null) && (i < paths.length); i++ ) {
	    Element k = e;
	    for ( Iterator p = Arrays.asList(paths[i].split("/")).iterator(); (k != null) && p.hasNext(); )
		k = child(k, (String) p.next());
	    if ( k != null )
		return flatText(k);
	}
	return null;
    }

    /** The trimmed texts of an element and its descendants, joined by spaces. */
    private static String flatText(Node n) {
	if ( n.getNodeType() == Node.TEXT_NODE )
	    return n.getNodeValue().trim();
	StringBuffer sb = new StringBuffer();
	for ( Node c = n.getFirstChild(); c != null; c = c.getNextSibling() ) {
	    String t = flatText(c);
	    if ( !t.equals("") )
		sb.append((sb.length() > 0) ? " " : "").append(t);
	}
	return sb.toString();
    }

    private static void insert(Element o, Element e, List order) {
	Vector cs = children(o, null);
	Node before = null;
	boolean found = false;
	for ( int i = cs.size() - 1; (i >= 0) && !found; i-- )
	    if ( found = localName((Node) cs.get(i)).equals(localName(e)) )
		before = ((Node) cs.get(i)).getNextSibling();
	int rank = order.indexOf(localName(e));
	for ( Iterator i = cs.iterator(); !found && i.hasNext(); ) {
	    Node c = (Node) i.next();
	    if ( found = (order.indexOf(localName(c)) > rank) )
		before = c;
	}
	o.insertBefore(e, before);
    }

    /** True for two QName texts (prefix:local) naming the same name under different prefixes. */
    private static boolean sameQName(Element o, Element n) {
	String a = o.getTextContent().trim();
	String b = n.getTextContent().trim();
	int p = a.indexOf(':');
	int q = b.indexOf(':');
	String ns = (p > 0) ? namespaceOf(o, a.substring(0, p)) : null;
	return (ns != null) && (q > 0) && a.substring(p).equals(b.substring(q))
	    && ns.equals(namespaceOf(n, b.substring(0, q)));
    }
}
