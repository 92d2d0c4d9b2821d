package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 description element: text with an optional xml:lang.
 */
public class Description {

    private String _content;
    private String _lang;

    public Description() {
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
