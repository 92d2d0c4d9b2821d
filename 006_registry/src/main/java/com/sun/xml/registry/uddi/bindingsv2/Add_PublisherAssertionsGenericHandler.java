/*
 * Gives Castor access to the generic attribute string of an Add_PublisherAssertions.
 * Add_PublisherAssertionsDescriptor attaches it as the handler for its required generic attribute.
 */
package com.sun.xml.registry.uddi.bindingsv2;

class Add_PublisherAssertionsGenericHandler extends org.exolab.castor.xml.XMLFieldHandler
{
    @SuppressWarnings("unused")
private final Add_PublisherAssertionsDescriptor descriptor;
   
   Add_PublisherAssertionsGenericHandler(Add_PublisherAssertionsDescriptor descriptor) {
      this.descriptor = descriptor;
      
   } //-- com.sun.xml.registry.uddi.bindingsv2.Add_PublisherAssertionsGenericHandler(Add_PublisherAssertionsDescriptor)
   
   
   public java.lang.Object getValue(java.lang.Object target) throws java.lang.IllegalStateException
   {
      com.sun.xml.registry.uddi.bindingsv2.Add_PublisherAssertions temp = (com.sun.xml.registry.uddi.bindingsv2.Add_PublisherAssertions) target;
      // Returns getGeneric's string as is. The cast is outside the try, so a wrong target type
      // throws ClassCastException unwrapped.
      java.lang.String value = temp.getGeneric();
      return value;
      
   } //-- java.lang.Object getValue(java.lang.Object) 
   
   public void setValue(java.lang.Object target, java.lang.Object value) throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
   {
      try {
         com.sun.xml.registry.uddi.bindingsv2.Add_PublisherAssertions temp = (com.sun.xml.registry.uddi.bindingsv2.Add_PublisherAssertions) target;
         // A null value reaches setGeneric as null. A non-String value fails the cast and is
         // caught below.
         temp.setGeneric( (java.lang.String) value);
         
      }
      catch (java.lang.Exception ex) {
         // Rethrows any failure as IllegalStateException, keeping only the original's toString
         // text as the message.
         throw new java.lang.IllegalStateException(ex.toString());
      }
   } //-- void setValue(java.lang.Object, java.lang.Object) 
   
   /**
    * No object is created for a plain string attribute, so this returns null.
    */
   public java.lang.Object newInstance(java.lang.Object parent) {
      return null;
   } //-- java.lang.Object newInstance(java.lang.Object) 
   
}
