/*
 * Reads and writes the generic attribute string of a BusinessDetailExt for Castor. The descriptor
 * marks this attribute required, with at least one occurrence and whitespace preserved, so the
 * text reaches setGeneric unchanged.
 */
package com.sun.xml.registry.uddi.bindingsv2;

import org.exolab.castor.xml.XMLFieldHandler;

class BusinessDetailExtGenericHandler extends XMLFieldHandler {
    
    private final BusinessDetailExtDescriptor descriptor;
    
    BusinessDetailExtGenericHandler(BusinessDetailExtDescriptor descriptor) {
        this.descriptor = descriptor;
    }
    
    public Object getValue( java.lang.Object object ) 
        throws IllegalStateException
    {
        BusinessDetailExt target = (BusinessDetailExt) object;
        return target.getGeneric();
    }
    public void setValue( java.lang.Object object, Object value) 
        throws IllegalStateException, IllegalArgumentException
    {
        try {
            BusinessDetailExt target = (BusinessDetailExt) object;
            // A value that is not a String fails this cast and surfaces as IllegalStateException
            // rather than ClassCastException.
            target.setGeneric( (java.lang.String) value);
        } catch (java.lang.Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
    }
    /**
     * Returns null; the attribute value arrives as a ready String through setValue.
     */
    public java.lang.Object newInstance( java.lang.Object parent ) {
        return null;
    }
} //--BusinessDetailExtGenericHandler
