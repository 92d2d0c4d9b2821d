// Stand-in for the application server's resource repository: an XA data source (JNDI name and
// the data source class that provides it).
package com.sun.enterprise.repository;

public class JdbcXAResource extends J2EEResource {
    public JdbcXAResource(String name) {
        super(name);
    }

    public int getType() {
        return 4;
    }

    public String getDatasourceClassName() {
        return attributes.getProperty("class", "");
    }

    public void setDatasourceClassName(String cls) {
        attributes.setProperty("class", (cls == null) ? "" : cls);
    }
}
