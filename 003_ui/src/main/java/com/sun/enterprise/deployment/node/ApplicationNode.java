/*
 * Maps application.xml to and from an Application. Writing emits description, display name and
 * icon, then one module element per module, then the security roles. Reading turns each module
 * element into a ModuleDescriptor and adds it to a pending list kept on the Application as an
 * extra attribute. The static declarations let a write merge keep the children of the document
 * read that the model does not hold.
 */
package com.sun.enterprise.deployment.node;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.util.ModuleDescriptor;

import java.util.Iterator;

import javax.enterprise.deploy.shared.ModuleType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * application.xml: display name, description, modules (ejb, web with context root, java,
 * connector) and security roles. Read modules carry URI, type and context root; their
 * descriptors are filled in by the application archivist.
 */
public class ApplicationNode extends DeploymentDescriptorNode {

    static {
	// On merge only the starred children are rewritten from the model, so an alt-dd in a module
	// survives as read.
	declare("application", "*description *display-name *icon *module *security-role");
	declare("module", "*connector *ejb *java *web alt-dd");
	// On merge, modules are matched by the first key present, in the order web-uri, ejb, java and
	// connector.
	key("module", "web/web-uri ejb java connector");
    }

    public String getXMLRootTag() {
	return "application";
    }

    public String getSpecVersion() {
	return "1.4";
    }

    public Element writeDescriptor(Document doc, Descriptor descriptor) {
	Application app = (Application) descriptor;
	Element root = createRoot(doc);
	writeCommon(doc, root, app);
	for ( Iterator i = app.getModules(); i.hasNext(); ) {
	    ModuleDescriptor md = (ModuleDescriptor) i.next();
	    BundleDescriptor bd = md.getDescriptor();
	    // The loaded bundle's own type wins over the type read from XML; a module with no bundle
	    // descriptor falls back to the latter.
	    ModuleType t = (bd != null) ? bd.getModuleType() : md.getModuleType();
	    Element m = addElement(doc, root, "module");
	    if ( ModuleType.WAR.equals(t) ) {
		Element w = addElement(doc, m, "web");
		add(doc, w, "web-uri", md.getArchiveUri());
		// The web bundle's own context root is preferred. context-root is built directly rather
		// than through add, so it is written even when empty or null.
		String cr = (bd instanceof WebBundleDescriptor)
		    ? ((WebBundleDescriptor) bd).getContextRoot() : md.getContextRoot();
		Element c = addElement(doc, w, "context-root");
		c.appendChild(doc.createTextNode((cr != null) ? cr : ""));
	    } else {
		// Any type other than WAR, EJB and RAR, such as CAR, is written as a java module.
		add(doc, m, ModuleType.EJB.equals(t) ? "ejb" : ModuleType.RAR.equals(t) ? "connector" : "java",
		    md.getArchiveUri());
	    }
	}
	writeRoles(doc, root, app.getRoles());
	return root;
    }

    public Descriptor readDescriptor(Element root) {
	Application app = new Application();
	readCommon(root, app);
	for ( Iterator i = children(root, "module").iterator(); i.hasNext(); ) {
	    Element m = (Element) i.next();
	    ModuleDescriptor md = new ModuleDescriptor();
	    Element w = child(m, "web");
	    if ( w != null ) {
		md.setModuleType(ModuleType.WAR);
		md.setArchiveUri(text(w, "web-uri"));
		md.setContextRoot(text(w, "context-root"));
	    } else if ( text(m, "ejb") != null ) {
		md.setModuleType(ModuleType.EJB);
		md.setArchiveUri(text(m, "ejb"));
	    } else if ( text(m, "connector") != null ) {
		md.setModuleType(ModuleType.RAR);
		md.setArchiveUri(text(m, "connector"));
	    } else {
		// A module with no web, ejb or connector child is taken as an application client, and its
		// URI is null if java is missing too.
		md.setModuleType(ModuleType.CAR);
		md.setArchiveUri(text(m, "java"));
	    }
	    pendingModules(app).add(md);
	}
	readRoles(root, app.getRoles());
	return app;
    }

    public static final String PENDING_MODULES = "node.PendingModules";

    /** Modules read from application.xml whose descriptors are not yet read. */
    public static java.util.Vector pendingModules(Application app) {
	// The Vector is created and stored on first use, and later calls return the same Vector.
	java.util.Vector v = (java.util.Vector) app.getExtraAttribute(PENDING_MODULES);
	if ( v == null ) {
	    v = new java.util.Vector();
	    app.addExtraAttribute(PENDING_MODULES, v);
	}
	return v;
    }
}
