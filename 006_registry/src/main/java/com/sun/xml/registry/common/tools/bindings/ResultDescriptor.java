/*
 * Describes to the Castor XML framework how a Result object maps to a "Result" element with three
 * string attributes (status, error, commandname) and two repeatable child elements
 * (JAXRClassificationScheme, JAXRConcept). The constructor builds one field descriptor per
 * mapping. Each descriptor pairs an anonymous handler, which reads or writes the Result through
 * its accessors, with a validator, and is registered through addFieldDescriptor. Castor then
 * marshals and unmarshals through those handlers and through the getters below, which report the
 * element name, Java class and validator. Class objects come from static caches that loadClass
 * fills.
 */
package com.sun.xml.registry.common.tools.bindings;

import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Class ResultDescriptor.
 */
public class ResultDescriptor extends XMLClassDescriptorImpl {
   /**
    * Never assigned in the shown code, so getNameSpacePrefix returns null.
    */
   private java.lang.String nsPrefix;
   /**
    * Never assigned here either, so getNameSpaceURI reports no namespace for the Result element.
    */
   private java.lang.String nsURI;
   private java.lang.String xmlName;
   /**
    * Stays null, so getIdentity reports that Result has no identity field.
    */
   private org.exolab.castor.xml.XMLFieldDescriptor identity;
   
      /**
       * These Class caches are filled lazily through loadClass on first use. Two threads racing here
       * both just call Class.forName and store the same Class.
       */
      static Class stringClass;

      static Class jaxrClassificationSchemeClass;

      static Class jaxrConceptClass;

      /**
       * Filled on the first getJavaClass call and reused after that.
       */
      static Class resultClass;


      //----------------/
     //- Constructors -/
    //----------------/

   public ResultDescriptor() {
      super();
      // This is the element name that getXMLName reports to Castor.
      xmlName = "Result";
      // These three locals are reused for every field below. Each is reassigned before use, so a
      // descriptor never picks up the previous field's handler or validator.
      XMLFieldDescriptorImpl  desc          = null;
      XMLFieldHandler         handler       = null;
      FieldValidator          fieldValidator= null;
      //-- initialize attribute descriptors
      
      //-- _status
      desc = new XMLFieldDescriptorImpl(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass, "_status", "status", org.exolab.castor.xml.NodeType.Attribute);
      // Marks the String value as immutable. Castor therefore replaces it through setValue rather
      // than filling an existing object, which matches newInstance returning null.
      desc.setImmutable(true);
      handler = (new XMLFieldHandler() {
         public Object getValue( Object object ) 
            throws IllegalStateException
         {
            // The cast assumes Castor passes only Result instances to this handler. Any other
            // object raises ClassCastException here, and getValue has no try block to wrap it.
            Result target = (Result) object;
            return target.getStatus();
         }
         public void setValue( Object object, Object value) 
            throws IllegalStateException, IllegalArgumentException
         {
            try {
               Result target = (Result) object;
               target.setStatus( (java.lang.String) value);
            } catch (Exception ex) {
               // Any failure in the cast or the setter, such as a value that is not a String, is
               // rethrown as IllegalStateException. Only the original exception's toString text is
               // kept, not the exception itself as a cause.
               throw new IllegalStateException(ex.toString());
            }
         }
         public Object newInstance( Object parent ) {
            // Returns null because an attribute needs no object created up front. The String is
            // built from the attribute text and passed to setValue.
            return null;
         }
      } );
      desc.setHandler(handler);
      // Together with setMinOccurs(1) in its validator, this makes a Result without a status
      // attribute fail when validation runs.
      desc.setRequired(true);
      addFieldDescriptor(desc);
      
      //-- validation code for: _status
      fieldValidator = new FieldValidator();
      { //-- local scope
         fieldValidator.setMinOccurs(1);
      }
      { //-- local scope
        org.exolab.castor.xml.validators.StringValidator typeValidator;
        typeValidator = new org.exolab.castor.xml.validators.StringValidator();
        fieldValidator.setValidator(typeValidator);
        // The "preserve" setting keeps spaces, tabs and line breaks in the attribute value
        // unchanged rather than collapsing them.
        typeValidator.setWhiteSpace("preserve");
      }
      desc.setValidator(fieldValidator);
      //-- _error
      desc = new XMLFieldDescriptorImpl(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass, "_error", "error", org.exolab.castor.xml.NodeType.Attribute);
      desc.setImmutable(true);
      handler = (new XMLFieldHandler() {
         public Object getValue( Object object ) 
            throws IllegalStateException
         {
            Result target = (Result) object;
            return target.getError();
         }
         public void setValue( Object object, Object value) 
            throws IllegalStateException, IllegalArgumentException
         {
            try {
               Result target = (Result) object;
               target.setError( (java.lang.String) value);
            } catch (Exception ex) {
               throw new IllegalStateException(ex.toString());
            }
         }
         public Object newInstance( Object parent ) {
            return null;
         }
      } );
      desc.setHandler(handler);
      // Unlike status and commandname, error is neither marked required nor given a minimum
      // occurrence, so a Result may omit it.
      addFieldDescriptor(desc);
      
      //-- validation code for: _error
      fieldValidator = new FieldValidator();
      { //-- local scope
        org.exolab.castor.xml.validators.StringValidator typeValidator;
        typeValidator = new org.exolab.castor.xml.validators.StringValidator();
        fieldValidator.setValidator(typeValidator);
        typeValidator.setWhiteSpace("preserve");
      }
      desc.setValidator(fieldValidator);
      //-- _commandname
      desc = new XMLFieldDescriptorImpl(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass, "_commandname", "commandname", org.exolab.castor.xml.NodeType.Attribute);
      desc.setImmutable(true);
      handler = (new XMLFieldHandler() {
         public Object getValue( Object object ) 
            throws IllegalStateException
         {
            Result target = (Result) object;
            return target.getCommandname();
         }
         public void setValue( Object object, Object value) 
            throws IllegalStateException, IllegalArgumentException
         {
            try {
               Result target = (Result) object;
               target.setCommandname( (java.lang.String) value);
            } catch (Exception ex) {
               throw new IllegalStateException(ex.toString());
            }
         }
         public Object newInstance( Object parent ) {
            return null;
         }
      } );
      desc.setHandler(handler);
      // Required in the same way as status, backed by the minimum occurrence of 1 set below.
      desc.setRequired(true);
      addFieldDescriptor(desc);
      
      //-- validation code for: _commandname
      fieldValidator = new FieldValidator();
      { //-- local scope
         fieldValidator.setMinOccurs(1);
      }
      { //-- local scope
        org.exolab.castor.xml.validators.StringValidator typeValidator;
        typeValidator = new org.exolab.castor.xml.validators.StringValidator();
        fieldValidator.setValidator(typeValidator);
        typeValidator.setWhiteSpace("preserve");
      }
      desc.setValidator(fieldValidator);
      //-- _JAXRClassificationSchemeList
      desc = new XMLFieldDescriptorImpl(jaxrClassificationSchemeClass == null ? (jaxrClassificationSchemeClass = loadClass("com.sun.xml.registry.common.tools.bindings.JAXRClassificationScheme")) : jaxrClassificationSchemeClass, "_JAXRClassificationSchemeList", "JAXRClassificationScheme", org.exolab.castor.xml.NodeType.Element);
      handler = (new XMLFieldHandler() {
         public Object getValue( Object object ) 
            throws IllegalStateException
         {
            Result target = (Result) object;
            return target.getJAXRClassificationScheme();
         }
         public void setValue( Object object, Object value) 
            throws IllegalStateException, IllegalArgumentException
         {
            try {
               Result target = (Result) object;
               // For a multivalued field Castor calls setValue once per child element, so each
               // call appends one scheme instead of replacing the list. For example, three
               // JAXRClassificationScheme children lead to three addJAXRClassificationScheme
               // calls.
               target.addJAXRClassificationScheme( (com.sun.xml.registry.common.tools.bindings.JAXRClassificationScheme) value);
            } catch (Exception ex) {
               throw new IllegalStateException(ex.toString());
            }
         }
         public Object newInstance( Object parent ) {
            // Supplies the empty child object that the unmarshaller fills from the nested element
            // before passing it to setValue.
            return new com.sun.xml.registry.common.tools.bindings.JAXRClassificationScheme();
         }
      } );
      desc.setHandler(handler);
      // Marks the field as repeatable, which is why setValue adds to the list instead of assigning
      // it.
      desc.setMultivalued(true);
      addFieldDescriptor(desc);
      
      //-- validation code for: _JAXRClassificationSchemeList
      fieldValidator = new FieldValidator();
      // This validator sets no minimum, maximum or type validator, so it adds no constraint on how
      // many schemes appear.
      desc.setValidator(fieldValidator);
      //-- _JAXRConceptList
      desc = new XMLFieldDescriptorImpl(jaxrConceptClass == null ? (jaxrConceptClass = loadClass("com.sun.xml.registry.common.tools.bindings.JAXRConcept")) : jaxrConceptClass, "_JAXRConceptList", "JAXRConcept", org.exolab.castor.xml.NodeType.Element);
      handler = (new XMLFieldHandler() {
         public Object getValue( Object object ) 
            throws IllegalStateException
         {
            Result target = (Result) object;
            return target.getJAXRConcept();
         }
         public void setValue( Object object, Object value) 
            throws IllegalStateException, IllegalArgumentException
         {
            try {
               Result target = (Result) object;
               // Appends one concept per JAXRConcept child element, in the same way as the scheme
               // list above.
               target.addJAXRConcept( (com.sun.xml.registry.common.tools.bindings.JAXRConcept) value);
            } catch (Exception ex) {
               throw new IllegalStateException(ex.toString());
            }
         }
         public Object newInstance( Object parent ) {
            // Gives the unmarshaller a fresh JAXRConcept to populate for each nested element.
            return new com.sun.xml.registry.common.tools.bindings.JAXRConcept();
         }
      } );
      desc.setHandler(handler);
      desc.setMultivalued(true);
      addFieldDescriptor(desc);
      
      //-- validation code for: _JAXRConceptList
      fieldValidator = new FieldValidator();
      desc.setValidator(fieldValidator);
   } //-- com.sun.xml.registry.common.tools.bindings.ResultDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

   /**
    * Method getAccessMode.
    * 
    * @return the access mode specified for this class.
    */
   public org.exolab.castor.mapping.AccessMode getAccessMode(
   ) {
      // Null means no access mode is specified for Result.
      return null;
   } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

   /**
    * Method getExtends.
    * 
    * @return the extends Class.
    */
   public org.exolab.castor.mapping.ClassDescriptor getExtends(
   ) {
      // Null means this descriptor extends no other class descriptor.
      return null;
   } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

   /**
    * Method getIdentity.
    * 
    * @return the identity field, null if this class has no
    * identity.
    */
   public org.exolab.castor.mapping.FieldDescriptor getIdentity(
   ) {
      // Always null here, because the identity field is never set.
      return identity;
   } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

   /**
    * Method getJavaClass.
    * 
    * @return the Class corresponding to this descriptor.
    */
   public java.lang.Class getJavaClass(
   ) {
      // Uses the same check-then-load caching as the field types in the constructor.
      return (resultClass == null ? (resultClass = loadClass("com.sun.xml.registry.common.tools.bindings.Result")) : resultClass);
   } //-- java.lang.Class getJavaClass() 

   /**
    * Method getNameSpacePrefix.
    * 
    * @return the namespace prefix to use when marshaling as XML.
    */
   public java.lang.String getNameSpacePrefix(
   ) {
      return nsPrefix;
   } //-- java.lang.String getNameSpacePrefix() 

   /**
    * Method getNameSpaceURI.
    * 
    * @return the namespace URI used when marshaling and
    * unmarshaling as XML.
    */
   public java.lang.String getNameSpaceURI(
   ) {
      return nsURI;
   } //-- java.lang.String getNameSpaceURI() 

   /**
    * Method getValidator.
    * 
    * @return a specific validator for the class described by this
    * ClassDescriptor.
    */
   public org.exolab.castor.xml.TypeValidator getValidator(
   ) {
      // Returning this compiles because the superclass is itself a TypeValidator. Validation of a
      // Result therefore runs the inherited logic over the field descriptors registered in the
      // constructor.
      return this;
   } //-- org.exolab.castor.xml.TypeValidator getValidator() 

   /**
    * Method getXMLName.
    * 
    * @return the XML Name for the Class being described.
    */
   public java.lang.String getXMLName(
   ) {
      return xmlName;
   } //-- java.lang.String getXMLName() 

   /**
    * Method loadClass.
    * 
    * @param className
    */
   static Class loadClass(java.lang.String className) 
   {
      try 
      {
         // The one-argument Class.forName loads the class with the class loader that defined
         // ResultDescriptor, and initializes it.
         return java.lang.Class.forName(className);
      } 
      catch (java.lang.ClassNotFoundException ex) 
      {
         // Converts the checked exception into an Error, so the constructor and getJavaClass need
         // no throws clause. A missing binding class appears as NoClassDefFoundError carrying the
         // original message.
         throw new java.lang.NoClassDefFoundError(ex.getMessage());
      }
   } //-- java.lang.Class loadClass(java.lang.String) 

}
