/*
 * Holds the fromKey and toKey texts of a keysOwned element; both are optional, so either may
 * remain null after reading.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 keysOwned element.
 */
public class KeysOwned {

    private String _fromKey;
    private String _toKey;

    public KeysOwned() {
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
}
