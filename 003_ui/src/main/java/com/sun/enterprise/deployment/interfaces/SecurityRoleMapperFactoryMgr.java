/*
 * Holds one static role mapper factory, which stays null until registerFactory is called and is
 * replaced by each later call.
 */
package com.sun.enterprise.deployment.interfaces;

/**
 * Holds the registered role mapper factory.
 */
public class SecurityRoleMapperFactoryMgr {

    private static SecurityRoleMapperFactory factory = null;

    public static void registerFactory(SecurityRoleMapperFactory f) {
	factory = f;
    }

    public static SecurityRoleMapperFactory getFactory() {
	return factory;
    }
}
