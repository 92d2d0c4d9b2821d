// Stand-in for the application server's resource repository: a JDBC driver class to load.
package com.sun.enterprise.repository;

public class JdbcDriver extends J2EEResource {
    public JdbcDriver(String className) {
        super(className);
    }

    public int getType() {
        return 5;
    }
}
