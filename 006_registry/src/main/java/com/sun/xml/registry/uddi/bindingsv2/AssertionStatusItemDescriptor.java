package com.sun.xml.registry.uddi.bindingsv2;

import org.exolab.castor.xml.util.XMLClassDescriptorImpl;

/**
 * Class AssertionStatusItemDescriptor.
 */
public class AssertionStatusItemDescriptor extends XMLClassDescriptorImpl {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nsPrefix;

    /**
     * Namespace used for both marshaling and unmarshaling. Each field below repeats the same URI,
     * so changing it here alone leaves the fields in the old namespace.
     */
    private java.lang.String nsURI = "urn:uddi-org:api_v2";

    /**
     * Element name this class maps to when marshaling and unmarshaling.
     */
    private java.lang.String xmlName = "assertionStatusItem";

    /**
     * Never assigned in this class, so getIdentity always returns null.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    //----------------/
    //- Constructors -/
    //----------------/

    public AssertionStatusItemDescriptor() {
        super();
        org.exolab.castor.xml.XMLFieldDescriptor temp = null;

        // Child elements must appear in the order their descriptors are added below: fromKey,
        // toKey, keyedReference, keysOwned. Reordering the calls changes the expected document
        // order. The completionStatus attribute is not part of that sequence.
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc2 = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;

        //-- _completionStatus
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_completionStatus", "completionStatus", org.exolab.castor.xml.NodeType.Attribute);
        // String values are replaced on unmarshal rather than updated in place, which is why the
        // handler's newInstance returns null.
        desc.setImmutable(true);
        desc.setHandler(new CompletionStatusHandler(this));
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        // Together with minOccurs 1 below, a missing completionStatus attribute fails validation.
        desc.setRequired(true);
        addFieldDescriptor(desc);

        //-- validation code for: _completionStatus
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            // Keeps the attribute text exactly as read, with no trimming or collapsing of
            // whitespace.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _fromKey
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_fromKey", "fromKey", org.exolab.castor.xml.NodeType.Element);
        desc.setImmutable(true);
        desc.setHandler(new FromKeyHandler(this));
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        desc.setRequired(true);
        // Single-valued, so a fromKey is held as one String rather than collected into a list.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _fromKey
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _toKey
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_toKey", "toKey", org.exolab.castor.xml.NodeType.Element);
        desc.setImmutable(true);
        desc.setHandler(new ToKeyHandler(this));
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _toKey
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _keyedReference
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.sun.xml.registry.uddi.bindingsv2.KeyedReference.class, "_keyedReference", "keyedReference", org.exolab.castor.xml.NodeType.Element);
        // Not immutable, because the handler supplies an empty KeyedReference that is filled in
        // place.
        desc.setHandler(new KeyedReferenceHandler(this));
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _keyedReference
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Only presence is checked here. No type validator is attached to this field.
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);
        //-- _keysOwned
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.sun.xml.registry.uddi.bindingsv2.KeysOwned.class, "_keysOwned", "keysOwned", org.exolab.castor.xml.NodeType.Element);
        desc.setHandler(new KeysOwnedHandler(this));
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _keysOwned
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);
    }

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
        // Null: no access mode is declared for this class.
        return null;
    }

    /**
     * Method getExtends.
     * 
     * @return the extended descriptor
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends(
    ) {
        // Null: this descriptor extends no other class descriptor.
        return null;
    }

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no
     * identity.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity(
    ) {
        return identity;
    }

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    public java.lang.Class getJavaClass(
    ) {
        return com.sun.xml.registry.uddi.bindingsv2.AssertionStatusItem.class;
    }

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix(
    ) {
        // Never assigned, so no fixed namespace prefix is requested when marshaling.
        return nsPrefix;
    }

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    public java.lang.String getNameSpaceURI(
    ) {
        return nsURI;
    }

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this
     * ClassDescriptor.
     */
    public org.exolab.castor.xml.TypeValidator getValidator(
    ) {
        // The descriptor itself serves as the type validator and applies the field validators set
        // up in the constructor.
        return this;
    }

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName(
    ) {
        return xmlName;
    }

}
