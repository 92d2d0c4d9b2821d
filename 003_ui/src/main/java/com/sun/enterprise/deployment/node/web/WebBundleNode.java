/*
 * Maps a web bundle descriptor to a web-app element and back. writeDescriptor writes every servlet
 * element, then every servlet-mapping in a second pass over the same components, then session
 * config, MIME and locale mappings, roles, references and message destinations. readDescriptor
 * follows the same order. It must read servlets before mappings, because each mapping finds its
 * component by canonical name.
 */
package com.sun.enterprise.deployment.node.web;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.LocaleEncodingMappingDescriptor;
import com.sun.enterprise.deployment.LocaleEncodingMappingListDescriptor;
import com.sun.enterprise.deployment.MessageDestinationDescriptor;
import com.sun.enterprise.deployment.MimeMappingDescriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.WebComponentDescriptorImpl;
import com.sun.enterprise.deployment.node.DeploymentDescriptorNode;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * web.xml: distributable flag, servlets and JSPs with their URL mappings, session timeout (when
 * read or set), MIME and locale-encoding mappings, security roles, references and message
 * destinations.
 */
public class WebBundleNode extends DeploymentDescriptorNode {

    static {
	declare("web-app", "*description *display-name *icon *distributable context-param filter filter-mapping"
	    + " listener *servlet *servlet-mapping session-config *mime-mapping welcome-file-list error-page taglib"
	    + " jsp-config security-constraint login-config *security-role env-entry ejb-ref ejb-local-ref"
	    + " *service-ref resource-ref resource-env-ref *message-destination-ref *message-destination"
	    + " *locale-encoding-mapping-list");
	declare("servlet", "*description *display-name *icon *servlet-name *servlet-class *jsp-file init-param"
	    + " *load-on-startup run-as security-role-ref");
	key("servlet", "servlet-name");
	key("mime-mapping", "extension");
	key("locale-encoding-mapping", "locale");
    }

    public String getXMLRootTag() {
	return "web-app";
    }

    public String getSpecVersion() {
	return "2.4";
    }

    public Element writeDescriptor(Document doc, Descriptor descriptor) {
	WebBundleDescriptor wbd = (WebBundleDescriptor) descriptor;
	Element root = createRoot(doc);
	writeCommon(doc, root, wbd);
	// distributable is an empty element whose presence alone carries the flag; reading sets the
	// flag from whether the element exists.
	if ( wbd.isDistributable() )
	    addElement(doc, root, "distributable");
	for ( Iterator i = wbd.getWebComponentDescriptorsSet().iterator(); i.hasNext(); ) {
	    WebComponentDescriptorImpl w = (WebComponentDescriptorImpl) i.next();
	    Element s = addElement(doc, root, "servlet");
	    writtenFrom(s, w);
	    writeCommon(doc, s, w);
	    add(doc, s, "servlet-name", w.getCanonicalName());
	    // The implementation goes under servlet-class for a servlet and under jsp-file otherwise,
	    // which lets reading tell the two apart.
	    add(doc, s, w.isServlet() ? "servlet-class" : "jsp-file", w.getWebComponentImplementation());
	    if ( w.getLoadOnStartUp() != null )
		add(doc, s, "load-on-startup", w.getLoadOnStartUp().toString());
	}
	// A second loop places all servlet elements before any servlet-mapping. One mapping element is
	// written per URL pattern: a component with two patterns gives two servlet-mapping elements
	// with the same servlet-name.
	for ( Iterator i = wbd.getWebComponentDescriptorsSet().iterator(); i.hasNext(); ) {
	    WebComponentDescriptorImpl w = (WebComponentDescriptorImpl) i.next();
	    for ( Iterator u = w.getUrlPatternsSet().iterator(); u.hasNext(); ) {
		Element m = addElement(doc, root, "servlet-mapping");
		add(doc, m, "servlet-name", w.getCanonicalName());
		add(doc, m, "url-pattern", (String) u.next());
	    }
	}
	// session-config is written only when a timeout was set, so an unset timeout never comes out
	// as a number.
	if ( wbd.isSessionTimeoutSet() ) {
	    Element sc = addElement(doc, root, "session-config");
	    add(doc, sc, "session-timeout", String.valueOf(wbd.getSessionTimeout()));
	}
	for ( Iterator i = wbd.getMimeMappingsSet().iterator(); i.hasNext(); ) {
	    MimeMappingDescriptor mm = (MimeMappingDescriptor) i.next();
	    Element m = addElement(doc, root, "mime-mapping");
	    add(doc, m, "extension", mm.getExtension());
	    add(doc, m, "mime-type", mm.getMimeType());
	}
	LocaleEncodingMappingListDescriptor l = wbd.getLocaleEncodingMappingListDescriptor();
	// A null or empty list writes no locale-encoding-mapping-list element.
	if ( (l != null) && !l.getLocaleEncodingMappingSet().isEmpty() ) {
	    Element ll = addElement(doc, root, "locale-encoding-mapping-list");
	    for ( Iterator i = l.getLocaleEncodingMappingSet().iterator(); i.hasNext(); ) {
		LocaleEncodingMappingDescriptor m = (LocaleEncodingMappingDescriptor) i.next();
		Element e = addElement(doc, ll, "locale-encoding-mapping");
		add(doc, e, "locale", m.getLocale());
		add(doc, e, "encoding", m.getEncoding());
	    }
	}
	writeRoles(doc, root, wbd.getRoles());
	writeReferences(doc, root, wbd);
	writeMessageDestinations(doc, root, wbd.getMessageDestinations());
	return root;
    }

    public Descriptor readDescriptor(Element root) {
	WebBundleDescriptor wbd = new WebBundleDescriptor();
	readCommon(root, wbd);
	wbd.setDistributable(child(root, "distributable") != null);
	for ( Iterator i = children(root, "servlet").iterator(); i.hasNext(); ) {
	    Element s = (Element) i.next();
	    WebComponentDescriptorImpl w = new WebComponentDescriptorImpl();
	    readFrom(s, w);
	    readCommon(s, w);
	    w.setCanonicalName(text(s, "servlet-name"));
	    // A servlet element counts as a servlet exactly when text returns null for jsp-file.
	    w.setServlet(text(s, "jsp-file") == null);
	    w.setWebComponentImplementation(w.isServlet() ? text(s, "servlet-class") : text(s, "jsp-file"));
	    String los = text(s, "load-on-startup");
	    // The pattern accepts only an optional minus sign followed by digits, such as "5" or "-1".
	    // Text like "abc" or "1.5" leaves load-on-startup unset. A digit string beyond int range,
	    // such as "99999999999", still makes Integer.valueOf throw NumberFormatException.
	    if ( (los != null) && los.matches("-?\\d+") )
		w.setLoadOnStartUp(Integer.valueOf(los));
	    wbd.addWebComponentDescriptor(w);
	}
	for ( Iterator i = children(root, "servlet-mapping").iterator(); i.hasNext(); ) {
	    Element m = (Element) i.next();
	    // A mapping whose servlet-name matches no component read above is ignored, together with
	    // its URL patterns.
	    WebComponentDescriptorImpl w = wbd.getWebComponentByCanonicalName(text(m, "servlet-name"));
	    if ( w != null )
		for ( Iterator u = children(m, "url-pattern").iterator(); u.hasNext(); )
		    w.getUrlPatternsSet().add(((Element) u.next()).getTextContent().trim());
	}
	Element sc = child(root, "session-config");
	if ( (sc != null) && (text(sc, "session-timeout") != null) ) {
	    try {
		// If parseInt rejects the text, such as "30m" or a value outside int range, the exception
		// is swallowed and setSessionTimeout is not called.
		wbd.setSessionTimeout(Integer.parseInt(text(sc, "session-timeout")));
	    } catch ( NumberFormatException nfe ) { }
	}
	for ( Iterator i = children(root, "mime-mapping").iterator(); i.hasNext(); ) {
	    Element m = (Element) i.next();
	    wbd.addMimeMapping(new MimeMappingDescriptor(text(m, "extension"), text(m, "mime-type")));
	}
	Element ll = child(root, "locale-encoding-mapping-list");
	if ( ll != null ) {
	    // The list is created even with no mapping children, so an empty
	    // locale-encoding-mapping-list still sets an empty list on the bundle.
	    LocaleEncodingMappingListDescriptor l = new LocaleEncodingMappingListDescriptor();
	    for ( Iterator i = children(ll, "locale-encoding-mapping").iterator(); i.hasNext(); ) {
		Element e = (Element) i.next();
		l.addLocaleEncodingMapping(new LocaleEncodingMappingDescriptor(text(e, "locale"), text(e, "encoding")));
	    }
	    wbd.setLocaleEncodingMappingListDescriptor(l);
	}
	readRoles(root, wbd.getRoles());
	readReferences(root, wbd);
	for ( Iterator i = readMessageDestinations(root).iterator(); i.hasNext(); )
	    wbd.addMessageDestination((MessageDestinationDescriptor) i.next());
	return wbd;
    }
}
