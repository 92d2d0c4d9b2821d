/*
 * Lets Castor read and write the findQualifiers child element of a Find_Service, which the
 * descriptor declares single-valued with no minimum occurrence. getValue returns the current
 * FindQualifiers. newInstance builds an empty one when the element is met during unmarshalling,
 * and setValue assigns it to the target.
 */
package com.sun.xml.registry.uddi.bindingsv2;

class FindQualifiersFieldHandler extends org.exolab.castor.xml.XMLFieldHandler {

    //----------------/
    //- Constructors -/
    //----------------/

    FindQualifiersFieldHandler(final Find_ServiceDescriptor _descriptor) {
        // The descriptor is not kept, so the handler carries no state of its own.
        super();
    } //-- com.sun.xml.registry.uddi.bindingsv2.FindQualifiersFieldHandler(Find_ServiceDescriptor)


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
        com.sun.xml.registry.uddi.bindingsv2.FindQualifiers retVal = null;
        //-- initialize element
        Find_Service target = (Find_Service) object;
        retVal = target.getFindQualifiers();
        return retVal;
    } //-- java.lang.Object getValue( java.lang.Object ) 

    /**
     * Method newInstance
     *
     * @param parent
     */
        public Object newInstance(final Object parent) { 
            return new com.sun.xml.registry.uddi.bindingsv2.FindQualifiers();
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
            // Both casts happen inside the try, so a wrong target or value type reaches the caller
            // as an IllegalStateException whose message is the original exception's text.
            target.setFindQualifiers( (com.sun.xml.registry.uddi.bindingsv2.FindQualifiers) value);
        } catch (java.lang.Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
    } //-- void setValue( java.lang.Object, java.lang.Object ) 

}
