package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Class AssertionStatusItemHandler.
 */
class AssertionStatusItemHandler extends org.exolab.castor.xml.XMLFieldHandler {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    private final AssertionStatusReportDescriptor descriptor;

    //----------------/
    //- Constructors -/
    //----------------/

    AssertionStatusItemHandler(final AssertionStatusReportDescriptor descriptor) {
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
        AssertionStatusReport target = (AssertionStatusReport) object;
        // Returns the whole collection as getAssertionStatusItem yields it, not a single item.
        return target.getAssertionStatusItem();
    }

    /**
     * Method newInstance.
     * 
     * @param parent
     * @return a new instance of the value for this field
     */
    public java.lang.Object newInstance(
            final java.lang.Object parent) {
        // Returns a fresh, empty item for each assertionStatusItem element. It is filled from the
        // child content before setValue receives it.
        return new com.sun.xml.registry.uddi.bindingsv2.AssertionStatusItem();
    }

    /**
     * Method setValue. Adds the given item to the report.
     * 
     * @param object
     * @param value
     * @throws java.lang.IllegalStateException if the value cannot
     * be added
     */
    public void setValue(
            final java.lang.Object object, 
            final java.lang.Object value) 
    throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
    {
        try {
            AssertionStatusReport target = (AssertionStatusReport) object;
            // Appends rather than replaces, so two calls on the same report leave two items.
            target.addAssertionStatusItem( (com.sun.xml.registry.uddi.bindingsv2.AssertionStatusItem) value);
        } catch (java.lang.Exception ex) {
            // Any failure, including a value that is not an AssertionStatusItem, surfaces as
            // IllegalStateException. It carries only the cause's toString text, not the cause
            // itself.
            throw new java.lang.IllegalStateException(ex.toString());
        }
    }

}
