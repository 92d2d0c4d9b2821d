package com.sun.enterprise.deployment.node;

import com.sun.enterprise.deployment.Descriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Turns one kind of descriptor into its XML element and back.
 */
public interface XMLNode {

    String getXMLRootTag();

    Element writeDescriptor(Document doc, Descriptor descriptor);

    Descriptor readDescriptor(Element root);
}
