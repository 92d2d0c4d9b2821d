/*
 * Holds a tModel: the tModelKey, operator and authorizedName attribute strings, a Name bean,
 * descriptions in arrival order, and optional overviewDoc, identifierBag and categoryBag beans.
 * Single-valued fields start null and each setter replaces the old value. Descriptions only grow
 * through addDescription, and getDescription hands back a copy. TModelDescriptor requires
 * tModelKey and name, so the rest may remain null.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 tModel element.
 */
public class TModel {

    private String _TModelKey;
    private String _operator;
    private String _authorizedName;
    private Name _name;
    /**
     * Final and created here, so it is never null; repeated description elements accumulate rather
     * than replace one another.
     */
    private final java.util.List<Description> _descriptionList = new java.util.ArrayList<Description>();
    private OverviewDoc _overviewDoc;
    private IdentifierBag _identifierBag;
    private CategoryBag _categoryBag;

    public TModel() {
        super();
    }

    public String getTModelKey() {
        return _TModelKey;
    }

    public void setTModelKey(String value) {
        _TModelKey = value;
    }

    public String getOperator() {
        return _operator;
    }

    public void setOperator(String value) {
        _operator = value;
    }

    public String getAuthorizedName() {
        return _authorizedName;
    }

    public void setAuthorizedName(String value) {
        _authorizedName = value;
    }

    public Name getName() {
        return _name;
    }

    /**
     * Stores the bean as given, so later edits to it are seen here.
     */
    public void setName(Name value) {
        _name = value;
    }

    public void addDescription(Description value) {
        _descriptionList.add(value);
    }

    public Description[] getDescription() {
        return _descriptionList.toArray(new Description[_descriptionList.size()]);
    }

    public OverviewDoc getOverviewDoc() {
        return _overviewDoc;
    }

    public void setOverviewDoc(OverviewDoc value) {
        _overviewDoc = value;
    }

    public IdentifierBag getIdentifierBag() {
        return _identifierBag;
    }

    public void setIdentifierBag(IdentifierBag value) {
        _identifierBag = value;
    }

    public CategoryBag getCategoryBag() {
        return _categoryBag;
    }

    public void setCategoryBag(CategoryBag value) {
        _categoryBag = value;
    }
}
