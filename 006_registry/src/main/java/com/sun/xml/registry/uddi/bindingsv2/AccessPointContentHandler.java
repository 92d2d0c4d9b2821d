/*
 * Lets Castor read and write the character text of an AccessPoint element. AccessPointDescriptor
 * attaches it as the handler of its "_content" text field, so marshalling and unmarshalling reach
 * AccessPoint's text only through getValue and setValue here.
 */
package com.sun.xml.registry.uddi.bindingsv2;

class AccessPointContentHandler extends org.exolab.castor.xml.XMLFieldHandler
{
    @SuppressWarnings("unused")
private final AccessPointDescriptor descriptor;
   
   AccessPointContentHandler(AccessPointDescriptor descriptor) {
      this.descriptor = descriptor;
      
   } //-- com.sun.xml.registry.uddi.bindingsv2.AccessPointContentHandler(AccessPointDescriptor)
   
   
   /**
    * Returns getContent's text as is. This cast is outside any try, so a target that is not an
    * AccessPoint throws ClassCastException directly.
    */
   public java.lang.Object getValue(java.lang.Object target) throws java.lang.IllegalStateException
   {
      com.sun.xml.registry.uddi.bindingsv2.AccessPoint temp = (com.sun.xml.registry.uddi.bindingsv2.AccessPoint) target;
      java.lang.String value = temp.getContent();
      return value;
      
   } //-- java.lang.Object getValue(java.lang.Object) 
   
   /**
    * A null value passes the cast and reaches setContent as null.
    */
   public void setValue(java.lang.Object target, java.lang.Object value) throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
   {
      try {
         com.sun.xml.registry.uddi.bindingsv2.AccessPoint temp = (com.sun.xml.registry.uddi.bindingsv2.AccessPoint) target;
         temp.setContent( (java.lang.String) value);
         
      }
      catch (java.lang.Exception ex) {
         // Any failure, including a ClassCastException from either cast, comes out as
         // IllegalStateException carrying only the original's toString text.
         throw new java.lang.IllegalStateException(ex.toString());
      }
   } //-- void setValue(java.lang.Object, java.lang.Object) 
   
   public java.lang.Object newInstance(java.lang.Object parent) {
      return null;
   } //-- java.lang.Object newInstance(java.lang.Object) 
   
}
