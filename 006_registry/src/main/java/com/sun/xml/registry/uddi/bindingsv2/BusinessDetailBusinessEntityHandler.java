/*
 * Gives Castor read, add and create access to the repeating businessEntity elements of a
 * BusinessDetail. BusinessDetailDescriptor registers it for a multivalued element field, so
 * unmarshalling calls setValue once for each businessEntity it reads.
 */
package com.sun.xml.registry.uddi.bindingsv2;

import org.exolab.castor.xml.XMLFieldHandler;

class BusinessDetailBusinessEntityHandler extends XMLFieldHandler {
    
    private final BusinessDetailDescriptor descriptor;
    
    BusinessDetailBusinessEntityHandler(BusinessDetailDescriptor descriptor) {
        this.descriptor = descriptor;
    }
    
    public Object getValue( java.lang.Object object ) 
        throws IllegalStateException
    {
        BusinessDetail target = (BusinessDetail) object;
        return target.getBusinessEntity();
    }
    public void setValue( java.lang.Object object, Object value) 
        throws IllegalStateException, IllegalArgumentException
    {
        try {
            BusinessDetail target = (BusinessDetail) object;
            // Each call appends rather than replaces, so three businessEntity elements lead to
            // three addBusinessEntity calls; a failed cast or add is rethrown as
            // IllegalStateException carrying only the original's text.
            target.addBusinessEntity( (com.sun.xml.registry.uddi.bindingsv2.BusinessEntity) value);
        } catch (java.lang.Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
    }
    /**
     * Supplies the empty BusinessEntity that is filled from each element's content.
     */
    public java.lang.Object newInstance( java.lang.Object parent ) {
        return new com.sun.xml.registry.uddi.bindingsv2.BusinessEntity();
    }
} //--BusinessDetailBusinessEntityHandler
