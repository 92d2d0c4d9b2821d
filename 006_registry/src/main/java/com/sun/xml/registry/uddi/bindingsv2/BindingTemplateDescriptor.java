/*
 * Tells UddiDescriptor how a BindingTemplate maps to the bindingTemplate element, pairing each XML
 * name with a getter and a setter or adder.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps BindingTemplate to the bindingTemplate element: its keys, descriptions, accessPoint or hostingRedirector, and tModelInstanceDetails.
 */
public class BindingTemplateDescriptor extends UddiDescriptor<BindingTemplate> {

    /**
     * Among the attributes and single elements, only bindingKey and tModelInstanceDetails pass
     * true for the boolean flag; the others pass false. Descriptions use addElements, which pairs
     * the array getter with the one-item adder.
     */
    public BindingTemplateDescriptor() {
        super(BindingTemplate.class, "bindingTemplate");
        addAttribute("serviceKey", false, BindingTemplate::getServiceKey, BindingTemplate::setServiceKey);
        addAttribute("bindingKey", true, BindingTemplate::getBindingKey, BindingTemplate::setBindingKey);
        addElements(Description.class, "description", BindingTemplate::getDescription, BindingTemplate::addDescription);
        addElement(AccessPoint.class, "accessPoint", false, BindingTemplate::getAccessPoint, BindingTemplate::setAccessPoint);
        addElement(HostingRedirector.class, "hostingRedirector", false, BindingTemplate::getHostingRedirector, BindingTemplate::setHostingRedirector);
        addElement(TModelInstanceDetails.class, "tModelInstanceDetails", true, BindingTemplate::getTModelInstanceDetails, BindingTemplate::setTModelInstanceDetails);
    }
}
