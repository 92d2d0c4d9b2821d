// Stand-in for the application server's security realm (only its type is used by the tool).
package com.sun.enterprise.security.auth.realm;

public abstract class Realm {
    public abstract String getName();
}
