/*
 * Root bean of a web-module runtime descriptor, parsed by createGraph. childClass decides which
 * children become typed beans on reading, and the typed getters depend on that when they cast
 * arrays. Text properties such as context-root are single children read and written through
 * SunBaseBean, and every insertion follows the order in propertyOrder. Here class-loader is
 * handled only as present or absent.
 */
package com.sun.enterprise.tools.common.dd.webapp;

import com.sun.enterprise.tools.common.dd.MessageDestination;
import com.sun.enterprise.tools.common.dd.SecurityRoleMapping;
import com.sun.enterprise.tools.common.dd.ServiceRef;
import com.sun.enterprise.tools.common.dd.SunBaseBean;

import java.io.InputStream;

import org.netbeans.modules.schema2beans.Schema2BeansException;

/**
 * The web module's runtime descriptor: context root, role mappings, servlets, service
 * references, message destinations, class loader, JSP configuration and properties.
 */
public class SunWebApp extends SunBaseBean {

    public static final String ROOT_TAG = "sun-web-app";

    public SunWebApp() {
	super(ROOT_TAG);
    }

    public static SunWebApp createGraph(InputStream is) throws Schema2BeansException {
	// Throws Schema2BeansException unless the stream parses and its root element is sun-web-app.
	return (SunWebApp) readGraph(new SunWebApp(), is);
    }

    protected Class childClass(String tag) {
	// The property tag maps to WebProperty here just as in JspConfig, so properties at both levels
	// share one bean class.
	return tag.equals("security-role-mapping") ? SecurityRoleMapping.class
	    : tag.equals("servlet") ? Servlet.class
	    : tag.equals("service-ref") ? ServiceRef.class
	    : tag.equals("message-destination") ? MessageDestination.class
	    : tag.equals("jsp-config") ? JspConfig.class
	    : tag.equals("property") ? WebProperty.class : null;
    }

    protected String[] propertyOrder() {
	// Example: with [context-root, servlet, property], adding a security-role-mapping (rank 1)
	// puts it at index 1, right after context-root.
	return new String[] { "context-root", "security-role-mapping", "servlet", "idempotent-url-pattern",
	    "session-config", "ejb-ref", "resource-ref", "resource-env-ref", "service-ref",
	    "message-destination-ref", "cache", "class-loader", "jsp-config", "locale-charset-info",
	    "parameter-encoding", "property", "message-destination", "webservice-description" };
    }

    public String getContextRoot() { return getValue("context-root"); }
    public void setContextRoot(String s) { setValue("context-root", s); }

    public SecurityRoleMapping[] getSecurityRoleMapping() {
	return (SecurityRoleMapping[]) toArray("security-role-mapping", new SecurityRoleMapping[0]);
    }

    public void addSecurityRoleMapping(SecurityRoleMapping m) { addBean("security-role-mapping", m); }
    public void removeSecurityRoleMapping(SecurityRoleMapping m) { removeBean(m); }

    public int sizeServlet() { return sizeBeans("servlet"); }
    public Servlet getServlet(int i) { return (Servlet) getBeans("servlet").get(i); }
    public Servlet[] getServlet() { return (Servlet[]) toArray("servlet", new Servlet[0]); }
    public void addServlet(Servlet s) { addBean("servlet", s); }
    public void removeServlet(Servlet s) { removeBean(s); }

    public void setServlet(Servlet[] servlets) {
	// Clearing first makes this a replacement: a null array leaves no servlet children. Otherwise
	// the given servlets go in array order, each after the last child ranked at or before servlet.
	setBean("servlet", null);
	for ( int i = 0; (servlets != null) && (i < servlets.length); i++ )
	    addServlet(servlets[i]);
    }

    public ServiceRef[] getServiceRef() {
	return (ServiceRef[]) toArray("service-ref", new ServiceRef[0]);
    }

    public void addServiceRef(ServiceRef sr) { addBean("service-ref", sr); }
    public void removeServiceRef(ServiceRef sr) { removeBean(sr); }

    public MessageDestination[] getMessageDestination() {
	return (MessageDestination[]) toArray("message-destination", new MessageDestination[0]);
    }

    public void addMessageDestination(MessageDestination md) { addBean("message-destination", md); }
    public void removeMessageDestination(MessageDestination md) { removeBean(md); }

    /** Adds (true) or removes (false) the class-loader element. */
    public void setClassLoader(boolean present) {
	// false removes every class-loader child, attributes included. true adds a plain bean only
	// when none exists, so repeated calls keep a single element.
	if ( !present )
	    setBean("class-loader", null);
	else if ( getBean("class-loader") == null )
	    addBean("class-loader", newChild("class-loader"));
    }

    public boolean isClassLoader() {
	// True whenever at least one class-loader child exists, whatever its attributes.
	return getBean("class-loader") != null;
    }

    public JspConfig getJspConfig() { return (JspConfig) getBean("jsp-config"); }
    public void setJspConfig(JspConfig jc) { setBean("jsp-config", jc); }

    public WebProperty[] getWebProperty() {
	// These are only the top-level property children; the ones inside jsp-config belong to
	// JspConfig.
	return (WebProperty[]) toArray("property", new WebProperty[0]);
    }

    public void addWebProperty(WebProperty p) { addBean("property", p); }
    public void removeWebProperty(WebProperty p) { removeBean(p); }
}
