/*
 * Holds a publisherAssertion: the fromKey and toKey strings and one keyedReference bean, all three
 * required by its descriptor but null here until set.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 publisherAssertion element.
 */
public class PublisherAssertion {

    private String _fromKey;
    private String _toKey;
    private KeyedReference _keyedReference;

    public PublisherAssertion() {
        super();
    }

    public String getFromKey() {
        return _fromKey;
    }

    public void setFromKey(String value) {
        _fromKey = value;
    }

    public String getToKey() {
        return _toKey;
    }

    public void setToKey(String value) {
        _toKey = value;
    }

    /**
     * Returns the stored bean itself, not a copy, so changes made through it show in this
     * assertion.
     */
    public KeyedReference getKeyedReference() {
        return _keyedReference;
    }

    public void setKeyedReference(KeyedReference value) {
        _keyedReference = value;
    }
}
