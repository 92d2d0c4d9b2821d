/*
 * Reads and writes the optional useType attribute string of an Address, as the handler
 * AddressDescriptor registers for that attribute.
 */
package com.sun.xml.registry.uddi.bindingsv2;

class AddressUseTypeHandler extends org.exolab.castor.xml.XMLFieldHandler
{
    @SuppressWarnings("unused")
    private final AddressDescriptor descriptor;
   
   AddressUseTypeHandler(AddressDescriptor descriptor) {
      this.descriptor = descriptor;
      
   } //-- com.sun.xml.registry.uddi.bindingsv2.AddressUseTypeHandler(AddressDescriptor)
   
   
   public java.lang.Object getValue(java.lang.Object target) throws java.lang.IllegalStateException
   {
      com.sun.xml.registry.uddi.bindingsv2.Address temp = (com.sun.xml.registry.uddi.bindingsv2.Address) target;
      // Returns getUseType's value unchanged. Since this cast sits outside the try, a target that
      // is not an Address throws ClassCastException.
      java.lang.String value = temp.getUseType();
      return value;
      
   } //-- java.lang.Object getValue(java.lang.Object) 
   
   public void setValue(java.lang.Object target, java.lang.Object value) throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
   {
      try {
         com.sun.xml.registry.uddi.bindingsv2.Address temp = (com.sun.xml.registry.uddi.bindingsv2.Address) target;
         // A null value is passed on to setUseType as null; other non-String values fail the cast.
         temp.setUseType( (java.lang.String) value);
         
      }
      catch (java.lang.Exception ex) {
         // Wraps the failure in IllegalStateException, using only its toString text as the
         // message.
         throw new java.lang.IllegalStateException(ex.toString());
      }
   } //-- void setValue(java.lang.Object, java.lang.Object) 
   
   /**
    * No object is created here for a string attribute, so null is returned.
    */
   public java.lang.Object newInstance(java.lang.Object parent) {
      return null;
   } //-- java.lang.Object newInstance(java.lang.Object) 
   
}
