package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 name element: text with an optional xml:lang.
 */
public class Name {

    private String _content;
    private String _lang;

    public Name() {
        super();
    }

    public String getContent() {
        return _content;
    }

    public void setContent(String value) {
        _content = value;
    }

    public String getLang() {
        return _lang;
    }

    public void setLang(String value) {
        _lang = value;
    }
}
