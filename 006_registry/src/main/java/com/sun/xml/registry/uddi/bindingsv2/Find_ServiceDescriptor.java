package com.sun.xml.registry.uddi.bindingsv2;

//---------------------------------------------------------------------/
//- Class Find_ServiceDescriptor -----------------------------------------/
//---------------------------------------------------------------------/

public class Find_ServiceDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl{


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nsPrefix;

    /**
     * Only ever read by getNameSpacePrefix; nothing in this class assigns it, so that method
     * returns null.
     */
    private java.lang.String nsURI;

    private java.lang.String xmlName;

    /**
     * Never assigned here, so getIdentity always returns null, meaning no identity field.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;


      //----------------/
     //- Constructors -/
    //----------------/

    public Find_ServiceDescriptor() {
        super();
        // Every field descriptor below repeats this URI, so the element and its attributes and
        // children share one namespace.
        nsURI = "urn:uddi-org:api_v2";
        xmlName = "find_service";
        // These three locals are reused for each field in turn. Each field's validator is set on
        // the descriptor after it is registered; this works because the registered object is the
        // same reference, so desc must not be reassigned before setValidator runs.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.FieldValidator          fieldValidator   = null;
        org.exolab.castor.xml.XMLFieldHandler         handler          = null;
        //-- initialize attribute descriptors

            setCompositorAsSequence();
        //-- initialize element descriptors

        //-- _generic
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_generic", "generic", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = (new GenericFieldHandler(this));
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        // Required together with minOccurs 1: validation fails when the generic attribute is
        // missing.
        desc.setRequired(true);
        addFieldDescriptor(desc);

        //-- validation code for: _generic
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            org.exolab.castor.xml.validators.StringValidator typeValidator2 = new org.exolab.castor.xml.validators.StringValidator();
            // Whitespace is kept exactly as sent, not trimmed or collapsed.
            typeValidator2.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator2);
        }
        desc.setValidator(fieldValidator);
        //-- _maxRows
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(Integer.TYPE, "_maxRows", "maxRows", org.exolab.castor.xml.NodeType.Attribute);
        handler = (new MaxRowsFieldHandler(this));
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        addFieldDescriptor(desc);

        //-- validation code for: _maxRows
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // No bounds are set on this validator, so any int passes, including zero and negative
            // values.
            org.exolab.castor.xml.validators.IntegerValidator typeValidator2 = new org.exolab.castor.xml.validators.IntegerValidator();
            fieldValidator.setValidator(typeValidator2);
        }
        desc.setValidator(fieldValidator);
        //-- _businessKey
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_businessKey", "businessKey", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = (new BusinessKeyFieldHandler(this));
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        // Same rule as generic: validation fails when businessKey is missing.
        desc.setRequired(true);
        addFieldDescriptor(desc);

        //-- validation code for: _businessKey
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            org.exolab.castor.xml.validators.StringValidator typeValidator2 = new org.exolab.castor.xml.validators.StringValidator();
            typeValidator2.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator2);
        }
        desc.setValidator(fieldValidator);
        //-- _findQualifiers
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.sun.xml.registry.uddi.bindingsv2.FindQualifiers.class, "_findQualifiers", "findQualifiers", org.exolab.castor.xml.NodeType.Element);
        handler = (new FindQualifiersFieldHandler(this));
        desc.setHandler(handler);
        desc.setMultivalued(false);
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        addFieldDescriptor(desc);

        //-- validation code for: _findQualifiers
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // No occurrence limits are set, so this element may be absent.
        desc.setValidator(fieldValidator);
        //-- _nameList
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.sun.xml.registry.uddi.bindingsv2.Name.class, "_nameList", "name", org.exolab.castor.xml.NodeType.Element);
        handler = (new NameFieldHandler(this));
        desc.setHandler(handler);
        // Multivalued: the handler receives each name element separately and appends it.
        desc.setMultivalued(true);
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        addFieldDescriptor(desc);

        //-- validation code for: _nameList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        desc.setValidator(fieldValidator);
        //-- _categoryBag
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.sun.xml.registry.uddi.bindingsv2.CategoryBag.class, "_categoryBag", "categoryBag", org.exolab.castor.xml.NodeType.Element);
        handler = (new CategoryBagFieldHandler(this));
        desc.setHandler(handler);
        desc.setMultivalued(false);
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        addFieldDescriptor(desc);

        //-- validation code for: _categoryBag
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        desc.setValidator(fieldValidator);
        //-- _tModelBag
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.sun.xml.registry.uddi.bindingsv2.TModelBag.class, "_tModelBag", "tModelBag", org.exolab.castor.xml.NodeType.Element);
        handler = (new TModelBagFieldHandler(this));
        desc.setHandler(handler);
        desc.setMultivalued(false);
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        addFieldDescriptor(desc);

        //-- validation code for: _tModelBag
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        desc.setValidator(fieldValidator);
    }



      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode
     *
     * @return the access mode specified for this class.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getExtends
     *
     * @return the extended super class descriptor
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        // No parent descriptor; every field of Find_Service is declared in this class.
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

    /**
     * Method getIdentity
     *
     * @return the identity field, null if this class has no
     * identity.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass
     *
     * @return the Class corresponding to this descriptor.
     */
    public java.lang.Class getJavaClass() {
        // Every handler below casts its target to this class.
        return com.sun.xml.registry.uddi.bindingsv2.Find_Service.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix
     *
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix() {
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI
     *
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    public java.lang.String getNameSpaceURI() {
        return nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator
     *
     * @return a specific validator for the class described by this
     * ClassDescriptor.
     */
    public org.exolab.castor.xml.TypeValidator getValidator() {
        // The descriptor serves as its own type validator.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName
     *
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName() {
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
