// Stand-in for the application server's resource repository: a JDBC data source (JNDI name, URL).
package com.sun.enterprise.repository;

public class JdbcResource extends J2EEResource {
    public JdbcResource(String name) {
        super(name);
    }

    public int getType() {
        return 3;
    }

    public String getUrl() {
        return attributes.getProperty("url", "");
    }

    public void setUrl(String url) {
        attributes.setProperty("url", (url == null) ? "" : url);
    }
}
