/*
 * A security-role-mapping bean holding one role-name and any number of principal-name and
 * group-name values, each stored by property name in the base bean.
 */
package com.sun.enterprise.tools.common.dd;

/**
 * security-role-mapping: a role and the principals and groups mapped to it.
 */
public class SecurityRoleMapping extends SunBaseBean {

    public SecurityRoleMapping() {
	super("security-role-mapping");
    }

    /**
     * Lists role-name first, then principal-name, then group-name.
     */
    protected String[] propertyOrder() {
	return new String[] { "role-name", "principal-name", "group-name" };
    }

    public String getRoleName() { return getValue("role-name"); }
    public void setRoleName(String s) { setValue("role-name", s); }
    /**
     * The get, add, remove and size methods of one multi-valued property all pass the same name
     * string, so a change to one must be made to all four.
     */
    public String[] getPrincipalName() { return getValues("principal-name"); }
    public void addPrincipalName(String s) { addValue("principal-name", s); }
    public void removePrincipalName(String s) { removeValue("principal-name", s); }
    public int sizePrincipalName() { return sizeBeans("principal-name"); }
    public String[] getGroupName() { return getValues("group-name"); }
    public void addGroupName(String s) { addValue("group-name", s); }
    public void removeGroupName(String s) { removeValue("group-name", s); }
    public int sizeGroupName() { return sizeBeans("group-name"); }
}
