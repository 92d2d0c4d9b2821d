/*
 * Collects businessService children in insertion order; addBusinessService appends, and
 * getBusinessService returns a new array that is empty rather than null when nothing was added.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 businessServices element.
 */
public class BusinessServices {

    private final java.util.List<BusinessService> _businessServiceList = new java.util.ArrayList<BusinessService>();

    public BusinessServices() {
        super();
    }

    public void addBusinessService(BusinessService value) {
        _businessServiceList.add(value);
    }

    public BusinessService[] getBusinessService() {
        return _businessServiceList.toArray(new BusinessService[_businessServiceList.size()]);
    }
}
