/*
 * Bridges Castor's XML binding and the businessKey property of a Find_Service.
 * Find_ServiceDescriptor registers this handler for the required, whitespace-preserving
 * businessKey attribute. Castor reads the value through getValue when marshalling and writes it
 * through setValue when unmarshalling.
 */
package com.sun.xml.registry.uddi.bindingsv2;

class BusinessKeyFieldHandler extends org.exolab.castor.xml.XMLFieldHandler {

    //----------------/
    //- Constructors -/
    //----------------/

    BusinessKeyFieldHandler(final Find_ServiceDescriptor _descriptor) {
        // The descriptor argument is ignored, so the handler holds no state and one instance can
        // serve any Find_Service.
        super();
    } //-- com.sun.xml.registry.uddi.bindingsv2.BusinessKeyFieldHandler(Find_ServiceDescriptor)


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
        java.lang.String retVal = null;
        //-- initialize element
        Find_Service target = (Find_Service) object;
        retVal = target.getBusinessKey();
        return retVal;
    } //-- java.lang.Object getValue( java.lang.Object ) 

    /**
     * Method newInstance
     *
     * @param parent
     */
        public Object newInstance(final Object parent) { return null; }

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
            // The casts sit inside the try, so a target that is not a Find_Service, or a value
            // that is not a String, surfaces as an IllegalStateException carrying only the
            // original exception's text. In getValue, by contrast, a ClassCastException escapes
            // unwrapped.
            Find_Service target = (Find_Service) object;
            target.setBusinessKey( (java.lang.String) value);
        
        } catch (java.lang.Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
        
    } //-- void setValue( java.lang.Object, java.lang.Object ) 

}
