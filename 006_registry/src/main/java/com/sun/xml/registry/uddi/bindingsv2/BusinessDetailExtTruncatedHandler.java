/*
 * Stores and reads the truncated attribute of a BusinessDetailExt. The descriptor wraps this
 * handler in an EnumFieldHandler for the Truncated type, so attribute text is converted before it
 * reaches setValue. Unlike generic and operator, this attribute is not marked required.
 */
package com.sun.xml.registry.uddi.bindingsv2;

import com.sun.xml.registry.uddi.bindingsv2.types.Truncated;

import org.exolab.castor.xml.XMLFieldHandler;

class BusinessDetailExtTruncatedHandler extends XMLFieldHandler {
    
    private final BusinessDetailExtDescriptor descriptor;
    
    BusinessDetailExtTruncatedHandler(BusinessDetailExtDescriptor descriptor) {
        this.descriptor = descriptor;
    }
    
    public Object getValue( java.lang.Object object ) 
        throws IllegalStateException
    {
        BusinessDetailExt target = (BusinessDetailExt) object;
        return target.getTruncated();
    }
    public void setValue( java.lang.Object object, Object value) 
        throws IllegalStateException, IllegalArgumentException
    {
        try {
            BusinessDetailExt target = (BusinessDetailExt) object;
            // A value of any other type fails the cast and is rethrown as IllegalStateException.
            target.setTruncated( (Truncated) value);
        } catch (java.lang.Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
    }
    /**
     * Null: no object is built for this attribute before setValue.
     */
    public java.lang.Object newInstance( java.lang.Object parent ) {
        return null;
    }
} //--BusinessDetailExtTruncatedHandler
