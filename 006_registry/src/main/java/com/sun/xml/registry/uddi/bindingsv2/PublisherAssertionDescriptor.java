/*
 * Binds PublisherAssertion to publisherAssertion: fromKey and toKey as required string elements,
 * and keyedReference as a required element read into a new KeyedReference bean before its setter
 * stores it.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps PublisherAssertion to the publisherAssertion element: the fromKey, toKey and keyedReference elements.
 */
public class PublisherAssertionDescriptor extends UddiDescriptor<PublisherAssertion> {

    public PublisherAssertionDescriptor() {
        super(PublisherAssertion.class, "publisherAssertion");
        addElement(String.class, "fromKey", true, PublisherAssertion::getFromKey, PublisherAssertion::setFromKey);
        addElement(String.class, "toKey", true, PublisherAssertion::getToKey, PublisherAssertion::setToKey);
        addElement(KeyedReference.class, "keyedReference", true, PublisherAssertion::getKeyedReference, PublisherAssertion::setKeyedReference);
    }
}
