package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Class ToKeyHandler.
 */
class ToKeyHandler extends org.exolab.castor.xml.XMLFieldHandler {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    private final AssertionStatusItemDescriptor descriptor;

    //----------------/
    //- Constructors -/
    //----------------/

    ToKeyHandler(final AssertionStatusItemDescriptor descriptor) {
        super();
        this.descriptor = descriptor;
    }

    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method getValue.
     * 
     * @param object
     * @return the value of the field.
     */
    public java.lang.Object getValue(
            final java.lang.Object object) 
    throws java.lang.IllegalStateException
    {
        // A non-AssertionStatusItem argument throws ClassCastException here unwrapped, unlike in
        // setValue.
        AssertionStatusItem target = (AssertionStatusItem) object;
        return target.getToKey();
    }

    /**
     * Method newInstance.
     * 
     * @param parent
     * @return a new instance of the value for this field
     */
    public java.lang.Object newInstance(
            final java.lang.Object parent) {
        // Null because the field is an immutable String. The value is built from the element text
        // and passed straight to setValue.
        return null;
    }

    /**
     * Method setValue.
     * 
     * @param object
     * @param value
     * @throws java.lang.IllegalStateException if the value cannot
     * be set
     */
    public void setValue(
            final java.lang.Object object, 
            final java.lang.Object value) 
    throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
    {
        try {
            AssertionStatusItem target = (AssertionStatusItem) object;
            target.setToKey( (java.lang.String) value);
        } catch (java.lang.Exception ex) {
            // Any failure, including a wrong object or value type, surfaces as
            // IllegalStateException. It carries only the cause's toString text, not the cause
            // itself.
            throw new java.lang.IllegalStateException(ex.toString());
        }
    }

}
