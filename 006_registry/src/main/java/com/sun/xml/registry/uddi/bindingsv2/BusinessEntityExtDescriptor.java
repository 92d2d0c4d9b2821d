package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps BusinessEntityExt to the businessEntityExt element: the businessEntity it extends.
 */
public class BusinessEntityExtDescriptor extends UddiDescriptor<BusinessEntityExt> {

    public BusinessEntityExtDescriptor() {
        super(BusinessEntityExt.class, "businessEntityExt");
        addElement(BusinessEntity.class, "businessEntity", true, BusinessEntityExt::getBusinessEntity, BusinessEntityExt::setBusinessEntity);
    }
}
