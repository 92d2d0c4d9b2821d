package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps KeysOwned to the keysOwned element: the optional fromKey and toKey elements.
 */
public class KeysOwnedDescriptor extends UddiDescriptor<KeysOwned> {

    public KeysOwnedDescriptor() {
        super(KeysOwned.class, "keysOwned");
        addElement(String.class, "fromKey", false, KeysOwned::getFromKey, KeysOwned::setFromKey);
        addElement(String.class, "toKey", false, KeysOwned::getToKey, KeysOwned::setToKey);
    }
}
