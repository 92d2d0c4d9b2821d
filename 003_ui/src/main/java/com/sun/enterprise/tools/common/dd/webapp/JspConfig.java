/*
 * Holds the JSP engine's property children as WebProperty beans. With no propertyOrder override
 * the order list is empty, so addWebProperty always appends at the end.
 */
package com.sun.enterprise.tools.common.dd.webapp;

import com.sun.enterprise.tools.common.dd.SunBaseBean;

/**
 * jsp-config: the properties of the JSP engine.
 */
public class JspConfig extends SunBaseBean {

    public JspConfig() {
	super("jsp-config");
    }

    protected Class childClass(String tag) {
	return tag.equals("property") ? WebProperty.class : null;
    }

    public WebProperty[] getWebProperty() {
	return (WebProperty[]) toArray("property", new WebProperty[0]);
    }

    /**
     * Throws IndexOutOfBoundsException for an i outside the range of property children.
     */
    public WebProperty getWebProperty(int i) {
	return (WebProperty) getBeans("property").get(i);
    }

    public int sizeWebProperty() { return sizeBeans("property"); }
    public void addWebProperty(WebProperty p) { addBean("property", p); }
    public void removeWebProperty(WebProperty p) { removeBean(p); }
}
