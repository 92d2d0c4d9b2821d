package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps Contact to the contact element: an optional useType, descriptions, the person's name, phones, emails and addresses.
 */
public class ContactDescriptor extends UddiDescriptor<Contact> {

    public ContactDescriptor() {
        super(Contact.class, "contact");
        addAttribute("useType", false, Contact::getUseType, Contact::setUseType);
        addElements(Description.class, "description", Contact::getDescription, Contact::addDescription);
        addElement(String.class, "personName", true, Contact::getPersonName, Contact::setPersonName);
        addElements(Phone.class, "phone", Contact::getPhone, Contact::addPhone);
        addElements(Email.class, "email", Contact::getEmail, Contact::addEmail);
        addElements(Address.class, "address", Contact::getAddress, Contact::addAddress);
    }
}
