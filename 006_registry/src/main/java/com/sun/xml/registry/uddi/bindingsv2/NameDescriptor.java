package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps Name to the name element: text with an optional xml:lang.
 */
public class NameDescriptor extends UddiDescriptor<Name> {

    public NameDescriptor() {
        super(Name.class, "name");
        addText(Name::getContent, Name::setContent);
        addAttribute("lang", XML_NAMESPACE, false, Name::getLang, Name::setLang);
    }
}
