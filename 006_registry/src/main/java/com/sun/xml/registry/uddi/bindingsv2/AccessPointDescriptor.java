/*
 * Tells Castor how an AccessPoint maps to the accessPoint element in the urn:uddi-org:api_v2
 * namespace. The constructor registers two field descriptors, one for the element's text and one
 * for its URLType attribute, and ties each to a handler that reads and writes the AccessPoint.
 * Marshalling and validation then walk those descriptors, and getValidator hands back this
 * descriptor itself as the type validator.
 */
package com.sun.xml.registry.uddi.bindingsv2;

public class AccessPointDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl
{
   
   /**
    * No shown code assigns this, so getNameSpacePrefix returns null.
    */
   private java.lang.String nsPrefix;
   private java.lang.String nsURI = "urn:uddi-org:api_v2";
   private java.lang.String xmlName = "accessPoint";
   private org.exolab.castor.xml.XMLFieldDescriptor identity;
   
   
   public AccessPointDescriptor() {
      super();
      java.lang.Object handler = null;
      java.lang.Object fieldHandler = null;
      java.lang.Object tempObj = null;
      org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
      org.exolab.castor.xml.FieldValidator fieldValidator = null;
      org.exolab.castor.xml.validators.StringValidator stringValidator = null;
      
      //-- initialize element descriptors
      
      //-- _content
      desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_content", "PCDATA", org.exolab.castor.xml.NodeType.Text);
      // Marked immutable, so the String is set whole through the handler rather than changed in
      // place.
      desc.setImmutable(true);
      desc.setHandler(new AccessPointContentHandler(this));
      addFieldDescriptor(desc);
      
      //-- validation code for: _content
      fieldValidator = new org.exolab.castor.xml.FieldValidator();
      stringValidator = new org.exolab.castor.xml.validators.StringValidator();
      // Preserve keeps the text exactly as read, with no trimming or collapsing of spaces.
      stringValidator.setWhiteSpace("preserve");
      fieldValidator.setValidator(stringValidator);
      desc.setValidator(fieldValidator);
      //-- _URLType
      desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.sun.xml.registry.uddi.bindingsv2.types.URLType.class, "_URLType", "URLType", org.exolab.castor.xml.NodeType.Attribute);
      
      // The URL type handler deals only in URLType objects. EnumFieldHandler wraps it and converts
      // between those objects and the attribute's text.
      AccessPointUrlTypeHandler urlTypeHandler = new AccessPointUrlTypeHandler(this);
      desc.setHandler(new org.exolab.castor.xml.handlers.EnumFieldHandler(com.sun.xml.registry.uddi.bindingsv2.types.URLType.class, urlTypeHandler));
      desc.setImmutable(true);
      desc.setNameSpaceURI("urn:uddi-org:api_v2");
      // Required, together with minOccurs 1 below, means an accessPoint without the URLType
      // attribute fails validation.
      desc.setRequired(true);
      addFieldDescriptor(desc);
      
      //-- validation code for: _URLType
      fieldValidator = new org.exolab.castor.xml.FieldValidator();
      fieldValidator.setMinOccurs(1);
      // desc still points at the descriptor already passed to addFieldDescriptor, so attaching the
      // validator after registration still applies to it.
      desc.setValidator(fieldValidator);
   } //-- com.sun.xml.registry.uddi.bindingsv2.AccessPointDescriptor()
   
   
   public org.exolab.castor.mapping.AccessMode getAccessMode()
   {
      return null;
   } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 
   
   public org.exolab.castor.mapping.ClassDescriptor getExtends()
   {
      return null;
   } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 
   
   public org.exolab.castor.mapping.FieldDescriptor getIdentity()
   {
      return identity;
   } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 
   
   public java.lang.Class getJavaClass()
   {
      return com.sun.xml.registry.uddi.bindingsv2.AccessPoint.class;
   } //-- java.lang.Class getJavaClass() 
   
   public java.lang.String getNameSpacePrefix()
   {
      return nsPrefix;
   } //-- java.lang.String getNameSpacePrefix() 
   
   public java.lang.String getNameSpaceURI()
   {
      return nsURI;
   } //-- java.lang.String getNameSpaceURI() 
   
   public org.exolab.castor.xml.TypeValidator getValidator()
   {
      // Returns this, so Castor validates an AccessPoint against the field descriptors and
      // validators built in the constructor.
      return this;
   } //-- org.exolab.castor.xml.TypeValidator getValidator() 
   
   public java.lang.String getXMLName()
   {
      return xmlName;
   } //-- java.lang.String getXMLName() 
   
}
