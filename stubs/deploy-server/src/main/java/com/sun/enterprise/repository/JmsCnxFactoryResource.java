// Stand-in for the application server's resource repository: a JMS queue or topic connection
// factory with its properties.
package com.sun.enterprise.repository;

import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

public class JmsCnxFactoryResource extends J2EEResource {
    private static final String PROP = "property.";

    public JmsCnxFactoryResource(String name) {
        super(name);
    }

    public int getType() {
        return 2;
    }

    public boolean getIsQueue() {
        return Boolean.valueOf(attributes.getProperty("queue", "true")).booleanValue();
    }

    public void setIsQueue(boolean queue) {
        attributes.setProperty("queue", String.valueOf(queue));
    }

    public void addProperty(ResourceProperty p) {
        attributes.setProperty(PROP + p.getName(), String.valueOf(p.getValue()));
    }

    /** The properties, as ResourceProperty objects. */
    public Set getProperties() {
        Set s = new LinkedHashSet();
        for (Enumeration e = attributes.propertyNames(); e.hasMoreElements();) {
            String k = (String) e.nextElement();
            if (k.startsWith(PROP)) {
                s.add(new ResourcePropertyImpl(k.substring(PROP.length()), attributes.getProperty(k)));
            }
        }
        return s;
    }
}
