/*
 * Gives Castor access to the optional tModelBag child element of a Find_Service. When
 * unmarshalling, newInstance supplies an empty TModelBag and setValue stores it on the target.
 * When marshalling, getValue returns whatever bag the target holds.
 */
package com.sun.xml.registry.uddi.bindingsv2;

class TModelBagFieldHandler extends org.exolab.castor.xml.XMLFieldHandler {

    //----------------/
    //- Constructors -/
    //----------------/

    TModelBagFieldHandler(final Find_ServiceDescriptor _descriptor) {
        // The Find_ServiceDescriptor passed in is unused, leaving the handler stateless.
        super();
    } //-- com.sun.xml.registry.uddi.bindingsv2.TModelBagFieldHandler(Find_ServiceDescriptor)


    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method getValue
     *
     * @param object
     */
    public java.lang.Object getValue( java.lang.Object object ) 
        throws java.lang.IllegalStateException
    {
        com.sun.xml.registry.uddi.bindingsv2.TModelBag retVal = null;
        //-- initialize element
        Find_Service target = (Find_Service) object;
        retVal = target.getTModelBag();
        return retVal;
    } //-- java.lang.Object getValue( java.lang.Object ) 

    /**
     * Method newInstance
     *
     * @param parent
     */
        public Object newInstance(final Object parent) { 
            return new com.sun.xml.registry.uddi.bindingsv2.TModelBag();
        }

    /**
     * Method setValue
     *
     * @param object
     * @param value
     */
    public void setValue( java.lang.Object object, java.lang.Object value) 
        throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
    {
        try {
            Find_Service target = (Find_Service) object;
            target.setTModelBag( (com.sun.xml.registry.uddi.bindingsv2.TModelBag) value);
        } catch (java.lang.Exception ex) {
            // A ClassCastException from a wrong target, or from a value that is not a TModelBag,
            // is rethrown as an IllegalStateException carrying only its string form.
            throw new IllegalStateException(ex.toString());
        }
    } //-- void setValue( java.lang.Object, java.lang.Object ) 

}
