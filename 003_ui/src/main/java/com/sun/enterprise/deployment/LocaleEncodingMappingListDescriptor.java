/*
 * Keeps a web module's locale-encoding mappings in insertion order. The copy constructor builds a
 * new mapping object from each locale and encoding, so editing a mapping in one list does not
 * change the other.
 */
package com.sun.enterprise.deployment;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The locale-encoding mappings of a web module.
 */
public class LocaleEncodingMappingListDescriptor extends Descriptor {

    private Set mappings = new LinkedHashSet();

    public LocaleEncodingMappingListDescriptor() {
    }

    /** A copy with copies of the other list's mappings. */
    public LocaleEncodingMappingListDescriptor(LocaleEncodingMappingListDescriptor other) {
	// A null source yields an empty list.
	if ( other != null )
	    for ( Iterator i = other.mappings.iterator(); i.hasNext(); ) {
		LocaleEncodingMappingDescriptor m = (LocaleEncodingMappingDescriptor) i.next();
		mappings.add(new LocaleEncodingMappingDescriptor(m.getLocale(), m.getEncoding()));
	    }
    }

    public Set getLocaleEncodingMappingSet() {
	// This is the live set, so additions or removals through it change this descriptor.
	return mappings;
    }

    public void addLocaleEncodingMapping(LocaleEncodingMappingDescriptor m) {
	mappings.add(m);
    }
}
