package com.sun.enterprise.tools.common.dd;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.netbeans.modules.schema2beans.GraphManager;
import org.netbeans.modules.schema2beans.Schema2BeansException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A bean of a runtime descriptor graph: one XML element with its attributes, its text and its
 * child elements in document order. Subclasses give typed access to their properties, name the
 * bean class of each child element (childClass) and the order in which children are written
 * (propertyOrder). Properties and attributes may also be named in bean style ("ClassLoader" is
 * the element class-loader).
 */
public class SunBaseBean implements Cloneable {

    private String tag;
    private String text = null;
    private Map attributes = new LinkedHashMap();
    private List children = new ArrayList();
    private GraphManager graphManager = null;

    protected SunBaseBean(String tag) {
	this.tag = tag;
    }

    public String getTagName() {
	return tag;
    }

    /** "ClassLoader" -> "class-loader"; names already in XML form stay as they are. */
    public static String xmlName(String name) {
	StringBuffer sb = new StringBuffer();
	for ( int i = 0; i < name.length(); i++ ) {
	    char c = name.charAt(i);
	    if ( Character.isUpperCase(c) ) {
		if ( i > 0 )
		    sb.append('-');
		sb.append(Character.toLowerCase(c));
	    } else {
		sb.append(c);
	    }
	}
	return sb.toString();
    }

    /** The bean class of a child element; null makes a plain bean. */
    protected Class childClass(String childTag) {
	return null;
    }

    /** The order of child elements; children of other tags come last. */
    protected String[] propertyOrder() {
	return new String[0];
    }

    protected SunBaseBean newChild(String childTag) {
	Class c = childClass(childTag);
	if ( c != null ) {
	    try {
		return (SunBaseBean) c.getDeclaredConstructor().newInstance();
	    } catch ( Exception ex ) {
		throw new IllegalStateException(ex);
	    }
	}
	return new SunBaseBean(childTag);
    }

    // Text and attributes

    public String getText() {
	return text;
    }

    public void setText(String text) {
	this.text = text;
    }

    public String getAttributeValue(String name) {
	return (String) attributes.get(xmlName(name));
    }

    /** A null value removes the attribute. */
    public void setAttributeValue(String name, String value) {
	if ( value == null )
	    attributes.remove(xmlName(name));
	else
	    attributes.put(xmlName(name), value);
    }

    /** An attribute of the first child element of the property, or null. */
    public String getAttributeValue(String property, String name) {
	SunBaseBean b = getBean(property);
	return (b != null) ? b.getAttributeValue(name) : null;
    }

    /** Sets an attribute of the first child element of the property, created when missing. */
    public void setAttributeValue(String property, String name, String value) {
	SunBaseBean b = getBean(property);
	if ( b == null ) {
	    b = newChild(xmlName(property));
	    addBean(property, b);
	}
	b.setAttributeValue(name, value);
    }

    // Children

    public List getBeans(String property) {
	String t = xmlName(property);
	List l = new ArrayList();
	for ( Iterator i = children.iterator(); i.hasNext(); ) {
	    SunBaseBean b = (SunBaseBean) i.next();
	    if ( b.tag.equals(t) )
		l.add(b);
	}
	return l;
    }

    public SunBaseBean getBean(String property) {
	List l = getBeans(property);
	return l.isEmpty() ? null : (SunBaseBean) l.get(0);
    }

    public int sizeBeans(String property) {
	return getBeans(property).size();
    }

    /** Adds a child after the last child of the same or an earlier property in propertyOrder. */
    public void addBean(String property, SunBaseBean b) {
	b.tag = xmlName(property);
	List order = java.util.Arrays.asList(propertyOrder());
	int rank = order.indexOf(b.tag);
	int pos = children.size();
	if ( rank >= 0 ) {
	    pos = 0;
	    for ( int i = 0; i < children.size(); i++ ) {
		int r = order.indexOf(((SunBaseBean) children.get(i)).tag);
		if ( (r >= 0) && (r <= rank) )
		    pos = i + 1;
	    }
	}
	children.add(pos, b);
    }

    public void removeBean(SunBaseBean b) {
	for ( Iterator i = children.iterator(); i.hasNext(); )
	    if ( i.next() == b )
		i.remove();
    }

    /** Replaces the children of the property with the given bean (none for null). */
    public void setBean(String property, SunBaseBean b) {
	for ( Iterator i = getBeans(property).iterator(); i.hasNext(); )
	    removeBean((SunBaseBean) i.next());
	if ( b != null )
	    addBean(property, b);
    }

    /** The text of the first child of the property, or null. */
    public String getValue(String property) {
	SunBaseBean b = getBean(property);
	return (b != null) ? b.text : null;
    }

    /** Sets the text of the property's first child; a null value removes the child. */
    public void setValue(String property, String value) {
	SunBaseBean b = getBean(property);
	if ( value == null ) {
	    if ( b != null )
		removeBean(b);
	    return;
	}
	if ( b == null ) {
	    b = new SunBaseBean(xmlName(property));
	    addBean(property, b);
	}
	b.text = value;
    }

    public String[] getValues(String property) {
	List l = getBeans(property);
	String[] v = new String[l.size()];
	for ( int i = 0; i < v.length; i++ )
	    v[i] = ((SunBaseBean) l.get(i)).text;
	return v;
    }

    public void addValue(String property, String value) {
	SunBaseBean b = new SunBaseBean(xmlName(property));
	b.text = value;
	addBean(property, b);
    }

    public void removeValue(String property, String value) {
	for ( Iterator i = getBeans(property).iterator(); i.hasNext(); ) {
	    SunBaseBean b = (SunBaseBean) i.next();
	    if ( (b.text != null) && b.text.equals(value) ) {
		removeBean(b);
		return;
	    }
	}
    }

    /** The beans of the property as an array of the given bean class. */
    protected Object[] toArray(String property, Object[] type) {
	return getBeans(property).toArray(type);
    }

    // Graph, reading and writing

    public GraphManager graphManager() {
	if ( graphManager == null )
	    graphManager = new GraphManager();
	return graphManager;
    }

    /** A deep copy. */
    public Object clone() {
	try {
	    SunBaseBean c = (SunBaseBean) super.clone();
	    c.attributes = new LinkedHashMap(attributes);
	    c.children = new ArrayList();
	    for ( Iterator i = children.iterator(); i.hasNext(); )
		c.children.add(((SunBaseBean) i.next()).clone());
	    c.graphManager = null;
	    return c;
	} catch ( CloneNotSupportedException e ) {
	    throw new IllegalStateException(e);
	}
    }

    /** Fills the bean from an element, its attributes and its children. */
    public void readElement(Element e) {
	NamedNodeMap attrs = e.getAttributes();
	for ( int i = 0; i < attrs.getLength(); i++ ) {
	    Node a = attrs.item(i);
	    attributes.put(a.getNodeName(), a.getNodeValue());
	}
	boolean hasElements = false;
	for ( Node n = e.getFirstChild(); n != null; n = n.getNextSibling() ) {
	    if ( n.getNodeType() == Node.ELEMENT_NODE ) {
		hasElements = true;
		SunBaseBean b = newChild(n.getNodeName());
		b.readElement((Element) n);
		b.tag = n.getNodeName();
		children.add(b);
	    }
	}
	if ( !hasElements )
	    text = e.getTextContent().trim();
    }

    public Element toElement(Document doc) {
	Element e = doc.createElement(tag);
	for ( Iterator i = attributes.entrySet().iterator(); i.hasNext(); ) {
	    Map.Entry a = (Map.Entry) i.next();
	    e.setAttribute((String) a.getKey(), (String) a.getValue());
	}
	if ( (text != null) && children.isEmpty() )
	    e.appendChild(doc.createTextNode(text));
	for ( Iterator i = children.iterator(); i.hasNext(); )
	    e.appendChild(((SunBaseBean) i.next()).toElement(doc));
	return e;
    }

    private static DocumentBuilder builder() throws Exception {
	DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
	f.setValidating(false);
	f.setNamespaceAware(false);
	DocumentBuilder db = f.newDocumentBuilder();
	db.setEntityResolver((publicId, systemId) ->
	    new org.xml.sax.InputSource(new java.io.ByteArrayInputStream(new byte[0])));
	return db;
    }

    /** Reads a document into the given root bean; its root element must carry the bean's tag. */
    protected static SunBaseBean readGraph(SunBaseBean root, InputStream is) throws Schema2BeansException {
	Document doc;
	try {
	    doc = builder().parse(is);
	} catch ( Exception ex ) {
	    throw new Schema2BeansException(ex.toString());
	}
	Element e = doc.getDocumentElement();
	if ( !e.getNodeName().equals(root.tag) )
	    throw new Schema2BeansException("Expected <" + root.tag + "> but found <" + e.getNodeName() + ">");
	root.readElement(e);
	if ( doc.getDoctype() != null )
	    root.graphManager().setDoctype(doc.getDoctype().getPublicId(), doc.getDoctype().getSystemId());
	return root;
    }

    /** A plain bean graph read from a document whose root element is rootTag. */
    public static SunBaseBean createGraph(String rootTag, InputStream is) throws Schema2BeansException {
	return readGraph(new SunBaseBean(rootTag), is);
    }

    public void write(OutputStream os) throws IOException {
	Writer w = new OutputStreamWriter(os, "UTF-8");
	write(w, "UTF-8");
	w.flush();
    }

    /** Writes the graph from this bean down, with the graph's document type. */
    public void write(Writer w, String encoding) throws IOException {
	try {
	    Document doc = builder().newDocument();
	    doc.appendChild(toElement(doc));
	    Transformer t = TransformerFactory.newInstance().newTransformer();
	    t.setOutputProperty(OutputKeys.ENCODING, encoding);
	    t.setOutputProperty(OutputKeys.INDENT, "yes");
	    t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
	    if ( (graphManager != null) && (graphManager.getPublicId() != null) ) {
		t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, graphManager.getPublicId());
		if ( graphManager.getSystemId() != null )
		    t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, graphManager.getSystemId());
	    }
	    t.transform(new DOMSource(doc), new StreamResult(w));
	} catch ( Exception ex ) {
	    throw new IOException("Unable to write " + tag + ": " + ex, ex);
	}
    }

    public String toString() {
	return tag + ((text != null) ? "=" + text : "");
    }
}
