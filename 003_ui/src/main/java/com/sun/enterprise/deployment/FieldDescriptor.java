/*
 * Names a bean field. Equality and hashing use the name alone, so two fields with the same name
 * but different descriptions count as one in a set.
 */
package com.sun.enterprise.deployment;

/**
 * A persistent field of an entity bean.
 */
public class FieldDescriptor extends Descriptor {

    public FieldDescriptor(String name) {
	super(name, "");
    }

    public FieldDescriptor(String name, String description) {
	super(name, description);
    }

    public boolean equals(Object o) {
	return (o instanceof FieldDescriptor) && getName().equals(((FieldDescriptor) o).getName());
    }

    public int hashCode() {
	return getName().hashCode();
    }
}
