package com.sun.xml.registry.common.tools.bindings;

/**
 * One Concept entry of a tool's Result document; the document gives it no content of its own.
 */
public class JAXRConcept {

    public JAXRConcept() {
        super();
    }
}
