/*
 * Binds the repeating name elements of a find_service request to a Find_Service, a field the
 * descriptor marks multivalued. getValue returns the whole Name array for marshalling. During
 * unmarshalling, newInstance creates one Name per element and setValue passes each one on to the
 * target.
 */
package com.sun.xml.registry.uddi.bindingsv2;

class NameFieldHandler extends org.exolab.castor.xml.XMLFieldHandler {

    //----------------/
    //- Constructors -/
    //----------------/

    NameFieldHandler(final Find_ServiceDescriptor _descriptor) {
        super();
    } //-- com.sun.xml.registry.uddi.bindingsv2.NameFieldHandler(Find_ServiceDescriptor)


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
        com.sun.xml.registry.uddi.bindingsv2.Name[] retVal = null;
        //-- initialize element
        Find_Service target = (Find_Service) object;
        retVal = target.getName();
        return retVal;
    } //-- java.lang.Object getValue( java.lang.Object ) 

    /**
     * Method newInstance
     *
     * @param parent
     */
        public Object newInstance(final Object parent) { 
            // The parent is ignored, and every call yields a separate empty Name, so names from
            // different elements are never read into the same object.
            return new com.sun.xml.registry.uddi.bindingsv2.Name();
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
            // This calls addName rather than a setter, so each parsed name element is handed over
            // individually. For example, three name elements give three calls here.
            target.addName( (com.sun.xml.registry.uddi.bindingsv2.Name) value);
        } catch (java.lang.Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
    } //-- void setValue( java.lang.Object, java.lang.Object ) 

}
