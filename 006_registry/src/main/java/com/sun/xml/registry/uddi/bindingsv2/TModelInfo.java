/*
 * Holds a tModelInfo's tModelKey attribute and its Name bean, which TModelInfoTModelKeyHandler and
 * TModelInfoNameHandler set during reading; both stay null until then.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 tModelInfo element.
 */
public class TModelInfo {

    private String _TModelKey;
    private Name _name;

    public TModelInfo() {
        super();
    }

    public String getTModelKey() {
        return _TModelKey;
    }

    public void setTModelKey(String value) {
        _TModelKey = value;
    }

    public Name getName() {
        return _name;
    }

    public void setName(Name value) {
        _name = value;
    }
}
