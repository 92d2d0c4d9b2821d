package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps FindQualifiers to the findQualifiers element: its findQualifier elements.
 */
public class FindQualifiersDescriptor extends UddiDescriptor<FindQualifiers> {

    public FindQualifiersDescriptor() {
        super(FindQualifiers.class, "findQualifiers");
        addElements(String.class, "findQualifier", FindQualifiers::getFindQualifier, FindQualifiers::addFindQualifier);
    }
}
