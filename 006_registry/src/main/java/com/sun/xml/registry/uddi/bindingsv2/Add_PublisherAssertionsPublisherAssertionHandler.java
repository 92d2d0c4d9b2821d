/*
 * Connects Castor to the publisherAssertion list of an Add_PublisherAssertions. Reading hands back
 * the whole array, while writing adds one PublisherAssertion per call, to match the multivalued
 * descriptor in Add_PublisherAssertionsDescriptor.
 */
package com.sun.xml.registry.uddi.bindingsv2;

class Add_PublisherAssertionsPublisherAssertionHandler extends org.exolab.castor.xml.XMLFieldHandler
{
    @SuppressWarnings("unused")
    private final Add_PublisherAssertionsDescriptor descriptor;
   
   Add_PublisherAssertionsPublisherAssertionHandler(Add_PublisherAssertionsDescriptor descriptor) {
      this.descriptor = descriptor;
      
   } //-- com.sun.xml.registry.uddi.bindingsv2.Add_PublisherAssertionsPublisherAssertionHandler(Add_PublisherAssertionsDescriptor)
   
   
   public java.lang.Object getValue(java.lang.Object target) throws java.lang.IllegalStateException
   {
      com.sun.xml.registry.uddi.bindingsv2.Add_PublisherAssertions temp = (com.sun.xml.registry.uddi.bindingsv2.Add_PublisherAssertions) target;
      // Returns the full array from getPublisherAssertion, so marshalling gets every assertion at
      // once.
      com.sun.xml.registry.uddi.bindingsv2.PublisherAssertion[] value = temp.getPublisherAssertion();
      return value;
      
   } //-- java.lang.Object getValue(java.lang.Object) 
   
   public void setValue(java.lang.Object target, java.lang.Object value) throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
   {
      try {
         com.sun.xml.registry.uddi.bindingsv2.Add_PublisherAssertions temp = (com.sun.xml.registry.uddi.bindingsv2.Add_PublisherAssertions) target;
         // Each call passes a single PublisherAssertion to addPublisherAssertion instead of
         // replacing the list. Unmarshalling three publisherAssertion elements means three calls.
         temp.addPublisherAssertion( (com.sun.xml.registry.uddi.bindingsv2.PublisherAssertion) value);
         
      }
      catch (java.lang.Exception ex) {
         // A value of another type fails the cast. Like any error from addPublisherAssertion, it
         // comes back as IllegalStateException with only the toString text.
         throw new java.lang.IllegalStateException(ex.toString());
      }
   } //-- void setValue(java.lang.Object, java.lang.Object) 
   
   public java.lang.Object newInstance(java.lang.Object parent) {
      // Supplies the empty PublisherAssertion that Castor fills from one element before passing it
      // to setValue.
      return new com.sun.xml.registry.uddi.bindingsv2.PublisherAssertion();
   } //-- java.lang.Object newInstance(java.lang.Object) 
   
}
