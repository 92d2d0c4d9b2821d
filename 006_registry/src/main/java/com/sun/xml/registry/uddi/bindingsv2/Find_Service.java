/*
 * Holds a find_service query: the generic string, a row limit, a business key and qualifiers. It
 * also holds repeatable names and optional category and tModel bags. The row limit is an int
 * paired with a separate flag, because a primitive int cannot be null.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 find_service request. maxRows is optional: hasMaxRows() tells an unset value from 0.
 */
public class Find_Service {

    private String _generic;
    private int _maxRows;
    /**
     * Starts false, so a new request reports no limit while getMaxRows() returns the default 0.
     */
    private boolean _has_maxRows;
    private String _businessKey;
    private FindQualifiers _findQualifiers;
    private final java.util.List<Name> _nameList = new java.util.ArrayList<Name>();
    private CategoryBag _categoryBag;
    private TModelBag _tModelBag;

    public Find_Service() {
        super();
    }

    public String getGeneric() {
        return _generic;
    }

    public void setGeneric(String value) {
        _generic = value;
    }

    public boolean hasMaxRows() {
        return _has_maxRows;
    }

    public int getMaxRows() {
        return _maxRows;
    }

    public void setMaxRows(int value) {
        _maxRows = value;
        _has_maxRows = true;
    }

    /**
     * Clears only the flag. After setMaxRows(5) then deleteMaxRows(), hasMaxRows() is false but
     * getMaxRows() still returns 5, so read the value only when the flag is set.
     */
    public void deleteMaxRows() {
        _has_maxRows = false;
    }

    public String getBusinessKey() {
        return _businessKey;
    }

    public void setBusinessKey(String value) {
        _businessKey = value;
    }

    public FindQualifiers getFindQualifiers() {
        return _findQualifiers;
    }

    public void setFindQualifiers(FindQualifiers value) {
        _findQualifiers = value;
    }

    public void addName(Name value) {
        _nameList.add(value);
    }

    public Name[] getName() {
        return _nameList.toArray(new Name[_nameList.size()]);
    }

    public CategoryBag getCategoryBag() {
        return _categoryBag;
    }

    public void setCategoryBag(CategoryBag value) {
        _categoryBag = value;
    }

    public TModelBag getTModelBag() {
        return _tModelBag;
    }

    public void setTModelBag(TModelBag value) {
        _tModelBag = value;
    }
}
