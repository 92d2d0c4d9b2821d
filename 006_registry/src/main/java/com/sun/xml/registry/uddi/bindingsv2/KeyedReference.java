/*
 * Plain holder for the three attribute values of a keyedReference; each field starts null, and its
 * descriptor marks only keyValue as required, so tModelKey and keyName may stay null after
 * reading.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 keyedReference element.
 */
public class KeyedReference {

    private String _TModelKey;
    private String _keyName;
    private String _keyValue;

    public KeyedReference() {
        super();
    }

    public String getTModelKey() {
        return _TModelKey;
    }

    public void setTModelKey(String value) {
        _TModelKey = value;
    }

    public String getKeyName() {
        return _keyName;
    }

    public void setKeyName(String value) {
        _keyName = value;
    }

    public String getKeyValue() {
        return _keyValue;
    }

    public void setKeyValue(String value) {
        _keyValue = value;
    }
}
