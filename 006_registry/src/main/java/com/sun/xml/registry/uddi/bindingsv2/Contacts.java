/*
 * Holds contact children in insertion order; getContact returns a new array, which is empty when
 * no contact was added.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 contacts element.
 */
public class Contacts {

    private final java.util.List<Contact> _contactList = new java.util.ArrayList<Contact>();

    public Contacts() {
        super();
    }

    public void addContact(Contact value) {
        _contactList.add(value);
    }

    public Contact[] getContact() {
        return _contactList.toArray(new Contact[_contactList.size()]);
    }
}
