package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps IdentifierBag to the identifierBag element: its keyedReference elements.
 */
public class IdentifierBagDescriptor extends UddiDescriptor<IdentifierBag> {

    public IdentifierBagDescriptor() {
        super(IdentifierBag.class, "identifierBag");
        addElements(KeyedReference.class, "keyedReference", IdentifierBag::getKeyedReference, IdentifierBag::addKeyedReference);
    }
}
