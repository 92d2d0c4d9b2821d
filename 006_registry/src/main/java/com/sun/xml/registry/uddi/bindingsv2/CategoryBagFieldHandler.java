/*
 * Connects the optional, single-valued categoryBag child element of a Find_Service to Castor. When
 * unmarshalling, newInstance supplies an empty CategoryBag for the element's content and setValue
 * stores that bag on the target. When marshalling, getValue hands back whatever bag the target
 * currently holds.
 */
package com.sun.xml.registry.uddi.bindingsv2;

class CategoryBagFieldHandler extends org.exolab.castor.xml.XMLFieldHandler {

    //----------------/
    //- Constructors -/
    //----------------/

    CategoryBagFieldHandler(final Find_ServiceDescriptor _descriptor) {
        super();
    } //-- com.sun.xml.registry.uddi.bindingsv2.CategoryBagFieldHandler(Find_ServiceDescriptor)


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
        com.sun.xml.registry.uddi.bindingsv2.CategoryBag retVal = null;
        //-- initialize element
        Find_Service target = (Find_Service) object;
        retVal = target.getCategoryBag();
        return retVal;
    } //-- java.lang.Object getValue( java.lang.Object ) 

    /**
     * Method newInstance
     *
     * @param parent
     */
        public Object newInstance(final Object parent) { 
            // The parent is ignored and each call builds a fresh bag, so every categoryBag element
            // is read into its own object.
            return new com.sun.xml.registry.uddi.bindingsv2.CategoryBag();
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
            target.setCategoryBag( (com.sun.xml.registry.uddi.bindingsv2.CategoryBag) value);
        } catch (java.lang.Exception ex) {
            // Any failure, such as a value that is not a CategoryBag, becomes an
            // IllegalStateException holding only ex.toString(), so the original exception's stack
            // trace is not attached as a cause.
            throw new IllegalStateException(ex.toString());
        }
    } //-- void setValue( java.lang.Object, java.lang.Object ) 

}
