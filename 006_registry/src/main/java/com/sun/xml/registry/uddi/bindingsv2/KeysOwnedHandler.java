package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Class KeysOwnedHandler.
 */
class KeysOwnedHandler extends org.exolab.castor.xml.XMLFieldHandler {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    private final AssertionStatusItemDescriptor descriptor;

    //----------------/
    //- Constructors -/
    //----------------/

    KeysOwnedHandler(final AssertionStatusItemDescriptor descriptor) {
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
        return target.getKeysOwned();
    }

    /**
     * Method newInstance.
     * 
     * @param parent
     * @return a new instance of the value for this field
     */
    public java.lang.Object newInstance(
            final java.lang.Object parent) {
        // Returns a fresh, empty KeysOwned for each keysOwned element. Unmarshaling fills it from
        // the child content before handing it to setValue.
        return new com.sun.xml.registry.uddi.bindingsv2.KeysOwned();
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
            target.setKeysOwned( (com.sun.xml.registry.uddi.bindingsv2.KeysOwned) value);
        } catch (java.lang.Exception ex) {
            // Any failure, including a value that is not a KeysOwned, surfaces as
            // IllegalStateException. It carries only the cause's toString text, not the cause
            // itself.
            throw new java.lang.IllegalStateException(ex.toString());
        }
    }

}
