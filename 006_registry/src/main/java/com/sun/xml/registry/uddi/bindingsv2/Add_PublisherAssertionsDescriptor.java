/*
 * Maps Add_PublisherAssertions to the add_publisherAssertions element in the urn:uddi-org:api_v2
 * namespace for Castor. The constructor registers three field descriptors in order: a generic
 * attribute, a single authInfo element and a list of publisherAssertion elements. Each has its own
 * handler class that does the actual reads and writes. All three are marked required with
 * minOccurs 1, so validation rejects a request missing any of them.
 */
package com.sun.xml.registry.uddi.bindingsv2;

public class Add_PublisherAssertionsDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl
{
   
   private java.lang.String nsPrefix;
   private java.lang.String nsURI = "urn:uddi-org:api_v2";
   private java.lang.String xmlName = "add_publisherAssertions";
   private org.exolab.castor.xml.XMLFieldDescriptor identity;
   
   
   public Add_PublisherAssertionsDescriptor() {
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
      
      //-- _generic
      desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_generic", "generic", org.exolab.castor.xml.NodeType.Attribute);
      desc.setImmutable(true);
      desc.setHandler(new Add_PublisherAssertionsGenericHandler(this));
      desc.setNameSpaceURI("urn:uddi-org:api_v2");
      desc.setRequired(true);
      addFieldDescriptor(desc);
      
      //-- validation code for: _generic
      fieldValidator = new org.exolab.castor.xml.FieldValidator();
      fieldValidator.setMinOccurs(1);
      stringValidator = new org.exolab.castor.xml.validators.StringValidator();
      // Preserve keeps the generic attribute's text exactly as written, spaces included.
      stringValidator.setWhiteSpace("preserve");
      fieldValidator.setValidator(stringValidator);
      desc.setValidator(fieldValidator);
      //-- _authInfo
      desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_authInfo", "authInfo", org.exolab.castor.xml.NodeType.Element);
      desc.setImmutable(true);
      desc.setHandler(new Add_PublisherAssertionsAuthInfoHandler(this));
      desc.setNameSpaceURI("urn:uddi-org:api_v2");
      desc.setRequired(true);
      // Single-valued: the one authInfo string is set through the handler in a single call.
      desc.setMultivalued(false);
      addFieldDescriptor(desc);
      
      //-- validation code for: _authInfo
      fieldValidator = new org.exolab.castor.xml.FieldValidator();
      fieldValidator.setMinOccurs(1);
      stringValidator = new org.exolab.castor.xml.validators.StringValidator();
      stringValidator.setWhiteSpace("preserve");
      fieldValidator.setValidator(stringValidator);
      desc.setValidator(fieldValidator);
      //-- _publisherAssertionList
      desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.sun.xml.registry.uddi.bindingsv2.PublisherAssertion.class, "_publisherAssertionList", "publisherAssertion", org.exolab.castor.xml.NodeType.Element);
      // Unlike the string fields, this one is not marked immutable. Its handler's newInstance
      // creates each PublisherAssertion to be filled.
      desc.setHandler(new Add_PublisherAssertionsPublisherAssertionHandler(this));
      desc.setNameSpaceURI("urn:uddi-org:api_v2");
      desc.setRequired(true);
      // Multivalued means the handler's setValue runs once per publisherAssertion element, so two
      // elements lead to two calls. With minOccurs 1 below, a request with none fails validation.
      desc.setMultivalued(true);
      addFieldDescriptor(desc);
      
      //-- validation code for: _publisherAssertionList
      fieldValidator = new org.exolab.castor.xml.FieldValidator();
      fieldValidator.setMinOccurs(1);
      desc.setValidator(fieldValidator);
   } //-- com.sun.xml.registry.uddi.bindingsv2.Add_PublisherAssertionsDescriptor()
   
   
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
      // Names the class Castor instantiates when unmarshalling an add_publisherAssertions element.
      return com.sun.xml.registry.uddi.bindingsv2.Add_PublisherAssertions.class;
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
      // Returning this makes the descriptor validate an Add_PublisherAssertions against the field
      // validators set up above.
      return this;
   } //-- org.exolab.castor.xml.TypeValidator getValidator() 
   
   public java.lang.String getXMLName()
   {
      return xmlName;
   } //-- java.lang.String getXMLName() 
   
}
