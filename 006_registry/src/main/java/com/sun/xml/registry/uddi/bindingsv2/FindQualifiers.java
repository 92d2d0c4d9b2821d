package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 findQualifiers element: a list of findQualifier elements.
 */
public class FindQualifiers {

    private final java.util.List<String> _findQualifierList = new java.util.ArrayList<String>();

    public FindQualifiers() {
        super();
    }

    public void addFindQualifier(String value) {
        _findQualifierList.add(value);
    }

    public String[] getFindQualifier() {
        return _findQualifierList.toArray(new String[_findQualifierList.size()]);
    }
}
