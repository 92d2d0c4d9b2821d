package com.sun.enterprise.util;

import java.util.EventObject;

/**
 * A change event. With an attribute name of OBJECT_THAT_CHANGED its value names the changed
 * object; otherwise the source is the changed object and the name the changed attribute.
 */
public class NotificationEvent extends EventObject {

    public static final String OBJECT_THAT_CHANGED = "ObjectThatChanged";

    private final String type;
    private final String attributeName;
    private final Object value;

    public NotificationEvent(Object source, String type) {
	this(source, type, null, null);
    }

    public NotificationEvent(Object source, String type, String attributeName, Object value) {
	super(source);
	this.type = type;
	this.attributeName = attributeName;
	this.value = value;
    }

    public String getType() {
	return type;
    }

    public Object getObjectThatChanged() {
	return OBJECT_THAT_CHANGED.equals(attributeName) ? value : getSource();
    }

    public Object getAttributeThatChanged() {
	return attributeName;
    }

    public Object getValue() {
	return value;
    }

    public String toString() {
	return "NotificationEvent[" + type + "," + attributeName + "," + getSource() + "]";
    }
}
