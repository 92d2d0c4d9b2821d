/*
 * Describes a message-driven bean by its destination type, message destination link name and
 * messaging type, each null until set. The copy constructor copies all three after the superclass
 * copy.
 */
package com.sun.enterprise.deployment;

/**
 * A message-driven bean.
 */
public class EjbMessageBeanDescriptor extends EjbDescriptor {

    private String destinationType = null;
    /**
     * Only the link name is stored here. Nothing in this class resolves it to a destination
     * descriptor.
     */
    private String messageDestinationLinkName = null;
    private String messagingType = null;

    public EjbMessageBeanDescriptor() {
    }

    public EjbMessageBeanDescriptor(EjbMessageBeanDescriptor other) {
	super(other);
	destinationType = other.destinationType;
	messageDestinationLinkName = other.messageDestinationLinkName;
	messagingType = other.messagingType;
    }

    public String getType() {
	return "Message-driven";
    }

    public String getDestinationType() { return destinationType; }
    public void setDestinationType(String t) { destinationType = t; }
    public String getMessageDestinationLinkName() { return messageDestinationLinkName; }
    public void setMessageDestinationLinkName(String n) { messageDestinationLinkName = n; }
    public String getMessagingType() { return messagingType; }
    public void setMessagingType(String t) { messagingType = t; }
}
