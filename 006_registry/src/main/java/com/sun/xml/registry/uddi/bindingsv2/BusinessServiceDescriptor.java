/*
 * In its constructor, registers one mapping per BusinessService member, pairing each XML name with
 * a getter and a setter or adder. The shared UddiDescriptor base uses these mappings to read and
 * fill the object.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps BusinessService to the businessService element: its keys, names, descriptions, binding templates and category bag.
 */
public class BusinessServiceDescriptor extends UddiDescriptor<BusinessService> {

    public BusinessServiceDescriptor() {
        super(BusinessService.class, "businessService");
        addAttribute("serviceKey", true, BusinessService::getServiceKey, BusinessService::setServiceKey);
        // serviceKey passes true and businessKey passes false, the same flag that other descriptor
        // comments in this package describe as required versus optional.
        addAttribute("businessKey", false, BusinessService::getBusinessKey, BusinessService::setBusinessKey);
        addElements(Name.class, "name", BusinessService::getName, BusinessService::addName);
        addElements(Description.class, "description", BusinessService::getDescription, BusinessService::addDescription);
        addElement(BindingTemplates.class, "bindingTemplates", false, BusinessService::getBindingTemplates, BusinessService::setBindingTemplates);
        addElement(CategoryBag.class, "categoryBag", false, BusinessService::getCategoryBag, BusinessService::setCategoryBag);
    }
}
