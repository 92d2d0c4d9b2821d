/*
 * Tells the Castor XML framework how a TModelDetail object maps to the tModelDetail element in the
 * urn:uddi-org:api_v2 namespace. The constructor registers one field descriptor for each attribute
 * or child element, and each one pairs a handler that reads and writes the TModelDetail property
 * with a validator that checks presence and form. The generic and operator attributes are required
 * strings, truncated is an optional enum, and one or more tModel children are each created by
 * their handler and appended. The getters report the element name, namespace and target class
 * Castor matches against.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Class TModelDetailDescriptor.
 */
@SuppressWarnings("all")
public class TModelDetailDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nsPrefix;
    /**
     * Returned by getNameSpaceURI; every field descriptor below sets the same URI, so attributes
     * and child elements are matched in this namespace too.
     */
    private java.lang.String nsURI = "urn:uddi-org:api_v2";
    private java.lang.String xmlName = "tModelDetail";
    /**
     * Never assigned in this class, so getIdentity returns null.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;
    
      //----------------/
     //- Constructors -/
    //----------------/

    public TModelDetailDescriptor() {
        super();
        
        
          //-- set grouping compositor
        setCompositorAsSequence();
        // The compositor set just above makes child elements follow the order in which their
        // descriptors are added. These three locals are reused for each field in turn, and each
        // block overwrites them before calling addFieldDescriptor.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize attribute descriptors
        
        //-- _generic
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_generic", "generic", org.exolab.castor.xml.NodeType.Attribute);
        
        // Immutable tells Castor that the String value is replaced through setValue, not changed
        // in place.
        desc.setImmutable(true);
        handler = new TModelDetailGenericHandler(this);
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        // Together with the minOccurs of 1 below, this makes validation fail when a tModelDetail
        // lacks the generic attribute.
        desc.setRequired(true);
        addFieldDescriptor(desc);
        
        //-- validation code for: _generic
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            fieldValidator.setMinOccurs(1);
            org.exolab.castor.xml.validators.StringValidator typeValidator;
            typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            // Preserve keeps the attribute text exactly as given, without collapsing or replacing
            // whitespace.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _operator
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_operator", "operator", org.exolab.castor.xml.NodeType.Attribute);
        
        // Same settings as generic: a required, immutable String attribute, kept as is and reached
        // through its own handler.
        desc.setImmutable(true);
        handler = new TModelDetailOperatorHandler(this);
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        desc.setRequired(true);
        addFieldDescriptor(desc);
        
        //-- validation code for: _operator
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            fieldValidator.setMinOccurs(1);
            org.exolab.castor.xml.validators.StringValidator typeValidator;
            typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _truncated
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.sun.xml.registry.uddi.bindingsv2.types.Truncated.class, "_truncated", "truncated", org.exolab.castor.xml.NodeType.Attribute);
        
        handler = new TModelDetailTruncatedHandler(this);
        // The plain handler is wrapped so that attribute text is turned into a Truncated value
        // before TModelDetailTruncatedHandler.setValue sees it, and back into text on output. The
        // cast in that handler relies on this wrapping.
        desc.setHandler(new org.exolab.castor.xml.handlers.EnumFieldHandler(com.sun.xml.registry.uddi.bindingsv2.types.Truncated.class, handler));
        desc.setImmutable(true);
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        // Unlike generic and operator, setRequired is not called for truncated.
        addFieldDescriptor(desc);
        
        //-- validation code for: _truncated
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // This validator sets no minimum count, so a tModelDetail without a truncated attribute is
        // not rejected for that reason.
        desc.setValidator(fieldValidator);
        //-- initialize element descriptors
        
        //-- _tModelList
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.sun.xml.registry.uddi.bindingsv2.TModel.class, "_tModelList", "tModel", org.exolab.castor.xml.NodeType.Element);
        handler = new TModelDetailTModelHandler(this);
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        desc.setRequired(true);
        // Multivalued means each tModel child gets its own newInstance and setValue call, and
        // setValue appends through addTModel. With two tModel elements, two TModel objects are
        // created and both end up held in document order.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        
        //-- validation code for: _tModelList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // At least one tModel child is demanded, so an empty tModelDetail fails validation.
            fieldValidator.setMinOccurs(1);
        }
        desc.setValidator(fieldValidator);
    } //-- com.sun.xml.registry.uddi.bindingsv2.TModelDetailDescriptor()

    
      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        // Null access mode and null extended descriptor: TModelDetail is described on its own,
        // with no parent class descriptor.
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getExtends
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends()
    {
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

    /**
     * Method getIdentity
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass
     */
    public java.lang.Class getJavaClass()
    {
        // Castor builds and fills objects of this class when it meets a tModelDetail element in
        // the namespace above.
        return com.sun.xml.registry.uddi.bindingsv2.TModelDetail.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix
     */
    public java.lang.String getNameSpacePrefix()
    {
        // Null, because nsPrefix is never assigned; the element is identified by namespace URI and
        // name only.
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI
     */
    public java.lang.String getNameSpaceURI()
    {
        return nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator
     */
    public org.exolab.castor.xml.TypeValidator getValidator()
    {
        // The descriptor acts as its own type validator, so validating a TModelDetail runs the
        // field validators registered in the constructor.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName
     */
    public java.lang.String getXMLName()
    {
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
