package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps KeyedReference to the keyedReference element: the tModelKey, keyName and keyValue attributes.
 */
public class KeyedReferenceDescriptor extends UddiDescriptor<KeyedReference> {

    public KeyedReferenceDescriptor() {
        super(KeyedReference.class, "keyedReference");
        addAttribute("tModelKey", false, KeyedReference::getTModelKey, KeyedReference::setTModelKey);
        addAttribute("keyName", false, KeyedReference::getKeyName, KeyedReference::setKeyName);
        addAttribute("keyValue", true, KeyedReference::getKeyValue, KeyedReference::setKeyValue);
    }
}
