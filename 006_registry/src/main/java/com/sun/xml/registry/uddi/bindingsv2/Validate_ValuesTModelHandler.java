/*
 * Castor field handler for the tModel elements of a Validate_Values object: getValue reads them
 * through getTModel, while during unmarshalling newInstance creates an empty TModel and setValue
 * appends each filled one through addTModel.
 */
package com.sun.xml.registry.uddi.bindingsv2;

import org.exolab.castor.xml.XMLFieldHandler;

class Validate_ValuesTModelHandler extends XMLFieldHandler {
    private final Validate_ValuesDescriptor descriptor;

    Validate_ValuesTModelHandler(Validate_ValuesDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public Object getValue(Object object)
            throws IllegalStateException {
        Validate_Values target = (Validate_Values) object;
        return target.getTModel();
    }

    public void setValue(Object object, Object value)
            throws IllegalStateException, IllegalArgumentException {
        try {
            Validate_Values target = (Validate_Values) object;
            target.addTModel((TModel) value);
        } catch (Exception ex) {
            // Any failed cast or add is rethrown as IllegalStateException with only the cause's
            // toString text.
            throw new IllegalStateException(ex.toString());
        }
    }

    public Object newInstance(Object parent) {
        return new TModel();
    }

}
