/*
 * Identifies a bean method by its name and parameter class names. Both are reduced to a
 * "name(type1,type2)" signature string, which drives equality, hashing and matching against
 * reflected methods.
 */
package com.sun.enterprise.deployment;

import java.lang.reflect.Method;

/**
 * A method of an enterprise bean, by name and parameter types.
 */
public class MethodDescriptor extends Descriptor {

    private final String[] parameterClassNames;

    public MethodDescriptor(Method m) {
	this(m.getName(), typeNames(m.getParameterTypes()));
    }

    public MethodDescriptor(String name, String[] parameterClassNames) {
	super(name, "");
	// A null parameter list becomes an empty array, so a no-argument method formats as "name()".
	this.parameterClassNames = (parameterClassNames != null) ? parameterClassNames : new String[0];
    }

    private static String[] typeNames(Class[] types) {
	String[] n = new String[types.length];
	for ( int i = 0; i < types.length; i++ )
	    n[i] = types[i].getName();
	return n;
    }

    public String[] getParameterClassNames() {
	// Returns the internal array, so writing to it changes this descriptor's signature, equality
	// and hash.
	return parameterClassNames;
    }

    /** "name(type1,type2)". */
    public String getFormattedString() {
	StringBuffer sb = new StringBuffer(getName()).append('(');
	for ( int i = 0; i < parameterClassNames.length; i++ ) {
	    if ( i > 0 )
		sb.append(',');
	    sb.append(parameterClassNames[i]);
	}
	return sb.append(')').toString();
    }

    public boolean matches(Method m) {
	// Only the name and parameter types are compared, so return type and declaring class play no
	// part.
	return getFormattedString().equals(new MethodDescriptor(m).getFormattedString());
    }

    public boolean equals(Object o) {
	return (o instanceof MethodDescriptor)
	    && getFormattedString().equals(((MethodDescriptor) o).getFormattedString());
    }

    public int hashCode() {
	return getFormattedString().hashCode();
    }
}
