/*
 * Holds a tModelDetail response: the generic, operator and truncated attribute values and the
 * tModel entries. The field handlers in this package fill it: the tModel handler calls addTModel
 * once per element, and truncated arrives already converted to its enum type.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 tModelDetail response.
 */
public class TModelDetail {

    private String _generic;
    private String _operator;
    private com.sun.xml.registry.uddi.bindingsv2.types.Truncated _truncated;
    private final java.util.List<TModel> _TModelList = new java.util.ArrayList<TModel>();

    public TModelDetail() {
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

    public void addTModel(TModel value) {
        _TModelList.add(value);
    }

    /**
     * Returns a copy, so an empty response gives an empty array.
     */
    public TModel[] getTModel() {
        return _TModelList.toArray(new TModel[_TModelList.size()]);
    }
}
