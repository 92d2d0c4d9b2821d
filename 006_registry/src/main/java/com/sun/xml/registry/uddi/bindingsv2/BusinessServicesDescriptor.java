package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps BusinessServices to the businessServices element: its businessService elements.
 */
public class BusinessServicesDescriptor extends UddiDescriptor<BusinessServices> {

    public BusinessServicesDescriptor() {
        super(BusinessServices.class, "businessServices");
        addElements(BusinessService.class, "businessService", BusinessServices::getBusinessService, BusinessServices::addBusinessService);
    }
}
