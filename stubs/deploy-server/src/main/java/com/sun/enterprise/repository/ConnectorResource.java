// Stand-in for the application server's resource repository: a connector (resource adapter)
// resource.
package com.sun.enterprise.repository;

public class ConnectorResource extends J2EEResource {
    public ConnectorResource(String name) {
        super(name);
    }

    public int getType() {
        return 6;
    }
}
