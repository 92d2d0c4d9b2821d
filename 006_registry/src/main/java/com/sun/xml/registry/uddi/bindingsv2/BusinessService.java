/*
 * Represents one service with two key strings and two repeatable lists, names and descriptions,
 * kept in insertion order. It also holds an optional bindingTemplates and categoryBag, which
 * remain null until set. BusinessServiceDescriptor reaches each member only through these
 * accessors.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 businessService element.
 */
public class BusinessService {

    private String _serviceKey;
    private String _businessKey;
    /**
     * Grows only through addName; duplicates and nulls are kept in order.
     */
    private final java.util.List<Name> _nameList = new java.util.ArrayList<Name>();
    private final java.util.List<Description> _descriptionList = new java.util.ArrayList<Description>();
    private BindingTemplates _bindingTemplates;
    private CategoryBag _categoryBag;

    public BusinessService() {
        super();
    }

    public String getServiceKey() {
        return _serviceKey;
    }

    public void setServiceKey(String value) {
        _serviceKey = value;
    }

    public String getBusinessKey() {
        return _businessKey;
    }

    public void setBusinessKey(String value) {
        _businessKey = value;
    }

    public void addName(Name value) {
        _nameList.add(value);
    }

    public Name[] getName() {
        return _nameList.toArray(new Name[_nameList.size()]);
    }

    public void addDescription(Description value) {
        _descriptionList.add(value);
    }

    /**
     * Builds a new array on each call, sized from the list. A service with no descriptions gives
     * length zero, and editing the array leaves the list unchanged.
     */
    public Description[] getDescription() {
        return _descriptionList.toArray(new Description[_descriptionList.size()]);
    }

    public BindingTemplates getBindingTemplates() {
        return _bindingTemplates;
    }

    public void setBindingTemplates(BindingTemplates value) {
        _bindingTemplates = value;
    }

    public CategoryBag getCategoryBag() {
        return _categoryBag;
    }

    public void setCategoryBag(CategoryBag value) {
        _categoryBag = value;
    }
}
