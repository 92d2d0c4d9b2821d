/*
 * Reads and writes the URLType attribute value of an AccessPoint. AccessPointDescriptor wraps it
 * in an EnumFieldHandler, so this class only sees URLType objects while the wrapper handles the
 * attribute text.
 */
package com.sun.xml.registry.uddi.bindingsv2;

class AccessPointUrlTypeHandler extends org.exolab.castor.xml.XMLFieldHandler
{
    @SuppressWarnings("unused")
private final AccessPointDescriptor descriptor;
   
   AccessPointUrlTypeHandler(AccessPointDescriptor descriptor) {
      this.descriptor = descriptor;
      
   } //-- com.sun.xml.registry.uddi.bindingsv2.AccessPointUrlTypeHandler(AccessPointDescriptor)
   
   
   public java.lang.Object getValue(java.lang.Object target) throws java.lang.IllegalStateException
   {
      // The cast is outside the try, so a non-AccessPoint target throws ClassCastException
      // directly.
      com.sun.xml.registry.uddi.bindingsv2.AccessPoint temp = (com.sun.xml.registry.uddi.bindingsv2.AccessPoint) target;
      com.sun.xml.registry.uddi.bindingsv2.types.URLType value = temp.getURLType();
      return value;
      
   } //-- java.lang.Object getValue(java.lang.Object) 
   
   public void setValue(java.lang.Object target, java.lang.Object value) throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
   {
      try {
         com.sun.xml.registry.uddi.bindingsv2.AccessPoint temp = (com.sun.xml.registry.uddi.bindingsv2.AccessPoint) target;
         temp.setURLType( (com.sun.xml.registry.uddi.bindingsv2.types.URLType) value);
         
      }
      catch (java.lang.Exception ex) {
         // A value that is not a URLType, or a failure inside setURLType, is rethrown as
         // IllegalStateException with only the original's toString text.
         throw new java.lang.IllegalStateException(ex.toString());
      }
   } //-- void setValue(java.lang.Object, java.lang.Object) 
   
   /**
    * Returns null, so this handler supplies no new object.
    */
   public java.lang.Object newInstance(java.lang.Object parent) {
      return null;
   } //-- java.lang.Object newInstance(java.lang.Object) 
   
}
