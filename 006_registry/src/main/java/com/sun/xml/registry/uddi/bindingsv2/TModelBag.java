package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 tModelBag element: a list of tModelKey elements.
 */
public class TModelBag {

    private final java.util.List<String> _TModelKeyList = new java.util.ArrayList<String>();

    public TModelBag() {
        super();
    }

    public void addTModelKey(String value) {
        _TModelKeyList.add(value);
    }

    public String[] getTModelKey() {
        return _TModelKeyList.toArray(new String[_TModelKeyList.size()]);
    }
}
