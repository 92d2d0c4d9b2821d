/*
 * Represents one contact: useType and personName are single strings replaced by their setters.
 * Descriptions, phones, emails and addresses are four lists that only grow through their add
 * methods. Each list getter copies its list into a new array, so callers get an empty array rather
 * than null and cannot change the contact by editing the result.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 contact element.
 */
public class Contact {

    private String _useType;
    private final java.util.List<Description> _descriptionList = new java.util.ArrayList<Description>();
    /**
     * Null until setPersonName is called, even though ContactDescriptor registers personName with
     * the true flag.
     */
    private String _personName;
    private final java.util.List<Phone> _phoneList = new java.util.ArrayList<Phone>();
    private final java.util.List<Email> _emailList = new java.util.ArrayList<Email>();
    private final java.util.List<Address> _addressList = new java.util.ArrayList<Address>();

    public Contact() {
        super();
    }

    public String getUseType() {
        return _useType;
    }

    public void setUseType(String value) {
        _useType = value;
    }

    public void addDescription(Description value) {
        _descriptionList.add(value);
    }

    public Description[] getDescription() {
        return _descriptionList.toArray(new Description[_descriptionList.size()]);
    }

    public String getPersonName() {
        return _personName;
    }

    public void setPersonName(String value) {
        _personName = value;
    }

    public void addPhone(Phone value) {
        _phoneList.add(value);
    }

    public Phone[] getPhone() {
        return _phoneList.toArray(new Phone[_phoneList.size()]);
    }

    public void addEmail(Email value) {
        _emailList.add(value);
    }

    public Email[] getEmail() {
        return _emailList.toArray(new Email[_emailList.size()]);
    }

    public void addAddress(Address value) {
        _addressList.add(value);
    }

    public Address[] getAddress() {
        return _addressList.toArray(new Address[_addressList.size()]);
    }
}
