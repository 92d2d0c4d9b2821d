/*
 * Connects Castor to the businessEntityExt children of a BusinessDetailExt.
 * BusinessDetailExtDescriptor registers it for a required, multivalued element with a minimum of
 * one occurrence, and unmarshalling passes each parsed occurrence to setValue.
 */
package com.sun.xml.registry.uddi.bindingsv2;

import org.exolab.castor.xml.XMLFieldHandler;

class BusinessDetailExtBusinessEntityExtHandler extends XMLFieldHandler {
    
    private final BusinessDetailExtDescriptor descriptor;
    
    BusinessDetailExtBusinessEntityExtHandler(BusinessDetailExtDescriptor descriptor) {
        this.descriptor = descriptor;
    }
    
    public Object getValue( java.lang.Object object ) 
        throws IllegalStateException
    {
        BusinessDetailExt target = (BusinessDetailExt) object;
        return target.getBusinessEntityExt();
    }
    public void setValue( java.lang.Object object, Object value) 
        throws IllegalStateException, IllegalArgumentException
    {
        try {
            BusinessDetailExt target = (BusinessDetailExt) object;
            // Appends rather than replaces; a cast failure or any exception from the add call
            // becomes an IllegalStateException holding only the original's text, so its stack
            // trace is not chained.
            target.addBusinessEntityExt( (com.sun.xml.registry.uddi.bindingsv2.BusinessEntityExt) value);
        } catch (java.lang.Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
    }
    public java.lang.Object newInstance( java.lang.Object parent ) {
        // Returns a fresh BusinessEntityExt for each occurrence to be filled.
        return new com.sun.xml.registry.uddi.bindingsv2.BusinessEntityExt();
    }
} //--BusinessDetailExtBusinessEntityExtHandler
