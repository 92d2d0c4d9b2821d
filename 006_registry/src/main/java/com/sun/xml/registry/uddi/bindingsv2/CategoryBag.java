/*
 * Keeps keyedReference entries in the order they are added; getKeyedReference copies them into a
 * fresh array, which is zero-length when the bag is empty.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 categoryBag element.
 */
public class CategoryBag {

    private final java.util.List<KeyedReference> _keyedReferenceList = new java.util.ArrayList<KeyedReference>();

    public CategoryBag() {
        super();
    }

    public void addKeyedReference(KeyedReference value) {
        _keyedReferenceList.add(value);
    }

    public KeyedReference[] getKeyedReference() {
        return _keyedReferenceList.toArray(new KeyedReference[_keyedReferenceList.size()]);
    }
}
