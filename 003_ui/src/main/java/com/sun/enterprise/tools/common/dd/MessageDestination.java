/*
 * A message-destination bean with two single-valued properties, each stored by name in the base
 * bean.
 */
package com.sun.enterprise.tools.common.dd;

/**
 * message-destination: the JNDI name of a module's message destination.
 */
public class MessageDestination extends SunBaseBean {

    public MessageDestination() {
	super("message-destination");
    }

    /**
     * message-destination-name comes before jndi-name; a new array is built on every call.
     */
    protected String[] propertyOrder() {
	return new String[] { "message-destination-name", "jndi-name" };
    }

    public String getMessageDestinationName() { return getValue("message-destination-name"); }
    public void setMessageDestinationName(String s) { setValue("message-destination-name", s); }
    public String getJndiName() { return getValue("jndi-name"); }
    public void setJndiName(String s) { setValue("jndi-name", s); }
}
