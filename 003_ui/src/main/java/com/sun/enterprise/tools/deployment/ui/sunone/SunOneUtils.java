/*
 * Attaches runtime descriptor beans to deployment descriptors as an extra attribute and keeps them
 * in step with the descriptors. createSunOneXml walks an application, a collection or a module and
 * builds a bean for each module that lacks one, filling it from the module's beans, message
 * destinations and service references. The create, remove and merge helpers keep bean and servlet
 * entries matched to their descriptors by identity or by name. A separate attribute holds CMP
 * mappings read from an archive. The archive given to setAbstractArchive and the last issued id
 * are static state shared by every caller.
 */
package com.sun.enterprise.tools.deployment.ui.sunone;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.ApplicationClientDescriptor;
import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.deployment.MessageDestinationDescriptor;
import com.sun.enterprise.deployment.ServiceReferenceDescriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.WebComponentDescriptorImpl;
import com.sun.enterprise.deployment.WebServiceEndpoint;
import com.sun.enterprise.deployment.WritableJndiNameEnvironment;
import com.sun.enterprise.deployment.archivist.AbstractArchive;
import com.sun.enterprise.tools.common.dd.MessageDestination;
import com.sun.enterprise.tools.common.dd.ServiceRef;
import com.sun.enterprise.tools.common.dd.SunBaseBean;
import com.sun.enterprise.tools.common.dd.WebserviceEndpoint;
import com.sun.enterprise.tools.common.dd.appclient.SunApplicationClient;
import com.sun.enterprise.tools.common.dd.application.SunApplication;
import com.sun.enterprise.tools.common.dd.cmpmapping.SunCmpMappings;
import com.sun.enterprise.tools.common.dd.ejb.Ejb;
import com.sun.enterprise.tools.common.dd.ejb.EnterpriseBeans;
import com.sun.enterprise.tools.common.dd.ejb.SunEjbJar;
import com.sun.enterprise.tools.common.dd.webapp.Servlet;
import com.sun.enterprise.tools.common.dd.webapp.SunWebApp;
import com.sun.enterprise.util.Print;

import java.io.File;
import java.io.InputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Bridge between the descriptor model and the runtime descriptor beans: each descriptor
 * (application, module, bean, servlet, endpoint, reference) carries its runtime bean as an
 * extra attribute, created here when a module has none.
 */
public class SunOneUtils {

    /**
     * Key of the runtime bean among a descriptor's extra attributes; getSunDescriptor returns null
     * for any stored value that is not a SunBaseBean.
     */
    public static final String ATTR_SUN_DESCRIPTOR = "ui.SunDescriptor";
    public static final String ATTR_SUN_CMP_MAPPINGS = "ui.SunCmpMappings";
    public static final String CMP_MAPPINGS_ENTRY = "META-INF/sun-cmp-mappings.xml";

    private static AbstractArchive abstractArchive = null;
    /**
     * Last id handed out by createUID, kept so that ids stay strictly increasing.
     */
    private static long lastUID = 0;

    public static SunBaseBean getSunDescriptor(Descriptor d) {
	Object o = (d != null) ? d.getExtraAttribute(ATTR_SUN_DESCRIPTOR) : null;
	return (o instanceof SunBaseBean) ? (SunBaseBean) o : null;
    }

    public static void setSunDescriptor(Descriptor d, SunBaseBean sbb) {
	if ( d != null )
	    d.addExtraAttribute(ATTR_SUN_DESCRIPTOR, sbb);
    }

    /** The archive being opened, read by the runtime descriptor files. */
    public static void setAbstractArchive(AbstractArchive a) {
	abstractArchive = a;
    }

    public static AbstractArchive getAbstractArchive() {
	return abstractArchive;
    }

    /** A new unique id (time based, increasing). */
    public static synchronized String createUID() {
	// Ids follow the clock but never repeat: if the clock reads 1000 and 1000 was already issued,
	// the id is 1001, and a further call in that millisecond gives 1002; synchronized stops two
	// threads taking the same id.
	long uid = System.currentTimeMillis();
	if ( uid <= lastUID )
	    uid = lastUID + 1;
	lastUID = uid;
	return String.valueOf(uid);
    }

    /**
     * Gives each descriptor without a runtime bean a new one: the application (and its
     * modules), an EJB, web or client module; a Collection is handled element by element.
     */
    public static void createSunOneXml(Object o) {
	// A collection, such as an application's bundle descriptors, is handled one element at a time
	// by recursion.
	if ( o instanceof Collection ) {
	    for ( Iterator i = ((Collection) o).iterator(); i.hasNext(); )
		createSunOneXml(i.next());
	    return;
	}
	// Non-descriptors and descriptors that already have a bean are left alone, but an application
	// that already has one still has its modules visited, so modules added later get theirs.
	if ( !(o instanceof Descriptor) || (getSunDescriptor((Descriptor) o) != null) ) {
	    if ( o instanceof Application )
		createSunOneXml(((Application) o).getBundleDescriptors());
	    return;
	}
	// Only applications and EJB, web and client modules get a bean here; other descriptor kinds,
	// such as single beans, fall through untouched.
	if ( o instanceof Application ) {
	    SunApplication sa = new SunApplication();
	    sa.setUniqueId(createUID());
	    setSunDescriptor((Descriptor) o, sa);
	    createSunOneXml(((Application) o).getBundleDescriptors());
	} else if ( o instanceof EjbBundleDescriptor ) {
	    createSunEjbJar((EjbBundleDescriptor) o);
	} else if ( o instanceof WebBundleDescriptor ) {
	    createSunWebApp((WebBundleDescriptor) o);
	} else if ( o instanceof ApplicationClientDescriptor ) {
	    SunApplicationClient sac = new SunApplicationClient();
	    addMessageDestinations(sac, (BundleDescriptor) o);
	    addServiceRefs(sac, (ApplicationClientDescriptor) o);
	    setSunDescriptor((Descriptor) o, sac);
	}
    }

    /**
     * Copies each message destination of the module, by name and JNDI name, into the bean as a
     * message-destination entry; it runs only while a new bean is being built and does not look
     * for duplicates.
     */
    private static void addMessageDestinations(SunBaseBean sbb, BundleDescriptor bd) {
	for ( Iterator i = bd.getMessageDestinations().iterator(); i.hasNext(); ) {
	    MessageDestinationDescriptor mdd = (MessageDestinationDescriptor) i.next();
	    MessageDestination md = new MessageDestination();
	    md.setMessageDestinationName(mdd.getName());
	    md.setJndiName(mdd.getJndiName());
	    sbb.addBean("message-destination", md);
	}
    }

    /** A runtime entry, named after it, for each service reference of env that has none in sbb. */
    public static void addServiceRefs(SunBaseBean sbb, WritableJndiNameEnvironment env) {
	for ( Iterator i = env.getServiceReferenceDescriptors().iterator(); i.hasNext(); ) {
	    String name = ((ServiceReferenceDescriptor) i.next()).getName();
	    // Existing entries are kept, so calling this again on the same bean adds only references
	    // that are new since the last call.
	    if ( getServiceRefByName(sbb, name) == null ) {
		ServiceRef sr = new ServiceRef();
		sr.setServiceRefName(name);
		sbb.addBean("service-ref", sr);
	    }
	}
    }

    /**
     * Builds the EJB module bean: one enterprise-beans element, named after the module and given a
     * fresh id, holding an entry per bean plus the module's message destinations.
     */
    public static void createSunEjbJar(EjbBundleDescriptor ebd) {
	SunEjbJar sej = new SunEjbJar();
	EnterpriseBeans eb = new EnterpriseBeans();
	eb.setName(ebd.getName());
	eb.setUniqueId(createUID());
	sej.setEnterpriseBeans(eb);
	for ( Iterator i = ebd.getEjbs().iterator(); i.hasNext(); )
	    eb.addEjb(createSunEjb((EjbDescriptor) i.next()));
	addMessageDestinations(eb, ebd);
	setSunDescriptor(ebd, sej);
    }

    /** A runtime entry for the bean, named after it, with its JNDI name (or its name). */
    public static Ejb createSunEjb(EjbDescriptor ejb) {
	Ejb e = new Ejb();
	e.setEjbName(ejb.getName());
	String jndi = ejb.getJndiName();
	// A null or empty JNDI name falls back to the bean name, so a bean Cart with no JNDI name is
	// bound as Cart.
	e.setJndiName(((jndi != null) && !jndi.equals("")) ? jndi : ejb.getName());
	addServiceRefs(e, ejb);
	// The entry is also attached to the bean descriptor, which lets removeSunEjb and
	// mergeEjbBundles find it by identity.
	setSunDescriptor(ejb, e);
	return e;
    }

    public static void createSunWebApp(WebBundleDescriptor wbd) {
	SunWebApp swa = new SunWebApp();
	swa.setContextRoot(wbd.getContextRoot());
	addMessageDestinations(swa, wbd);
	addServiceRefs(swa, wbd);
	setSunDescriptor(wbd, swa);
    }

    public static Servlet createSunServlet(WebComponentDescriptorImpl wcd) {
	Servlet s = new Servlet();
	// The servlet entry is keyed by the component's canonical name, the same key removeSunServlet
	// compares.
	s.setServletName(wcd.getCanonicalName());
	setSunDescriptor(wcd, s);
	return s;
    }

    public static WebserviceEndpoint createSunWebserviceEndpoint(WebServiceEndpoint wse) {
	WebserviceEndpoint e = new WebserviceEndpoint();
	e.setPortComponentName(wse.getEndpointName());
	setSunDescriptor(wse, e);
	return e;
    }

    /**
     * Null when the module has no bean or holds a bean of another kind.
     */
    private static EnterpriseBeans getEnterpriseBeans(EjbBundleDescriptor ebd) {
	SunBaseBean sbb = getSunDescriptor(ebd);
	return (sbb instanceof SunEjbJar) ? ((SunEjbJar) sbb).getEnterpriseBeans() : null;
    }

    /** Removes the bean's runtime entry from the module's runtime descriptor. */
    public static void removeSunEjb(EjbBundleDescriptor ebd, EjbDescriptor ejb) {
	EnterpriseBeans eb = getEnterpriseBeans(ebd);
	if ( eb == null )
	    return;
	Ejb[] ejbs = eb.getEjb();
	// An entry is removed when it is the bean's own runtime bean or carries the same EJB name, so
	// a copy under the bean's name goes too; the loop walks the array taken before any removal.
	for ( int i = 0; i < ejbs.length; i++ )
	    if ( (ejbs[i] == getSunDescriptor(ejb)) || ejb.getName().equals(ejbs[i].getEjbName()) )
		eb.removeEjb(ejbs[i]);
    }

    public static void removeSunServlet(WebBundleDescriptor wbd, WebComponentDescriptorImpl wcd) {
	SunBaseBean sbb = getSunDescriptor(wbd);
	if ( !(sbb instanceof SunWebApp) )
	    return;
	SunWebApp swa = (SunWebApp) sbb;
	Servlet[] s = swa.getServlet();
	// Same rule as for beans: a servlet entry goes when it is the component's own bean or has its
	// canonical name.
	for ( int i = 0; i < s.length; i++ )
	    if ( (s[i] == getSunDescriptor(wcd)) || wcd.getCanonicalName().equals(s[i].getServletName()) )
		swa.removeServlet(s[i]);
    }

    /** Moves the runtime bean entries of source's beans into target's runtime descriptor. */
    public static void mergeEjbBundles(EjbBundleDescriptor target, EjbBundleDescriptor source) {
	// The target gets a bean first so that an enterprise-beans element exists to receive the
	// entries.
	createSunOneXml(target);
	EnterpriseBeans eb = getEnterpriseBeans(target);
	for ( Iterator i = source.getEjbs().iterator(); i.hasNext(); ) {
	    EjbDescriptor ejb = (EjbDescriptor) i.next();
	    // Any entry already in the target for this bean is dropped before the source's entry is
	    // added, so a bean name is not listed twice; a source bean without an entry gets a new
	    // one.
	    removeSunEjb(target, ejb);
	    Ejb e = (Ejb) getSunDescriptor(ejb);
	    eb.addEjb((e != null) ? e : createSunEjb(ejb));
	}
    }

    /** The service-ref of the given name in a runtime bean, or null. */
    public static ServiceRef getServiceRefByName(SunBaseBean sbb, String name) {
	if ( (sbb == null) || (name == null) )
	    return null;
	for ( Iterator i = sbb.getBeans("service-ref").iterator(); i.hasNext(); ) {
	    SunBaseBean b = (SunBaseBean) i.next();
	    if ( (b instanceof ServiceRef) && name.equals(((ServiceRef) b).getServiceRefName()) )
		return (ServiceRef) b;
	}
	return null;
    }

    public static void removeServiceRef(Descriptor d, String name) {
	SunBaseBean sbb = getSunDescriptor(d);
	// With no runtime bean on d the lookup returns null, so nothing is removed.
	ServiceRef sr = getServiceRefByName(sbb, name);
	if ( sr != null )
	    sbb.removeBean(sr);
    }

    /** Puts newRef in the place of oldRef (added when oldRef is absent); a null newRef removes. */
    public static void replaceServiceRef(SunBaseBean sbb, ServiceRef oldRef, ServiceRef newRef) {
	// Removes oldRef first, then adds newRef as a service-ref; with both null the bean is
	// unchanged.
	if ( sbb == null )
	    return;
	if ( oldRef != null )
	    sbb.removeBean(oldRef);
	if ( newRef != null )
	    sbb.addBean("service-ref", newRef);
    }

    /**
     * The CMP mappings of the named EJB module: the archive's own mapping entry, or that of the
     * module "jarName" (or "jarName.jar") inside it. Null when there is none.
     */
    public static SunCmpMappings createSunCmpMappings(AbstractArchive arch, String jarName) {
	// Embedded archive opened by the search below; it is closed in the outer finally after its
	// stream has been read.
	AbstractArchive emb = null;
	try {
	    // The archive's own mapping entry is tried before any module inside it.
	    InputStream is = arch.getEntry(CMP_MAPPINGS_ENTRY);
	    if ( is == null ) {
		for ( Enumeration e = arch.entries(); e.hasMoreElements(); ) {
		    String n = (String) e.nextElement();
		    // Entries are compared by base file name, so jarName orders matches lib/orders or
		    // lib/orders.jar; the first match ends the search even if it holds no mappings.
		    String base = new File(n).getName();
		    if ( base.equals(jarName) || base.equals(jarName + ".jar") ) {
			emb = arch.getEmbeddedArchive(n);
			is = (emb != null) ? emb.getEntry(CMP_MAPPINGS_ENTRY) : null;
			break;
		    }
		}
	    }
	    if ( is == null )
		return null;
	    try {
		// The stream is closed whether parsing succeeds or throws.
		return SunCmpMappings.createGraph(is);
	    } finally {
		is.close();
	    }
	} catch ( Exception ex ) {
	    // Any failure to open, read or parse is logged and gives null, the same result as a
	    // missing entry.
	    Print.dprintStackTrace("Unable to read CMP mappings of " + jarName, ex);
	    return null;
	} finally {
	    if ( emb != null ) {
		try {
		    emb.close();
		} catch ( IOException ioe ) { }
	    }
	}
    }

    public static void setSunCmpMappings(Descriptor d, SunCmpMappings scm) {
	// Unlike getSunCmpMappings, this has no null check, so d must not be null.
	d.addExtraAttribute(ATTR_SUN_CMP_MAPPINGS, scm);
    }

    public static SunCmpMappings getSunCmpMappings(Descriptor d) {
	Object o = (d != null) ? d.getExtraAttribute(ATTR_SUN_CMP_MAPPINGS) : null;
	return (o instanceof SunCmpMappings) ? (SunCmpMappings) o : null;
    }
}
