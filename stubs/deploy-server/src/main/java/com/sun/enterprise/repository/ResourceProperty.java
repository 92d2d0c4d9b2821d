// Stand-in for the application server's resource repository: a name/value property of a resource.
package com.sun.enterprise.repository;

public interface ResourceProperty {
    String getName();
    Object getValue();
}
