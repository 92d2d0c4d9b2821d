package com.sun.enterprise.tools.deployment.ui.shared;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.ApplicationClientDescriptor;
import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.ConnectorDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbCMPEntityDescriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.deployment.EjbEntityDescriptor;
import com.sun.enterprise.deployment.MessageDestinationDescriptor;
import com.sun.enterprise.deployment.RootDeploymentDescriptor;
import com.sun.enterprise.deployment.ServiceReferenceDescriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.WebComponentDescriptorImpl;
import com.sun.enterprise.deployment.WebService;
import com.sun.enterprise.deployment.WebServiceEndpoint;
import com.sun.enterprise.deployment.WebServicesDescriptor;
import com.sun.enterprise.deployment.util.ModuleDescriptor;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Helpers over the descriptor model: the module a descriptor belongs to, dirty and tab-error
 * flags of modules, stand-alone modules, unique names and web service endpoints.
 */
public class DescriptorTools {

    /** Display name of the application that wraps a stand-alone module. */
    public static final String STANDALONE = "*STANDALONE*";
    public static final String ATTR_DIRTY = "ui.Dirty";
    public static final String ATTR_TAB_ERRORS = "ui.TabErrors";
    public static final String REFRESH_ONLY = "RefreshOnly";

    public static String getDisplayName(Object o) {
	return (o instanceof Descriptor) ? ((Descriptor) o).getDisplayName() : ((o != null) ? o.toString() : "");
    }

    /** A module with no application, or whose application only wraps it. */
    public static boolean isStandAlone(Descriptor d) {
	if ( !(d instanceof BundleDescriptor) )
	    return false;
	Application app = ((BundleDescriptor) d).getApplication();
	return (app == null) || STANDALONE.equals(app.getDisplayName());
    }

    /** The module or application of a descriptor. */
    public static BundleDescriptor getBundleDescriptor(Descriptor d) {
	if ( d instanceof BundleDescriptor )
	    return (BundleDescriptor) d;
	if ( d instanceof EjbDescriptor )
	    return ((EjbDescriptor) d).getEjbBundleDescriptor();
	if ( d instanceof WebComponentDescriptorImpl )
	    return ((WebComponentDescriptorImpl) d).getWebBundleDescriptor();
	if ( d instanceof MessageDestinationDescriptor )
	    return ((MessageDestinationDescriptor) d).getBundleDescriptor();
	if ( d instanceof ServiceReferenceDescriptor )
	    return ((ServiceReferenceDescriptor) d).getBundleDescriptor();
	if ( d instanceof WebServicesDescriptor )
	    return ((WebServicesDescriptor) d).getBundleDescriptor();
	Descriptor p = (d != null) ? d.getParentDescriptor() : null;
	return (p != null) ? getBundleDescriptor(p) : null;
    }

    public static RootDeploymentDescriptor getRootDeploymentDescriptor(Descriptor d) {
	if ( d instanceof RootDeploymentDescriptor )
	    return (RootDeploymentDescriptor) d;
	return getBundleDescriptor(d);
    }

    /**
     * The module the tool opened that holds the descriptor: its application, or the module itself
     * when it is stand-alone.
     */
    public static Descriptor getModuleDescriptor(Descriptor d) {
	if ( d instanceof Application )
	    return d;
	BundleDescriptor bd = getBundleDescriptor(d);
	if ( bd == null )
	    return d;
	return isStandAlone(bd) ? bd : bd.getApplication();
    }

    public static boolean isModuleDescriptor(Descriptor d) {
	return (d != null) && (getModuleDescriptor(d) == d)
	    && ((d instanceof Application) || (d instanceof BundleDescriptor));
    }

    public static boolean isDirty(Descriptor d) {
	Descriptor m = getModuleDescriptor(d);
	return (m != null) && Boolean.TRUE.equals(m.getExtraAttribute(ATTR_DIRTY));
    }

    public static void setDirty(Descriptor d) {
	Descriptor m = getModuleDescriptor(d);
	if ( m != null )
	    m.addExtraAttribute(ATTR_DIRTY, Boolean.TRUE);
    }

    public static void clearDirty(Descriptor d) {
	Descriptor m = getModuleDescriptor(d);
	if ( m != null )
	    m.removeExtraAttribute(ATTR_DIRTY);
    }

    public static boolean hasTabErrors(Descriptor d) {
	Descriptor m = getModuleDescriptor(d);
	return (m != null) && Boolean.TRUE.equals(m.getExtraAttribute(ATTR_TAB_ERRORS));
    }

    /** Marks (or clears) the module of the descriptor as having inspector tabs in error. */
    public static void setTabErrors(Descriptor d, boolean errors) {
	Descriptor m = getModuleDescriptor(d);
	if ( m != null )
	    m.addExtraAttribute(ATTR_TAB_ERRORS, errors ? Boolean.TRUE : null);
    }

    /** Tells the listeners to refresh without marking the module changed. */
    public static void sendRefreshNotification(Descriptor d) {
	if ( d != null )
	    d.changed(REFRESH_ONLY);
    }

    public static void copyExtraAttributes(EjbEntityDescriptor from, EjbEntityDescriptor to) {
	to.getExtraAttributes().putAll(from.getExtraAttributes());
    }

    public static String getModuleExtension(Descriptor d) {
	if ( d instanceof Application )
	    return ".ear";
	if ( d instanceof WebBundleDescriptor )
	    return ".war";
	if ( d instanceof ConnectorDescriptor )
	    return ".rar";
	if ( (d instanceof EjbBundleDescriptor) || (d instanceof ApplicationClientDescriptor) )
	    return ".jar";
	return "";
    }

    /** name, or name1, name2 ... : the first one not among the names (compared as strings). */
    public static String createUniqueName(String name, Collection names) {
	Set used = new HashSet();
	for ( Iterator i = names.iterator(); i.hasNext(); )
	    used.add(String.valueOf(i.next()));
	String n = (name != null) ? name : "";
	for ( int i = 1; used.contains(n); i++ )
	    n = name + i;
	return n;
    }

    /**
     * A module file name (without extension) from the display name, unique among the module
     * file names of the application.
     */
    public static String createUniqueModuleName(Application app, Descriptor d) {
	String name = d.getDisplayName().trim().replaceAll("[\\\\/:*?\"<>| ]+", "_");
	if ( name.equals("") )
	    name = "module";
	Vector used = new Vector();
	if ( app != null )
	    for ( Iterator i = app.getModules(); i.hasNext(); ) {
		String uri = ((ModuleDescriptor) i.next()).getArchiveUri();
		used.add((uri.lastIndexOf('.') > 0) ? uri.substring(0, uri.lastIndexOf('.')) : uri);
	    }
	return createUniqueName(name, used);
    }

    private static Vector componentNames(BundleDescriptor bd, boolean display) {
	Vector v = new Vector();
	Collection c = (bd instanceof EjbBundleDescriptor) ? ((EjbBundleDescriptor) bd).getEjbs()
	    : (bd instanceof WebBundleDescriptor) ? ((WebBundleDescriptor) bd).getWebComponentDescriptorsSet()
	    : new HashSet();
	for ( Iterator i = c.iterator(); i.hasNext(); ) {
	    Descriptor d = (Descriptor) i.next();
	    v.add(display ? d.getDisplayName() : d.getName());
	}
	return v;
    }

    /** A bean or web component name not yet used in the module. */
    public static String createUniqueComponentName(BundleDescriptor bd, String name) {
	return createUniqueName(name, componentNames(bd, false));
    }

    public static String createUniqueDisplayName(BundleDescriptor bd, String name) {
	return createUniqueName(name, componentNames(bd, true));
    }

    public static String createUniqueWebServiceName(WebServicesDescriptor wsd, String name) {
	Vector v = new Vector();
	for ( Iterator i = wsd.getWebServices().iterator(); i.hasNext(); )
	    v.add(((WebService) i.next()).getWebServiceName());
	return createUniqueName(name, v);
    }

    public static boolean hasWebServiceEndpoint(WebComponentDescriptorImpl wcd) {
	WebBundleDescriptor wbd = wcd.getWebBundleDescriptor();
	return (wbd != null) && !wbd.getWebServices().getEndpointsImplementedBy(wcd).isEmpty();
    }

    /** Removes the endpoints the bean or web component implements; empty web services go too. */
    public static void removeWebServiceEndpoints(Descriptor component) {
	BundleDescriptor bd = getBundleDescriptor(component);
	if ( bd == null )
	    return;
	WebServicesDescriptor wsd = bd.getWebServices();
	for ( Iterator i = wsd.getEndpointsImplementedBy(component).iterator(); i.hasNext(); ) {
	    WebServiceEndpoint ep = (WebServiceEndpoint) i.next();
	    WebService ws = ep.getWebService();
	    ws.removeEndpoint(ep);
	    if ( ws.getEndpoints().isEmpty() )
		wsd.removeWebService(ws);
	}
    }

    /**
     * The components of the scope (application or module) that refer to the bean, or to a bean
     * of the module, by EJB reference; null when there are none. The descriptor model keeps no
     * EJB references, so no component refers to a bean.
     */
    public static Set getEjbReferants(Descriptor target, Object scope) {
	return null;
    }

    public static boolean isCmpBeanPresent(EjbBundleDescriptor ebd) {
	for ( Iterator i = ebd.getEjbs().iterator(); i.hasNext(); )
	    if ( i.next() instanceof EjbCMPEntityDescriptor )
		return true;
	return false;
    }
}
