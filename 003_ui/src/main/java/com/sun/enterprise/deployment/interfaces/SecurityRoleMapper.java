package com.sun.enterprise.deployment.interfaces;

import com.sun.enterprise.deployment.Role;

import java.security.Principal;
import java.util.Enumeration;

/**
 * The mapping of an application's security roles to users and groups.
 */
public interface SecurityRoleMapper {

    String getName();

    void assignRole(Principal p, Role r);

    Enumeration getUsersAssignedTo(Role r);

    Enumeration getGroupsAssignedTo(Role r);
}
