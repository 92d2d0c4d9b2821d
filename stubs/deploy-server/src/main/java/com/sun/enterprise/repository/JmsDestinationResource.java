// Stand-in for the application server's resource repository: a JMS queue or topic.
package com.sun.enterprise.repository;

public class JmsDestinationResource extends J2EEResource {
    public JmsDestinationResource(String name) {
        super(name);
    }

    public int getType() {
        return 1;
    }

    public boolean getIsQueue() {
        return Boolean.valueOf(attributes.getProperty("queue", "true")).booleanValue();
    }

    public void setIsQueue(boolean queue) {
        attributes.setProperty("queue", String.valueOf(queue));
    }
}
