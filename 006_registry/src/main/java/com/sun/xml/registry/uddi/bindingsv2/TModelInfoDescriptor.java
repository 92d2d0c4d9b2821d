/*
 * Tells Castor how a TModelInfo object maps to the tModelInfo element in the urn:uddi-org:api_v2
 * namespace. The constructor registers a required tModelKey string attribute and a single required
 * name child element. Each field gets a handler that calls the matching TModelInfo accessor and a
 * validator that demands exactly one occurrence. TModelInfosDescriptor relies on this class for
 * each tModelInfo child it collects.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Class TModelInfoDescriptor.
 */
@SuppressWarnings("all")
public class TModelInfoDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nsPrefix;
    /**
     * Returned by getNameSpaceURI; both field descriptors set the same URI, so the attribute and
     * the child element are matched in it.
     */
    private java.lang.String nsURI = "urn:uddi-org:api_v2";
    private java.lang.String xmlName = "tModelInfo";
    /**
     * Never assigned, so getIdentity returns null.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;
    
      //----------------/
     //- Constructors -/
    //----------------/

    public TModelInfoDescriptor() {
        super();
        
        
          //-- set grouping compositor
        setCompositorAsSequence();
        // Reused for each field in turn; the sequence compositor set above fixes child element
        // order, which matters little here since name is the only element.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize attribute descriptors
        
        //-- _tModelKey
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_tModelKey", "tModelKey", org.exolab.castor.xml.NodeType.Attribute);
        
        // The key string is replaced through setValue, never changed in place.
        desc.setImmutable(true);
        handler = new TModelInfoTModelKeyHandler(this);
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        // Required, together with minOccurs 1 below, so a tModelInfo without tModelKey fails
        // validation.
        desc.setRequired(true);
        addFieldDescriptor(desc);
        
        //-- validation code for: _tModelKey
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            fieldValidator.setMinOccurs(1);
            org.exolab.castor.xml.validators.StringValidator typeValidator;
            typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            // The key text is kept exactly, with no whitespace collapsing or replacing.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- initialize element descriptors
        
        //-- _name
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.sun.xml.registry.uddi.bindingsv2.Name.class, "_name", "name", org.exolab.castor.xml.NodeType.Element);
        handler = new TModelInfoNameHandler(this);
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        desc.setRequired(true);
        // Single-valued: setValue calls setName, so a name read later replaces an earlier one
        // instead of adding to it.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _name
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // Exactly one name is demanded, so a tModelInfo with no name child fails validation.
            fieldValidator.setMinOccurs(1);
        }
        desc.setValidator(fieldValidator);
    } //-- com.sun.xml.registry.uddi.bindingsv2.TModelInfoDescriptor()

    
      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        // No access mode and no parent class descriptor; TModelInfo is described on its own.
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
        // Objects of this class are created and filled whenever a tModelInfo element is read.
        return com.sun.xml.registry.uddi.bindingsv2.TModelInfo.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix
     */
    public java.lang.String getNameSpacePrefix()
    {
        // Null, because nsPrefix is never assigned; matching is by namespace URI and name.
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
        // The descriptor is its own validator, so checking a TModelInfo runs the key and name
        // validators registered above.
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
