/*
 * Gives Castor access to the generic attribute of a BusinessDetail. BusinessDetailDescriptor
 * registers it as required, with minOccurs 1 and whitespace preserved, so a missing attribute
 * fails validation.
 */
package com.sun.xml.registry.uddi.bindingsv2;

import org.exolab.castor.xml.XMLFieldHandler;

class BusinessDetailGenericHandler extends XMLFieldHandler {
    
    private final BusinessDetailDescriptor descriptor;
    
    BusinessDetailGenericHandler(BusinessDetailDescriptor descriptor) {
        this.descriptor = descriptor;
    }
    
    public Object getValue( java.lang.Object object ) 
        throws IllegalStateException
    {
        BusinessDetail target = (BusinessDetail) object;
        return target.getGeneric();
    }
    public void setValue( java.lang.Object object, Object value) 
        throws IllegalStateException, IllegalArgumentException
    {
        try {
            BusinessDetail target = (BusinessDetail) object;
            // Casting to String here means a value of another type ends up as an
            // IllegalStateException with only the original's text.
            target.setGeneric( (java.lang.String) value);
        } catch (java.lang.Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
    }
    /**
     * Returns null, as the string value needs no prepared object.
     */
    public java.lang.Object newInstance( java.lang.Object parent ) {
        return null;
    }
} //--BusinessDetailGenericHandler
