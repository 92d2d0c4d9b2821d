/*
 * Wraps one BusinessEntity, which stays null until setBusinessEntity is called; a later call
 * replaces it.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 businessEntityExt element.
 */
public class BusinessEntityExt {

    private BusinessEntity _businessEntity;

    public BusinessEntityExt() {
        super();
    }

    public BusinessEntity getBusinessEntity() {
        return _businessEntity;
    }

    public void setBusinessEntity(BusinessEntity value) {
        _businessEntity = value;
    }
}
