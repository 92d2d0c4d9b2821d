package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps Description to the description element: text with an optional xml:lang.
 */
public class DescriptionDescriptor extends UddiDescriptor<Description> {

    public DescriptionDescriptor() {
        super(Description.class, "description");
        addText(Description::getContent, Description::setContent);
        addAttribute("lang", XML_NAMESPACE, false, Description::getLang, Description::setLang);
    }
}
