/*
 * Represents one business entry with three groups of members. The three strings are replaced by
 * their setters. The nested parts stay null until set. Names and descriptions are two lists that
 * only grow. Setters replace the previous value, adders append, and the list getters return
 * snapshot arrays.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 businessEntity element.
 */
public class BusinessEntity {

    private String _businessKey;
    private String _operator;
    private String _authorizedName;
    private DiscoveryURLs _discoveryURLs;
    /**
     * Final and changed only by addName, so its order follows the calls; there is no way to remove
     * an entry.
     */
    private final java.util.List<Name> _nameList = new java.util.ArrayList<Name>();
    private final java.util.List<Description> _descriptionList = new java.util.ArrayList<Description>();
    private Contacts _contacts;
    private BusinessServices _businessServices;
    private IdentifierBag _identifierBag;
    private CategoryBag _categoryBag;

    public BusinessEntity() {
        super();
    }

    public String getBusinessKey() {
        return _businessKey;
    }

    public void setBusinessKey(String value) {
        _businessKey = value;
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

    public DiscoveryURLs getDiscoveryURLs() {
        return _discoveryURLs;
    }

    public void setDiscoveryURLs(DiscoveryURLs value) {
        _discoveryURLs = value;
    }

    /**
     * Appends without checks, so a null or a duplicate Name is kept and later shows up in getName.
     */
    public void addName(Name value) {
        _nameList.add(value);
    }

    /**
     * Returns a fresh copy on each call; when no name was added it is an empty array, not null.
     */
    public Name[] getName() {
        return _nameList.toArray(new Name[_nameList.size()]);
    }

    public void addDescription(Description value) {
        _descriptionList.add(value);
    }

    public Description[] getDescription() {
        return _descriptionList.toArray(new Description[_descriptionList.size()]);
    }

    /**
     * Null until setContacts is called; the same holds for each single-valued part of this class.
     */
    public Contacts getContacts() {
        return _contacts;
    }

    public void setContacts(Contacts value) {
        _contacts = value;
    }

    public BusinessServices getBusinessServices() {
        return _businessServices;
    }

    public void setBusinessServices(BusinessServices value) {
        _businessServices = value;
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
