/*
 * Holds a businessDetail response: generic and operator strings, a Truncated value from the types
 * subpackage, and the BusinessEntity entries in the order addBusinessEntity received them.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 businessDetail response.
 */
public class BusinessDetail {

    private String _generic;
    private String _operator;
    private com.sun.xml.registry.uddi.bindingsv2.types.Truncated _truncated;
    private final java.util.List<BusinessEntity> _businessEntityList = new java.util.ArrayList<BusinessEntity>();

    public BusinessDetail() {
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

    public void addBusinessEntity(BusinessEntity value) {
        _businessEntityList.add(value);
    }

    /**
     * Each call copies the list into a new array, so an empty detail gives an empty array and
     * edits to the array leave the list unchanged.
     */
    public BusinessEntity[] getBusinessEntity() {
        return _businessEntityList.toArray(new BusinessEntity[_businessEntityList.size()]);
    }
}
