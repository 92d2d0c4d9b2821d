package com.sun.xml.registry.uddi.bindingsv2;

import org.exolab.castor.xml.util.XMLClassDescriptorImpl;

/**
 * Class AssertionStatusReportDescriptor.
 */
public class AssertionStatusReportDescriptor extends XMLClassDescriptorImpl {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nsPrefix;

    /**
     * Namespace used for both marshaling and unmarshaling. Each field below repeats the same URI,
     * so changing it here alone leaves the fields in the old namespace.
     */
    private java.lang.String nsURI = "urn:uddi-org:api_v2";

    private java.lang.String xmlName = "assertionStatusReport";

    /**
     * Never assigned in this class, so getIdentity always returns null.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    //----------------/
    //- Constructors -/
    //----------------/

    public AssertionStatusReportDescriptor() {
        super();
        org.exolab.castor.xml.XMLFieldDescriptor temp = null;

        // Only the assertionStatusItem elements form the sequence. The generic and operator values
        // are attributes and stand outside it.
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc2 = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;

        //-- _generic
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_generic", "generic", org.exolab.castor.xml.NodeType.Attribute);
        // String values are replaced on unmarshal rather than updated in place, which is why the
        // handler's newInstance returns null.
        desc.setImmutable(true);
        desc.setHandler(new GenericHandler(this));
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        // Together with minOccurs 1 below, a missing generic attribute fails validation.
        desc.setRequired(true);
        addFieldDescriptor(desc);

        //-- validation code for: _generic
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _operator
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_operator", "operator", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        desc.setHandler(new OperatorHandler(this));
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        // Together with minOccurs 1 below, a missing operator attribute fails validation.
        desc.setRequired(true);
        addFieldDescriptor(desc);

        //-- validation code for: _operator
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _assertionStatusItemList
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.sun.xml.registry.uddi.bindingsv2.AssertionStatusItem.class, "_assertionStatusItemList", "assertionStatusItem", org.exolab.castor.xml.NodeType.Element);
        desc.setHandler(new AssertionStatusItemHandler(this));
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        // Each assertionStatusItem element goes to the handler's setValue separately, and that
        // call appends it to the report.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        //-- validation code for: _assertionStatusItemList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // No minOccurs is set and the field is not marked required, so a report with zero items is
        // accepted.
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
        return com.sun.xml.registry.uddi.bindingsv2.AssertionStatusReport.class;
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
