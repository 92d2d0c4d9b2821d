package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps Phone to the phone element: the number as text with an optional useType.
 */
public class PhoneDescriptor extends UddiDescriptor<Phone> {

    public PhoneDescriptor() {
        super(Phone.class, "phone");
        addText(Phone::getContent, Phone::setContent);
        addAttribute("useType", false, Phone::getUseType, Phone::setUseType);
    }
}
