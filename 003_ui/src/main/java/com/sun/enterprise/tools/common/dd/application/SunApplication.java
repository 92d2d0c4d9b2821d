/*
 * Root bean of an application runtime descriptor, parsed by createGraph. unique-id and
 * pass-by-reference are single text children, while security-role-mapping children are typed beans
 * kept in the order that propertyOrder gives.
 */
package com.sun.enterprise.tools.common.dd.application;

import com.sun.enterprise.tools.common.dd.SecurityRoleMapping;
import com.sun.enterprise.tools.common.dd.SunBaseBean;

import java.io.InputStream;

import org.netbeans.modules.schema2beans.Schema2BeansException;

/**
 * The application's runtime descriptor: unique id, pass-by-reference and role mappings.
 */
public class SunApplication extends SunBaseBean {

    public static final String ROOT_TAG = "sun-application";

    public SunApplication() {
	super(ROOT_TAG);
    }

    public static SunApplication createGraph(InputStream is) throws Schema2BeansException {
	return (SunApplication) readGraph(new SunApplication(), is);
    }

    protected Class childClass(String tag) {
	return tag.equals("security-role-mapping") ? SecurityRoleMapping.class : null;
    }

    protected String[] propertyOrder() {
	// Example: with children [web, security-role-mapping], setUniqueId inserts unique-id (rank 2)
	// at index 1, after web, because web is the last child ranked 2 or lower.
	return new String[] { "web", "pass-by-reference", "unique-id", "security-role-mapping", "realm" };
    }

    public String getUniqueId() { return getValue("unique-id"); }
    /**
     * A null id removes the unique-id element rather than writing it empty.
     */
    public void setUniqueId(String s) { setValue("unique-id", s); }
    public String getPassByReference() { return getValue("pass-by-reference"); }
    public void setPassByReference(String s) { setValue("pass-by-reference", s); }

    public SecurityRoleMapping[] getSecurityRoleMapping() {
	return (SecurityRoleMapping[]) toArray("security-role-mapping", new SecurityRoleMapping[0]);
    }

    public void addSecurityRoleMapping(SecurityRoleMapping m) { addBean("security-role-mapping", m); }
    public void removeSecurityRoleMapping(SecurityRoleMapping m) { removeBean(m); }
}
