/*
 * Root bean of an EJB-module runtime descriptor, parsed by createGraph. Its security-role-mapping
 * children are kept before the single enterprise-beans child, and that child carries the module's
 * beans further down the graph.
 */
package com.sun.enterprise.tools.common.dd.ejb;

import com.sun.enterprise.tools.common.dd.SecurityRoleMapping;
import com.sun.enterprise.tools.common.dd.SunBaseBean;

import java.io.InputStream;

import org.netbeans.modules.schema2beans.Schema2BeansException;

/**
 * The EJB module's runtime descriptor: role mappings and enterprise beans.
 */
public class SunEjbJar extends SunBaseBean {

    public static final String ROOT_TAG = "sun-ejb-jar";

    public SunEjbJar() {
	super(ROOT_TAG);
    }

    public static SunEjbJar createGraph(InputStream is) throws Schema2BeansException {
	return (SunEjbJar) readGraph(new SunEjbJar(), is);
    }

    protected Class childClass(String tag) {
	return tag.equals("security-role-mapping") ? SecurityRoleMapping.class
	    : tag.equals("enterprise-beans") ? EnterpriseBeans.class : null;
    }

    protected String[] propertyOrder() {
	return new String[] { "security-role-mapping", "enterprise-beans" };
    }

    public SecurityRoleMapping[] getSecurityRoleMapping() {
	return (SecurityRoleMapping[]) toArray("security-role-mapping", new SecurityRoleMapping[0]);
    }

    public void addSecurityRoleMapping(SecurityRoleMapping m) { addBean("security-role-mapping", m); }
    public void removeSecurityRoleMapping(SecurityRoleMapping m) { removeBean(m); }

    /**
     * Returns the first enterprise-beans child, or null when the descriptor has none.
     */
    public EnterpriseBeans getEnterpriseBeans() { return (EnterpriseBeans) getBean("enterprise-beans"); }
    /**
     * Removes every enterprise-beans child, then adds eb unless it is null, so at most one
     * remains.
     */
    public void setEnterpriseBeans(EnterpriseBeans eb) { setBean("enterprise-beans", eb); }
}
