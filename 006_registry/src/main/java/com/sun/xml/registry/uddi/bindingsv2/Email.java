package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 email element: the address as text, with an optional useType.
 */
public class Email {

    private String _content;
    private String _useType;

    public Email() {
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
