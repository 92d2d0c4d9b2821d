package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps AddressLine to the addressLine element: text with optional keyName and keyValue attributes.
 */
public class AddressLineDescriptor extends UddiDescriptor<AddressLine> {

    public AddressLineDescriptor() {
        super(AddressLine.class, "addressLine");
        addText(AddressLine::getContent, AddressLine::setContent);
        addAttribute("keyName", false, AddressLine::getKeyName, AddressLine::setKeyName);
        addAttribute("keyValue", false, AddressLine::getKeyValue, AddressLine::setKeyValue);
    }
}
