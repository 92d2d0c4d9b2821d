package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps Contacts to the contacts element: its contact elements.
 */
public class ContactsDescriptor extends UddiDescriptor<Contacts> {

    public ContactsDescriptor() {
        super(Contacts.class, "contacts");
        addElements(Contact.class, "contact", Contacts::getContact, Contacts::addContact);
    }
}
