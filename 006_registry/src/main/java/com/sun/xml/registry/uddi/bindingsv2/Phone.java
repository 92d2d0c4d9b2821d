package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 phone element: the number as text, with an optional useType.
 */
public class Phone {

    private String _content;
    private String _useType;

    public Phone() {
        super();
    }

    public String getContent() {
        return _content;
    }

    public void setContent(String value) {
        _content = value;
    }

    public String getUseType() {
        return _useType;
    }

    public void setUseType(String value) {
        _useType = value;
    }
}
