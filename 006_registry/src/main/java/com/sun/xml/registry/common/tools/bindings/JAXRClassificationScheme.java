package com.sun.xml.registry.common.tools.bindings;

/**
 * One ClassificationScheme entry of a tool's Result document; the document gives it no content of its own.
 */
public class JAXRClassificationScheme {

    public JAXRClassificationScheme() {
        super();
    }
}
