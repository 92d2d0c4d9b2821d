/*
 * Typed view of one servlet element. servlet-name and principal-name are single text children, and
 * webservice-endpoint children are built as WebserviceEndpoint beans on reading, which lets the
 * getters cast them.
 */
package com.sun.enterprise.tools.common.dd.webapp;

import com.sun.enterprise.tools.common.dd.SunBaseBean;
import com.sun.enterprise.tools.common.dd.WebserviceEndpoint;

/**
 * servlet: runtime data of one servlet (run-as principal, web service endpoints).
 */
public class Servlet extends SunBaseBean {

    public Servlet() {
	super("servlet");
    }

    protected Class childClass(String tag) {
	return tag.equals("webservice-endpoint") ? WebserviceEndpoint.class : null;
    }

    protected String[] propertyOrder() {
	// Endpoints added later land after both names. Setting principal-name on a servlet that
	// already has endpoints inserts it ahead of them.
	return new String[] { "servlet-name", "principal-name", "webservice-endpoint" };
    }

    public String getServletName() { return getValue("servlet-name"); }
    public void setServletName(String s) { setValue("servlet-name", s); }
    public String getPrincipalName() { return getValue("principal-name"); }
    /**
     * A null name removes the principal-name element.
     */
    public void setPrincipalName(String s) { setValue("principal-name", s); }

    public int sizeWebserviceEndpoint() { return sizeBeans("webservice-endpoint"); }

    public WebserviceEndpoint getWebserviceEndpoint(int i) {
	return (WebserviceEndpoint) getBeans("webservice-endpoint").get(i);
    }

    public WebserviceEndpoint[] getWebserviceEndpoint() {
	return (WebserviceEndpoint[]) toArray("webservice-endpoint", new WebserviceEndpoint[0]);
    }

    public void addWebserviceEndpoint(WebserviceEndpoint e) { addBean("webservice-endpoint", e); }
    public void removeWebserviceEndpoint(WebserviceEndpoint e) { removeBean(e); }
}
