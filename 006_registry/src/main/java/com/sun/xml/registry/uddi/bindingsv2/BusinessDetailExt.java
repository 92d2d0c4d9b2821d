/*
 * Holds a businessDetailExt as plain data: three single-valued attributes, each replaced by its
 * setter, and an ordered list of BusinessEntityExt entries.
 * BusinessDetailExtBusinessEntityExtHandler fills the list through addBusinessEntityExt and reads
 * it back through getBusinessEntityExt.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 businessDetailExt response.
 */
public class BusinessDetailExt {

    private String _generic;
    private String _operator;
    private com.sun.xml.registry.uddi.bindingsv2.types.Truncated _truncated;
    /**
     * Created empty and never reassigned, so it is never null; entries keep the order of the add
     * calls, and duplicates or nulls are kept as given.
     */
    private final java.util.List<BusinessEntityExt> _businessEntityExtList = new java.util.ArrayList<BusinessEntityExt>();

    public BusinessDetailExt() {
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

    public com.sun.xml.registry.uddi.bindingsv2.types.Truncated getTruncated() {
        return _truncated;
    }

    public void setTruncated(com.sun.xml.registry.uddi.bindingsv2.types.Truncated value) {
        _truncated = value;
    }

    public void addBusinessEntityExt(BusinessEntityExt value) {
        _businessEntityExtList.add(value);
    }

    /**
     * Copies into a new array sized to the list on each call, so an empty list gives a zero-length
     * array and writes to the result do not reach the list.
     */
    public BusinessEntityExt[] getBusinessEntityExt() {
        return _businessEntityExtList.toArray(new BusinessEntityExt[_businessEntityExtList.size()]);
    }
}
