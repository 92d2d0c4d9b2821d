/*
 * Connects Castor to the addressLine list of an Address, for the multivalued addressLine element
 * registered in AddressDescriptor.
 */
package com.sun.xml.registry.uddi.bindingsv2;

class AddressAddressLineHandler extends org.exolab.castor.xml.XMLFieldHandler
{
    @SuppressWarnings("unused")
    private final AddressDescriptor descriptor;
   
   AddressAddressLineHandler(AddressDescriptor descriptor) {
      this.descriptor = descriptor;
      
   } //-- com.sun.xml.registry.uddi.bindingsv2.AddressAddressLineHandler(AddressDescriptor)
   
   
   public java.lang.Object getValue(java.lang.Object target) throws java.lang.IllegalStateException
   {
      com.sun.xml.registry.uddi.bindingsv2.Address temp = (com.sun.xml.registry.uddi.bindingsv2.Address) target;
      // Returns the whole AddressLine array, so all lines are written out in one pass.
      com.sun.xml.registry.uddi.bindingsv2.AddressLine[] value = temp.getAddressLine();
      return value;
      
   } //-- java.lang.Object getValue(java.lang.Object) 
   
   public void setValue(java.lang.Object target, java.lang.Object value) throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
   {
      try {
         com.sun.xml.registry.uddi.bindingsv2.Address temp = (com.sun.xml.registry.uddi.bindingsv2.Address) target;
         // Adds one AddressLine per call instead of replacing the list, so two addressLine
         // elements in an address mean two calls.
         temp.addAddressLine( (com.sun.xml.registry.uddi.bindingsv2.AddressLine) value);
         
      }
      catch (java.lang.Exception ex) {
         // A value of the wrong type and a failure in addAddressLine both surface as
         // IllegalStateException with only the original's toString text.
         throw new java.lang.IllegalStateException(ex.toString());
      }
   } //-- void setValue(java.lang.Object, java.lang.Object) 
   
   public java.lang.Object newInstance(java.lang.Object parent) {
      // Creates the empty AddressLine that Castor fills from one addressLine element before
      // handing it to setValue.
      return new com.sun.xml.registry.uddi.bindingsv2.AddressLine();
   } //-- java.lang.Object newInstance(java.lang.Object) 
   
}
