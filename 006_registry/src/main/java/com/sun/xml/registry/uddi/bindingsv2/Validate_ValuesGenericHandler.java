/*
 * Castor field handler for the generic attribute of Validate_Values: getValue returns getGeneric,
 * and setValue casts the incoming value to String and passes it to setGeneric.
 */
package com.sun.xml.registry.uddi.bindingsv2;

import org.exolab.castor.xml.XMLFieldHandler;

class Validate_ValuesGenericHandler extends XMLFieldHandler {
    private final Validate_ValuesDescriptor descriptor;

    Validate_ValuesGenericHandler(Validate_ValuesDescriptor descriptor) {
        this.descriptor = descriptor;
    }



    public Object getValue(Object object)
            throws IllegalStateException {
        Validate_Values target = (Validate_Values) object;
        return target.getGeneric();
    }

    public void setValue(Object object, Object value)
            throws IllegalStateException, IllegalArgumentException {
        try {
            Validate_Values target = (Validate_Values) object;
            target.setGeneric((String) value);
        } catch (Exception ex) {
            // A non-String value or a failing setter becomes an IllegalStateException holding only
            // the cause's text.
            throw new IllegalStateException(ex.toString());
        }
    }

    public Object newInstance(Object parent) {
        // Returns null because the attribute arrives as a ready String, so there is no object to
        // create first.
        return null;
    }

}
