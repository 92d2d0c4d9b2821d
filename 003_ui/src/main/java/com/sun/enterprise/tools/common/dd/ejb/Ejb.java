/*
 * Typed view of one ejb element inside enterprise-beans. Names are single text children.
 * webservice-endpoint and service-ref children become WebserviceEndpoint and ServiceRef beans when
 * read, and the array and index getters rely on that when they cast. Every other tag in the order
 * list is kept as a plain bean.
 */
package com.sun.enterprise.tools.common.dd.ejb;

import com.sun.enterprise.tools.common.dd.ServiceRef;
import com.sun.enterprise.tools.common.dd.SunBaseBean;
import com.sun.enterprise.tools.common.dd.WebserviceEndpoint;

/**
 * ejb: runtime data of one bean (JNDI name, service references, web service endpoints).
 */
public class Ejb extends SunBaseBean {

    public Ejb() {
	super("ejb");
    }

    protected Class childClass(String tag) {
	return tag.equals("webservice-endpoint") ? WebserviceEndpoint.class
	    : tag.equals("service-ref") ? ServiceRef.class : null;
    }

    /**
     * Insertion follows this list. Adding a service-ref (rank 5) to [ejb-name, jndi-name, cmp]
     * puts it at index 2, ahead of cmp (rank 7), because the last child ranked 5 or lower is
     * jndi-name at index 1.
     */
    protected String[] propertyOrder() {
	return new String[] { "ejb-name", "jndi-name", "ejb-ref", "resource-ref", "resource-env-ref",
	    "service-ref", "message-destination-ref", "cmp", "principal", "mdb-connection-factory",
	    "jms-durable-subscription-name", "jms-max-messages-load", "ior-security-config",
	    "is-read-only-bean", "refresh-period-in-seconds", "commit-option", "cmt-timeout-in-seconds",
	    "use-thread-pool-id", "gen-classes", "bean-pool", "bean-cache", "mdb-resource-adapter",
	    "webservice-endpoint", "flush-at-end-of-method", "checkpointed-methods",
	    "checkpoint-at-end-of-method" };
    }

    public String getEjbName() { return getValue("ejb-name"); }
    public void setEjbName(String s) { setValue("ejb-name", s); }
    public String getJndiName() { return getValue("jndi-name"); }
    public void setJndiName(String s) { setValue("jndi-name", s); }

    public int sizeWebserviceEndpoint() { return sizeBeans("webservice-endpoint"); }

    /**
     * i counts only the webservice-endpoint children, in document order; an i outside 0 to size-1
     * throws IndexOutOfBoundsException.
     */
    public WebserviceEndpoint getWebserviceEndpoint(int i) {
	return (WebserviceEndpoint) getBeans("webservice-endpoint").get(i);
    }

    public WebserviceEndpoint[] getWebserviceEndpoint() {
	return (WebserviceEndpoint[]) toArray("webservice-endpoint", new WebserviceEndpoint[0]);
    }

    public void addWebserviceEndpoint(WebserviceEndpoint e) { addBean("webservice-endpoint", e); }
    public void removeWebserviceEndpoint(WebserviceEndpoint e) { removeBean(e); }

    public ServiceRef[] getServiceRef() {
	return (ServiceRef[]) toArray("service-ref", new ServiceRef[0]);
    }

    public void addServiceRef(ServiceRef sr) { addBean("service-ref", sr); }
    public void removeServiceRef(ServiceRef sr) { removeBean(sr); }
}
