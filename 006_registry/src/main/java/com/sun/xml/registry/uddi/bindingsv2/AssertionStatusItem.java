/*
 * Holds one assertionStatusItem: completionStatus, fromKey and toKey as plain strings, plus one
 * KeyedReference and one KeysOwned object, each null until set. Nothing ties the keys to each
 * other or to the keyedReference.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 assertionStatusItem element.
 */
public class AssertionStatusItem {

    private String _completionStatus;
    private String _fromKey;
    private String _toKey;
    /**
     * The nested objects are stored as given, not copied, so later changes made through the
     * caller's reference show up here.
     */
    private KeyedReference _keyedReference;
    private KeysOwned _keysOwned;

    public AssertionStatusItem() {
        super();
    }

    public String getCompletionStatus() {
        return _completionStatus;
    }

    public void setCompletionStatus(String value) {
        _completionStatus = value;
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

    public KeyedReference getKeyedReference() {
        return _keyedReference;
    }

    public void setKeyedReference(KeyedReference value) {
        _keyedReference = value;
    }

    public KeysOwned getKeysOwned() {
        return _keysOwned;
    }

    public void setKeysOwned(KeysOwned value) {
        _keysOwned = value;
    }
}
