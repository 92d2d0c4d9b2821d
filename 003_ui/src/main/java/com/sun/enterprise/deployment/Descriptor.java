package com.sun.enterprise.deployment;

import com.sun.enterprise.util.NotificationEvent;
import com.sun.enterprise.util.NotificationListener;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Root of the deployment descriptor model: name, display name, description, extra attributes
 * and change notification. A change (also a new name, display name or description) is reported
 * to the listeners of the descriptor and of each descriptor that contains it (component, bundle,
 * application).
 */
public class Descriptor implements Serializable {

    public static final String DESCRIPTOR_CHANGED = "DescriptorChanged";

    private String name = null;
    private String displayName = null;
    private String description = null;
    private Hashtable extraAttributes = new Hashtable();
    private transient Vector listeners = null;

    public Descriptor() {
    }

    public Descriptor(String name, String description) {
	this.name = name;
	this.description = description;
    }

    public String getName() {
	return (name != null) ? name : ((displayName != null) ? displayName : "");
    }

    public void setName(String name) {
	boolean differs = !java.util.Objects.equals(this.name, name);
	this.name = name;
	if ( differs )
	    changed();
    }

    /** The display name, or the name when none is set. */
    public String getDisplayName() {
	return (displayName != null) ? displayName : ((name != null) ? name : "");
    }

    public void setDisplayName(String displayName) {
	boolean differs = !java.util.Objects.equals(this.displayName, displayName);
	this.displayName = displayName;
	if ( differs )
	    changed();
    }

    public String getDescription() {
	return (description != null) ? description : "";
    }

    public void setDescription(String description) {
	boolean differs = !java.util.Objects.equals(this.description, description);
	this.description = description;
	if ( differs )
	    changed();
    }

    public Object getExtraAttribute(String key) {
	return extraAttributes.get(key);
    }

    /** A null value removes the attribute. */
    public void addExtraAttribute(String key, Object value) {
	if ( value == null )
	    extraAttributes.remove(key);
	else
	    extraAttributes.put(key, value);
    }

    public void removeExtraAttribute(String key) {
	extraAttributes.remove(key);
    }

    public Hashtable getExtraAttributes() {
	return extraAttributes;
    }

    public synchronized void addNotificationListener(NotificationListener nl) {
	if ( listeners == null )
	    listeners = new Vector();
	if ( (nl != null) && !listeners.contains(nl) )
	    listeners.add(nl);
    }

    public synchronized void removeNotificationListener(NotificationListener nl) {
	if ( listeners != null )
	    listeners.remove(nl);
    }

    /** Reports a change of this descriptor. */
    public void changed() {
	changed(null);
    }

    /** Reports a change of one attribute of this descriptor. */
    public void changed(String attribute) {
	notifyListeners(new NotificationEvent(this, DESCRIPTOR_CHANGED, attribute, null));
    }

    public void notifyListeners(NotificationEvent ne) {
	Vector l;
	synchronized ( this ) {
	    l = (listeners != null) ? (Vector) listeners.clone() : null;
	}
	if ( l != null )
	    for ( Iterator i = l.iterator(); i.hasNext(); )
		((NotificationListener) i.next()).notification(ne);
	Descriptor parent = getParentDescriptor();
	if ( (parent != null) && (parent != this) )
	    parent.notifyListeners(ne);
    }

    /** The descriptor that holds this one, or null. */
    public Descriptor getParentDescriptor() {
	return null;
    }

    public String toString() {
	return getDisplayName();
    }
}
