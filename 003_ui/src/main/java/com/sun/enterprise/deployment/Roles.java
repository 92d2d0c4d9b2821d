package com.sun.enterprise.deployment;

import java.util.Set;

/**
 * A descriptor that declares security roles.
 */
public interface Roles {

    Set getRoles();
}
