/*
 * Describes a component's reference to a message destination: its type, usage, link name, JNDI
 * name and the module that holds the reference. resolveLinkName turns the link name into a
 * destination descriptor. It searches the referring module and, through its application, the other
 * modules. So the referring bundle must be set before any lookup can succeed.
 */
package com.sun.enterprise.deployment;

/**
 * A component's reference to a message destination, linked by destination name.
 */
public class MessageDestinationReferenceDescriptor extends Descriptor {

    public static final String CONSUMES = "Consumes";
    public static final String PRODUCES = "Produces";
    public static final String CONSUMES_PRODUCES = "ConsumesProduces";

    private String destinationType = "";
    /**
     * Usage defaults to PRODUCES. Like the destination type, it is stored as given without checks.
     */
    private String usage = PRODUCES;
    private String messageDestinationLinkName = null;
    private String jndiName = null;
    private BundleDescriptor referringBundle = null;

    public MessageDestinationReferenceDescriptor() {
    }

    public MessageDestinationReferenceDescriptor(String name) {
	super(name, "");
    }

    public String getDestinationType() { return destinationType; }
    public void setDestinationType(String t) { destinationType = t; }
    public String getUsage() { return usage; }
    public void setUsage(String u) { usage = u; }
    public String getMessageDestinationLinkName() { return messageDestinationLinkName; }
    public void setMessageDestinationLinkName(String n) { messageDestinationLinkName = n; }
    /**
     * An unset JNDI name reads as an empty string.
     */
    public String getJndiName() { return (jndiName != null) ? jndiName : ""; }
    public void setJndiName(String j) { jndiName = j; }

    public void setReferringBundleDescriptor(BundleDescriptor bd) {
	referringBundle = bd;
    }

    public BundleDescriptor getReferringBundleDescriptor() {
	return referringBundle;
    }

    /**
     * The destination the link names: "dest" in the referring module, "module.jar#dest" in the
     * application's module of that URI, or a plain name in any module of the application.
     */
    public MessageDestinationDescriptor resolveLinkName() {
	String link = messageDestinationLinkName;
	// Without a link name or a referring module there is nothing to search from, so the result is
	// null.
	if ( (link == null) || (referringBundle == null) )
	    return null;
	// Only the first '#' splits the link. For example, "ejb.jar#Queue1" gives uri "ejb.jar" and
	// dest "Queue1", and a link starting with '#' gives an empty uri.
	int p = link.indexOf('#');
	if ( p >= 0 ) {
	    String uri = link.substring(0, p);
	    String dest = link.substring(p + 1);
	    Application app = referringBundle.getApplication();
	    // A qualified link needs the application to find the named module. A standalone module
	    // yields null.
	    if ( app == null )
		return null;
	    for ( Object o : app.getBundleDescriptors() ) {
		BundleDescriptor bd = (BundleDescriptor) o;
		String bdUri = bd.getModuleDescriptor().getArchiveUri();
		// The URI matches exactly or as the last path segment, so "lib/ejb.jar" matches "ejb.jar".
		// The first matching module's lookup is returned even when it is null, without searching
		// further modules.
		if ( bdUri.equals(uri) || bdUri.endsWith("/" + uri) )
		    return bd.getMessageDestinationByName(dest);
	    }
	    return null;
	}
	// A plain name is looked up in the referring module first. Only if that fails is every module
	// of the application tried in order, and the first hit wins.
	MessageDestinationDescriptor md = referringBundle.getMessageDestinationByName(link);
	Application app = referringBundle.getApplication();
	if ( (md == null) && (app != null) )
	    for ( Object o : app.getBundleDescriptors() )
		if ( (md = ((BundleDescriptor) o).getMessageDestinationByName(link)) != null )
		    break;
	return md;
    }
}
