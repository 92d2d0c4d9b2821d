package com.sun.enterprise.tools.common.dd;

/**
 * service-ref: runtime data of a web service reference (port information, call and stub
 * properties, WSDL override), kept as read.
 */
public class ServiceRef extends SunBaseBean {

    public ServiceRef() {
	super("service-ref");
    }

    protected String[] propertyOrder() {
	return new String[] { "service-ref-name", "port-info", "call-property", "wsdl-override",
	    "service-impl-class", "service-qname" };
    }

    public String getServiceRefName() { return getValue("service-ref-name"); }
    public void setServiceRefName(String s) { setValue("service-ref-name", s); }
}
