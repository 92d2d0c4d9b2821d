/*
 * Parses a module's descriptor stream into a DOM once, at construction, and answers JSR-88 DDBean
 * queries over it with a small path evaluator. The root and the nested ElementBean both resolve
 * paths through ElementBean.select. It walks child elements by tag name one step at a time and
 * wraps each match with the path that reached it. initializeConfigBeans follows the tree of config
 * beans that a DConfigBean hands out, asking each for the elements its xpaths select and recording
 * each bean once. getConfigBeans later returns a copy of that record. Subclasses supply the owning
 * deployable object, the module type and the lookup of other descriptors.
 */
package com.sun.enterprise.deployapi.model;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.model.XpathListener;
import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.DConfigBean;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.sun.enterprise.util.Print;

/**
 * A standard deployment descriptor (ejb-jar.xml, web.xml, webservices.xml, ...) of a module as a
 * JSR-88 DDBeanRoot over its DOM. Collects the config beans a deployment configuration hands
 * out for it. Subclasses name the module that holds the descriptor.
 */
public abstract class StandardDDBeanRoot implements DDBeanRoot {

    private final String filename;
    /**
     * Document element of the parsed descriptor, or null when the constructor got no stream. The
     * root's queries treat null as an empty descriptor.
     */
    private final Element root;
    /**
     * Config beans gathered by initializeConfigBeans, in the order they were first seen, each held
     * once.
     */
    private final Vector configBeans = new Vector();

    protected StandardDDBeanRoot(String filename, InputStream xml) {
	this.filename = filename;
	this.root = parse(xml);
    }

    /**
     * Returns null for a null stream rather than failing, so a module without a descriptor still
     * yields a usable root.
     */
    private static Element parse(InputStream xml) {
	try {
	    if (xml != null) {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(false);
		f.setValidating(false);
		// Stops the parser from fetching the DTD named in a DOCTYPE line. A factory that rejects
		// this feature fails here and ends in the catch below.
		f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		InputSource is = new InputSource(xml);
		Document doc = f.newDocumentBuilder().parse(is);
		return doc.getDocumentElement();
	    }
	}
	catch (Exception e) {
	    Print.dprintStackTrace("Descriptor not parsed", e);
	    // Any parse or configuration failure becomes an unchecked exception, so the constructor
	    // either gets an element or throws.
	    throw new IllegalArgumentException("Descriptor not parsed", e);
	}
	finally {
	    // The stream is closed on every path, success or failure, so the caller never has to close
	    // it; a failing close is ignored.
	    try {
		if (xml != null) {
		    xml.close();
		}
	    }
	    catch (java.io.IOException e) {
	    }
	}
	return null;
    }

    public abstract DeployableObject getDeployableObject();

    public abstract ModuleType getType();

    /** Another descriptor of the same module, or null when the module has none of that name. */
    public abstract Object getDDBeanRoot(String filename);

    public String getFilename() {
	return filename;
    }

    public String getModuleDTDVersion() {
	return getDDBeanRootVersion();
    }

    public String getDDBeanRootVersion() {
	// DOM getAttribute gives an empty string, not null, when the root has no version attribute;
	// null only when there is no root at all.
	return (root == null) ? null : root.getAttribute("version");
    }

    public String getXpath() {
	return "/";
    }

    public String getText() {
	// Unlike ElementBean.getText, the root's text is returned untrimmed.
	return (root == null) ? "" : root.getTextContent();
    }

    public String getId() {
	return null;
    }

    public DDBeanRoot getRoot() {
	return this;
    }

    public DDBean[] getChildBean(String xpath) {
	// Paths are taken relative to the document element. With root "ejb-jar",
	// "enterprise-beans/session" selects every session element under any enterprise-beans child,
	// each with xpath "/ejb-jar/enterprise-beans/session".
	return (root == null) ? new DDBean[0] : ElementBean.select(this, root, "/" + root.getTagName(), xpath);
    }

    public String[] getText(String xpath) {
	return ElementBean.texts(getChildBean(xpath));
    }

    /**
     * Listeners are accepted and dropped; no change events are ever sent.
     */
    public void addXpathListener(String xpath, XpathListener l) {
    }

    public void removeXpathListener(String xpath, XpathListener l) {
    }

    public String[] getAttributeNames() {
	return ElementBean.attributeNames(root);
    }

    public String getAttributeValue(String name) {
	// hasAttribute is checked first because DOM getAttribute would turn a missing attribute into
	// an empty string.
	return (root == null || !root.hasAttribute(name)) ? null : root.getAttribute(name);
    }

    /**
     * Collects a config bean and, for each xpath it asks for, the beans of the matching
     * descriptor elements (recursively).
     */
    public void initializeConfigBeans(Object configBean) {
	// The contains check keeps each bean to one visit, so config beans that refer back to one
	// another cannot recurse forever.
	if (!(configBean instanceof DConfigBean) || configBeans.contains(configBean)) {
	    return;
	}
	DConfigBean dcb = (DConfigBean) configBean;
	configBeans.add(dcb);
	String[] xpaths = dcb.getXpaths();
	DDBean base = dcb.getDDBean();
	for (int i = 0; (xpaths != null) && (i < xpaths.length); i++) {
	    // A config bean without a DDBean of its own has its xpaths resolved from the descriptor
	    // root.
	    DDBean[] children = (base != null) ? base.getChildBean(xpaths[i]) : getChildBean(xpaths[i]);
	    for (int c = 0; (children != null) && (c < children.length); c++) {
		try {
		    initializeConfigBeans(dcb.getDConfigBean(children[c]));
		}
		catch (Exception e) {
		    // A child element that cannot get a config bean is logged and skipped, so the rest of
		    // the tree is still gathered.
		    Print.dprintln("No config bean for " + children[c].getXpath() + ": " + e.getMessage());
		}
	    }
	}
    }

    public Iterator getConfigBeans() {
	// A snapshot, so callers can iterate while later calls add beans.
	return new Vector(configBeans).iterator();
    }

    /**
     * An element of the descriptor as a DDBean.
     */
    static class ElementBean implements DDBean {
	private final StandardDDBeanRoot root;
	private final Element element;
	private final String xpath;

	ElementBean(StandardDDBeanRoot root, Element element, String xpath) {
	    this.root = root;
	    this.element = element;
	    this.xpath = xpath;
	}

	/** The elements below e on the relative path "a/b/c" (a leading "/" is from the root). */
	static DDBean[] select(StandardDDBeanRoot root, Element e, String base, String path) {
	    Vector current = new Vector();
	    String prefix = base;
	    String p = (path == null) ? "" : path.trim();
	    // An absolute path must start with the root's tag. For "/ejb-jar/enterprise-beans" the
	    // first step "ejb-jar" is checked and stripped, leaving "enterprise-beans" relative to the
	    // root; a mismatching first step selects nothing.
	    if (p.startsWith("/")) {
		Element top = root.root;
		String[] s = p.substring(1).split("/");
		if (s.length == 0 || !s[0].equals(top.getTagName())) {
		    return new DDBean[0];
		}
		e = top;
		prefix = "/" + top.getTagName();
		p = p.substring(1 + s[0].length());
		if (p.startsWith("/")) {
		    p = p.substring(1);
		}
	    }
	    current.add(e);
	    // An empty path has no steps and returns the starting element itself.
	    String[] steps = p.equals("") ? new String[0] : p.split("/");
	    for (int i = 0; i < steps.length; i++) {
		Vector next = new Vector();
		for (Iterator it = current.iterator(); it.hasNext();) {
		    NodeList nl = ((Element) it.next()).getChildNodes();
		    for (int n = 0; n < nl.getLength(); n++) {
			Node c = nl.item(n);
			// Only direct child elements with the exact tag qualify; matches are kept in document
			// order across all current elements.
			if (c instanceof Element && ((Element) c).getTagName().equals(steps[i])) {
			    next.add(c);
			}
		    }
		}
		current = next;
		prefix = prefix + "/" + steps[i];
	    }
	    DDBean[] result = new DDBean[current.size()];
	    for (int i = 0; i < result.length; i++) {
		// Every bean from one query carries the same xpath: the path without positions, not a
		// unique address.
		result[i] = new ElementBean(root, (Element) current.get(i), prefix);
	    }
	    return result;
	}

	static String[] texts(DDBean[] beans) {
	    String[] t = new String[beans.length];
	    for (int i = 0; i < beans.length; i++) {
		t[i] = beans[i].getText();
	    }
	    return t;
	}

	static String[] attributeNames(Element e) {
	    if (e == null) {
		return new String[0];
	    }
	    NamedNodeMap m = e.getAttributes();
	    String[] n = new String[m.getLength()];
	    for (int i = 0; i < n.length; i++) {
		n[i] = m.item(i).getNodeName();
	    }
	    return n;
	}

	public String getXpath() {
	    return xpath;
	}

	public String getText() {
	    // Trimmed text of the element and all its descendants.
	    return element.getTextContent().trim();
	}

	public String getId() {
	    return element.hasAttribute("id") ? element.getAttribute("id") : null;
	}

	public DDBeanRoot getRoot() {
	    return root;
	}

	public DDBean[] getChildBean(String path) {
	    // A leading "/" still restarts from the document root; otherwise the path continues from
	    // this element and its xpath.
	    return select(root, element, xpath, path);
	}

	public String[] getText(String path) {
	    return texts(getChildBean(path));
	}

	public void addXpathListener(String path, XpathListener l) {
	}

	public void removeXpathListener(String path, XpathListener l) {
	}

	public String[] getAttributeNames() {
	    return attributeNames(element);
	}

	public String getAttributeValue(String name) {
	    return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}
    }
}
