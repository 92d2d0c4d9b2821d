package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps Email to the email element: the address as text with an optional useType.
 */
public class EmailDescriptor extends UddiDescriptor<Email> {

    public EmailDescriptor() {
        super(Email.class, "email");
        addText(Email::getContent, Email::setContent);
        addAttribute("useType", false, Email::getUseType, Email::setUseType);
    }
}
