/*
 * Maps Address to the address element in the urn:uddi-org:api_v2 namespace for Castor. The
 * constructor registers three string attributes, useType, sortCode and tModelKey, then a list of
 * addressLine elements. Each is backed by its own handler class that reads and writes the Address.
 * None of the four is marked required and no validator sets a minimum, so an address with no
 * attributes and no lines passes these checks. getValidator returns the descriptor itself, making
 * these field validators the checks applied to an Address.
 */
package com.sun.xml.registry.uddi.bindingsv2;

public class AddressDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl
{
   
   private java.lang.String nsPrefix;
   private java.lang.String nsURI = "urn:uddi-org:api_v2";
   private java.lang.String xmlName = "address";
   private org.exolab.castor.xml.XMLFieldDescriptor identity;
   
   
   public AddressDescriptor() {
      super();
      java.lang.Object handler = null;
      java.lang.Object fieldHandler = null;
      java.lang.Object tempObj = null;
      org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
      org.exolab.castor.xml.FieldValidator fieldValidator = null;
      org.exolab.castor.xml.validators.StringValidator stringValidator = null;
      
      //-- set grouping compositor
      setCompositorAsSequence();
      //-- initialize element descriptors
      
      //-- _useType
      desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_useType", "useType", org.exolab.castor.xml.NodeType.Attribute);
      // Immutable: the attribute's String is set whole through AddressUseTypeHandler rather than
      // changed in place.
      desc.setImmutable(true);
      desc.setHandler(new AddressUseTypeHandler(this));
      desc.setNameSpaceURI("urn:uddi-org:api_v2");
      // There is no setRequired call here, so useType may be left out of the element.
      addFieldDescriptor(desc);
      
      //-- validation code for: _useType
      fieldValidator = new org.exolab.castor.xml.FieldValidator();
      stringValidator = new org.exolab.castor.xml.validators.StringValidator();
      // Preserve keeps the attribute text as written; sortCode and tModelKey below get the same
      // setting.
      stringValidator.setWhiteSpace("preserve");
      fieldValidator.setValidator(stringValidator);
      desc.setValidator(fieldValidator);
      //-- _sortCode
      desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_sortCode", "sortCode", org.exolab.castor.xml.NodeType.Attribute);
      desc.setImmutable(true);
      desc.setHandler(new AddressSortCodeHandler(this));
      desc.setNameSpaceURI("urn:uddi-org:api_v2");
      // desc is reused for the next field, but the validator set just below still attaches to this
      // registered descriptor, because desc points at it until it is reassigned.
      addFieldDescriptor(desc);
      
      //-- validation code for: _sortCode
      fieldValidator = new org.exolab.castor.xml.FieldValidator();
      stringValidator = new org.exolab.castor.xml.validators.StringValidator();
      stringValidator.setWhiteSpace("preserve");
      fieldValidator.setValidator(stringValidator);
      desc.setValidator(fieldValidator);
      //-- _tModelKey
      desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_tModelKey", "tModelKey", org.exolab.castor.xml.NodeType.Attribute);
      desc.setImmutable(true);
      desc.setHandler(new AddressTModelKeyHandler(this));
      desc.setNameSpaceURI("urn:uddi-org:api_v2");
      addFieldDescriptor(desc);
      
      //-- validation code for: _tModelKey
      fieldValidator = new org.exolab.castor.xml.FieldValidator();
      stringValidator = new org.exolab.castor.xml.validators.StringValidator();
      stringValidator.setWhiteSpace("preserve");
      fieldValidator.setValidator(stringValidator);
      desc.setValidator(fieldValidator);
      //-- _addressLineList
      desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.sun.xml.registry.uddi.bindingsv2.AddressLine.class, "_addressLineList", "addressLine", org.exolab.castor.xml.NodeType.Element);
      // Not marked immutable. Each AddressLine is an object that AddressAddressLineHandler's
      // newInstance creates and Castor fills.
      desc.setHandler(new AddressAddressLineHandler(this));
      desc.setNameSpaceURI("urn:uddi-org:api_v2");
      // Multivalued: the handler's setValue runs once per addressLine element and adds rather than
      // replaces, so three lines give three calls.
      desc.setMultivalued(true);
      addFieldDescriptor(desc);
      
      //-- validation code for: _addressLineList
      fieldValidator = new org.exolab.castor.xml.FieldValidator();
      // This validator is given no occurrence bounds and no type validator.
      desc.setValidator(fieldValidator);
   } //-- com.sun.xml.registry.uddi.bindingsv2.AddressDescriptor()
   
   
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
      return com.sun.xml.registry.uddi.bindingsv2.Address.class;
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
      return this;
   } //-- org.exolab.castor.xml.TypeValidator getValidator() 
   
   public java.lang.String getXMLName()
   {
      return xmlName;
   } //-- java.lang.String getXMLName() 
   
}
