/*
 * Holds an accessPoint value: the address text in content and its URLType, each null until set and
 * each set independently. No check ties the text to the type.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 accessPoint element: the address as text, with its URLType.
 */
public class AccessPoint {

    private String _content;
    private com.sun.xml.registry.uddi.bindingsv2.types.URLType _URLType;

    public AccessPoint() {
        super();
    }

    public String getContent() {
        return _content;
    }

    public void setContent(String value) {
        _content = value;
    }

    public com.sun.xml.registry.uddi.bindingsv2.types.URLType getURLType() {
        return _URLType;
    }

    public void setURLType(com.sun.xml.registry.uddi.bindingsv2.types.URLType value) {
        _URLType = value;
    }
}
