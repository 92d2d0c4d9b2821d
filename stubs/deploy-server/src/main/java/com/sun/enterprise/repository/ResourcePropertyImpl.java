// Stand-in for the application server's resource repository: a name/value property.
package com.sun.enterprise.repository;

public class ResourcePropertyImpl implements ResourceProperty {
    private final String name;
    private final String value;

    public ResourcePropertyImpl(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public String toString() {
        return name + "=" + value;
    }
}
