/*
 * Holds one addressLine: the line's text in content plus optional keyName and keyValue strings.
 * AddressLineDescriptor maps content to the element text and the other two fields to attributes.
 * All three stay null until set.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 addressLine element: text with optional keyName and keyValue.
 */
public class AddressLine {

    private String _content;
    private String _keyName;
    private String _keyValue;

    public AddressLine() {
        super();
    }

    public String getContent() {
        return _content;
    }

    public void setContent(String value) {
        _content = value;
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
