package com.sun.xml.registry.uddi.bindingsv2;

import org.exolab.castor.xml.validators.StringValidator;

/**
 * Class BusinessDetailDescriptor.
*/
@SuppressWarnings("unchecked")
public class BusinessDetailDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nsPrefix;
    private java.lang.String nsURI = "urn:uddi-org:api_v2";
    private java.lang.String xmlName = "businessDetail";
    private org.exolab.castor.xml.XMLFieldDescriptor identity;
    /**
     * The Class objects below are looked up by name on first use and cached in these static
     * fields, so every descriptor instance shares them.
     */
    static java.lang.Class _truncatedClass = null;
    static java.lang.Class _businessEntityClass = null;
    static java.lang.Class _businessDetailClass = null;


      //----------------/
     //- Constructors -/
    //----------------/

    public BusinessDetailDescriptor() {
        super();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc           = null;
        org.exolab.castor.mapping.FieldHandler            handler        = null;
        org.exolab.castor.xml.FieldValidator              fieldValidator = null;
        // Sequence compositor: element descriptors are expected in the order they are added, so
        // any new element must be added in schema order.
        setCompositorAsSequence();
        //-- initialize attribute descriptors

        //-- _generic
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_generic", "generic", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = new BusinessDetailGenericHandler(this);
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        // generic is required, and its validator below also demands at least one occurrence;
        // whitespace in the value is preserved, not collapsed.
        desc.setRequired(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            fieldValidator.setMinOccurs(1);
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _operator
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_operator", "operator", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = new BusinessDetailOperatorHandler(this);
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        // operator follows the same rules as generic: required, at least one occurrence,
        // whitespace kept.
        desc.setRequired(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            fieldValidator.setMinOccurs(1);
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _truncated
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl((_truncatedClass == null) ? (_truncatedClass = loadClass("com.sun.xml.registry.uddi.bindingsv2.types.Truncated")) : _truncatedClass, "_truncated", "truncated", org.exolab.castor.xml.NodeType.Attribute);
        handler = new BusinessDetailTruncatedHandler(this);
        // The plain handler only moves Truncated objects; EnumFieldHandler wraps it to convert
        // between the attribute text and a Truncated value.
        desc.setHandler( new org.exolab.castor.xml.handlers.EnumFieldHandler((_truncatedClass == null) ? (_truncatedClass = loadClass("com.sun.xml.registry.uddi.bindingsv2.types.Truncated")) : _truncatedClass, handler));
        desc.setImmutable(true);
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        desc.setValidator(fieldValidator);
        //-- initialize element descriptors

        //-- _businessEntityList
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl((_businessEntityClass == null) ? (_businessEntityClass = loadClass("com.sun.xml.registry.uddi.bindingsv2.BusinessEntity")) : _businessEntityClass, "_businessEntityList", "businessEntity", org.exolab.castor.xml.NodeType.Element);
        handler = new BusinessDetailBusinessEntityHandler(this);
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        // businessEntity may repeat; each occurrence is added through BusinessDetailBusinessEntityHandler,
        // and with no minimum set an empty list is accepted.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        desc.setValidator(fieldValidator);
    } //-- com.sun.xml.registry.uddi.bindingsv2.BusinessDetailDescriptor()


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
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getExtends.
     * 
     * @return the extends for this class of elements
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends(
    ) {
        // There is no parent descriptor, so every field of BusinessDetail is declared in the
        // constructor above.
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
        // identity is never assigned in this class, so this always returns null.
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represent by this descriptor.
     */
    public java.lang.Class getJavaClass(
    ) {
        // Resolved on the first call and cached in the static field afterwards.
        return (_businessDetailClass == null) ? (_businessDetailClass = loadClass("com.sun.xml.registry.uddi.bindingsv2.BusinessDetail")) : _businessDetailClass;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix(
    ) {
        // nsPrefix is never assigned here, so this always returns null.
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
        // The descriptor acts as its own validator, so the field validators attached in the
        // constructor are what get checked.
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
     * A missing class is rethrown as NoClassDefFoundError, an unchecked Error, so the constructor
     * and getJavaClass need no throws clause.
     */
    static java.lang.Class loadClass(String className) {
        java.lang.Class clazz = null;
        try {
            clazz = java.lang.Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
        return clazz;
    }
}
