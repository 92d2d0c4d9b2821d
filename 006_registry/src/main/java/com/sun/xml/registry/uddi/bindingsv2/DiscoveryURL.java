package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 discoveryURL element: the URL as text, with its useType.
 */
public class DiscoveryURL {

    private String _content;
    private String _useType;

    public DiscoveryURL() {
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
