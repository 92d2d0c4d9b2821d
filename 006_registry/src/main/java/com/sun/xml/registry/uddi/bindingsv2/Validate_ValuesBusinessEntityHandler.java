/*
 * Castor field handler for the businessEntity elements of a Validate_Values object: getValue reads
 * them through getBusinessEntity, while during unmarshalling newInstance creates an empty
 * BusinessEntity and setValue appends each filled one through addBusinessEntity.
 */
package com.sun.xml.registry.uddi.bindingsv2;

import org.exolab.castor.xml.XMLFieldHandler;

class Validate_ValuesBusinessEntityHandler extends XMLFieldHandler {
    private final Validate_ValuesDescriptor descriptor;

    Validate_ValuesBusinessEntityHandler(Validate_ValuesDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public Object getValue(Object object)
            throws IllegalStateException {
        Validate_Values target = (Validate_Values) object;
        return target.getBusinessEntity();
    }

    public void setValue(Object object, Object value)
            throws IllegalStateException, IllegalArgumentException {
        try {
            Validate_Values target = (Validate_Values) object;
            target.addBusinessEntity((BusinessEntity) value);
        } catch (Exception ex) {
            // A wrong object type or a failing add is rethrown as IllegalStateException carrying
            // only the cause's toString text.
            throw new IllegalStateException(ex.toString());
        }
    }

    public Object newInstance(Object parent) {
        return new BusinessEntity();
    }

}
