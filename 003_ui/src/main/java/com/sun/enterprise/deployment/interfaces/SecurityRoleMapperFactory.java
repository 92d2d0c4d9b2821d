package com.sun.enterprise.deployment.interfaces;

/**
 * Creates the role mapper of an application, one per application name.
 */
public interface SecurityRoleMapperFactory {

    SecurityRoleMapper getRoleMapper(String appName);

    void removeRoleMapper(String appName);
}
