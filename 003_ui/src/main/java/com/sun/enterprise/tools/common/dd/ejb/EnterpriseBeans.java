/*
 * Container bean for an EJB module's beans. Each ejb child is read as an Ejb and each
 * message-destination as a MessageDestination, and the typed accessors filter the children by tag
 * through SunBaseBean.
 */
package com.sun.enterprise.tools.common.dd.ejb;

import com.sun.enterprise.tools.common.dd.MessageDestination;
import com.sun.enterprise.tools.common.dd.SunBaseBean;

/**
 * enterprise-beans: the module name, unique id, beans and message destinations.
 */
public class EnterpriseBeans extends SunBaseBean {

    public EnterpriseBeans() {
	super("enterprise-beans");
    }

    protected Class childClass(String tag) {
	return tag.equals("ejb") ? Ejb.class
	    : tag.equals("message-destination") ? MessageDestination.class : null;
    }

    protected String[] propertyOrder() {
	// This order keeps a new ejb child after the existing ones and before pm-descriptors or any
	// later listed tag; tags missing from the list are appended at the end.
	return new String[] { "name", "unique-id", "ejb", "pm-descriptors", "cmp-resource",
	    "message-destination", "webservice-description" };
    }

    public String getName() { return getValue("name"); }
    public void setName(String s) { setValue("name", s); }
    public String getUniqueId() { return getValue("unique-id"); }
    public void setUniqueId(String s) { setValue("unique-id", s); }

    public int sizeEjb() { return sizeBeans("ejb"); }
    /**
     * The index counts only the ejb children, not all children.
     */
    public Ejb getEjb(int i) { return (Ejb) getBeans("ejb").get(i); }
    public Ejb[] getEjb() { return (Ejb[]) toArray("ejb", new Ejb[0]); }
    public void addEjb(Ejb e) { addBean("ejb", e); }
    public void removeEjb(Ejb e) { removeBean(e); }

    public MessageDestination[] getMessageDestination() {
	return (MessageDestination[]) toArray("message-destination", new MessageDestination[0]);
    }

    public void addMessageDestination(MessageDestination md) { addBean("message-destination", md); }
    public void removeMessageDestination(MessageDestination md) { removeBean(md); }
}
