/*
 * Reads and writes the optional truncated attribute of a BusinessDetail. BusinessDetailDescriptor
 * places this handler inside an EnumFieldHandler for Truncated, which turns attribute text into a
 * Truncated value before calling setValue and back again when marshalling.
 */
package com.sun.xml.registry.uddi.bindingsv2;

import com.sun.xml.registry.uddi.bindingsv2.types.Truncated;

import org.exolab.castor.xml.XMLFieldHandler;

class BusinessDetailTruncatedHandler extends XMLFieldHandler {
    
    private final BusinessDetailDescriptor descriptor;
    
    BusinessDetailTruncatedHandler(BusinessDetailDescriptor descriptor) {
        this.descriptor = descriptor;
    }
    
    public Object getValue( java.lang.Object object ) 
        throws IllegalStateException
    {
        BusinessDetail target = (BusinessDetail) object;
        return target.getTruncated();
    }
    public void setValue( java.lang.Object object, Object value) 
        throws IllegalStateException, IllegalArgumentException
    {
        try {
            BusinessDetail target = (BusinessDetail) object;
            // A wrong value type fails this cast; the exception is rethrown as
            // IllegalStateException without its cause.
            target.setTruncated( (Truncated) value);
        } catch (java.lang.Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
    }
    /**
     * Null: the enum value arrives already built through setValue.
     */
    public java.lang.Object newInstance( java.lang.Object parent ) {
        return null;
    }
} //--BusinessDetailTruncatedHandler
