/*
 * Holds an address: three String attributes (useType, sortCode and tModelKey), null until set, and
 * an ordered list of AddressLine elements that can only be appended to.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 address element.
 */
public class Address {

    private String _useType;
    private String _sortCode;
    private String _TModelKey;
    private final java.util.List<AddressLine> _addressLineList = new java.util.ArrayList<AddressLine>();

    public Address() {
        super();
    }

    public String getUseType() {
        return _useType;
    }

    public void setUseType(String value) {
        _useType = value;
    }

    public String getSortCode() {
        return _sortCode;
    }

    public void setSortCode(String value) {
        _sortCode = value;
    }

    public String getTModelKey() {
        return _TModelKey;
    }

    public void setTModelKey(String value) {
        _TModelKey = value;
    }

    public void addAddressLine(AddressLine value) {
        _addressLineList.add(value);
    }

    public AddressLine[] getAddressLine() {
        // Copies the lines into a new array on each call, in the order addAddressLine received
        // them; null entries and duplicates are kept.
        return _addressLineList.toArray(new AddressLine[_addressLineList.size()]);
    }
}
