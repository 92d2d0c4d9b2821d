// Stand-in for the application server's resource repository: base of a named server resource
// whose settings are kept as string attributes.
package com.sun.enterprise.repository;

import java.util.Properties;

public abstract class J2EEResource {
    private final String name;
    protected final Properties attributes = new Properties();

    protected J2EEResource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Repository type code: 1 JMS destination, 2 JMS factory, 3 data source, 4 XA data source, 5 JDBC driver, 6 connector. */
    public abstract int getType();

    public String toString() {
        return name;
    }
}
