package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps BindingTemplates to the bindingTemplates element: its bindingTemplate elements.
 */
public class BindingTemplatesDescriptor extends UddiDescriptor<BindingTemplates> {

    public BindingTemplatesDescriptor() {
        super(BindingTemplates.class, "bindingTemplates");
        addElements(BindingTemplate.class, "bindingTemplate", BindingTemplates::getBindingTemplate, BindingTemplates::addBindingTemplate);
    }
}
