/*
 * Holds an assertionStatusReport response: its generic and operator strings and the
 * AssertionStatusItem entries, appended in call order by addAssertionStatusItem.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 assertionStatusReport response.
 */
public class AssertionStatusReport {

    private String _generic;
    private String _operator;
    private final java.util.List<AssertionStatusItem> _assertionStatusItemList = new java.util.ArrayList<AssertionStatusItem>();

    public AssertionStatusReport() {
        super();
    }

    public String getGeneric() {
        return _generic;
    }

    public void setGeneric(String value) {
        _generic = value;
    }

    public String getOperator() {
        return _operator;
    }

    public void setOperator(String value) {
        _operator = value;
    }

    public void addAssertionStatusItem(AssertionStatusItem value) {
        _assertionStatusItemList.add(value);
    }

    public AssertionStatusItem[] getAssertionStatusItem() {
        // Each call builds a fresh array from the list, empty when nothing was added. Callers
        // therefore cannot change the stored items' order or count through the returned array.
        return _assertionStatusItemList.toArray(new AssertionStatusItem[_assertionStatusItemList.size()]);
    }
}
