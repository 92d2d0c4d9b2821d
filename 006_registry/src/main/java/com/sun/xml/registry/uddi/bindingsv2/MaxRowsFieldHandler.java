package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Maps the optional primitive maxRows attribute, using the has/delete pair to tell "unset" apart
 * from 0.
 */
class MaxRowsFieldHandler extends org.exolab.castor.xml.XMLFieldHandler {

    //----------------/
    //- Constructors -/
    //----------------/

    MaxRowsFieldHandler(final Find_ServiceDescriptor _descriptor) {
        super();
    } //-- com.sun.xml.registry.uddi.bindingsv2.MaxRowsFieldHandler(Find_ServiceDescriptor)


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
        Integer retVal = null;
        //-- initialize element
        Find_Service target = (Find_Service) object;
        // Returning null when unset means no value is reported, rather than the int default 0.
        if (!target.hasMaxRows()) { return null; }
        int I_retVal = target.getMaxRows();
        retVal = new Integer(I_retVal);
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
            Find_Service target = (Find_Service) object;
             // if null, use delete method for optional primitives 
            if (value == null) { 
                // Clears the value so hasMaxRows becomes false; storing 0 would instead mark it as
                // set.
                target.deleteMaxRows(); 
                return; 
            } 
            
            target.setMaxRows( ((Integer) value).intValue());
        
        } catch (java.lang.Exception ex) {
            // A value that is not an Integer fails the cast and is rethrown here.
            throw new IllegalStateException(ex.toString());
        }
        
    } //-- void setValue( java.lang.Object, java.lang.Object ) 

}
