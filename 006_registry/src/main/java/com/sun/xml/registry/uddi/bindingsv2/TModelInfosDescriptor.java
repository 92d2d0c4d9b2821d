/*
 * Tells Castor how a TModelInfos object maps to the tModelInfos element in the urn:uddi-org:api_v2
 * namespace. Its single field is the repeated tModelInfo child: for each one the handler creates a
 * TModelInfo, Castor fills it using TModelInfoDescriptor, and the handler appends it. The getters
 * supply the element name, namespace and target class.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Class TModelInfosDescriptor.
 */
@SuppressWarnings("all")
public class TModelInfosDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nsPrefix;
    /**
     * Returned by getNameSpaceURI and also set on the tModelInfo field, so children are matched in
     * the same namespace.
     */
    private java.lang.String nsURI = "urn:uddi-org:api_v2";
    private java.lang.String xmlName = "tModelInfos";
    /**
     * Never assigned, so getIdentity returns null.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;
    
      //----------------/
     //- Constructors -/
    //----------------/

    public TModelInfosDescriptor() {
        super();
        
        
          //-- set grouping compositor
        setCompositorAsSequence();
        // The sequence compositor set above applies to the single tModelInfo element, and these
        // locals hold that field's descriptor, handler and validator.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize element descriptors
        
        //-- _tModelInfoList
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.sun.xml.registry.uddi.bindingsv2.TModelInfo.class, "_tModelInfoList", "tModelInfo", org.exolab.castor.xml.NodeType.Element);
        handler = new TModelInfosTModelInfoHandler(this);
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        // Multivalued, so each tModelInfo child causes one newInstance and one setValue call. For
        // three children, three TModelInfo objects are appended in document order.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        
        //-- validation code for: _tModelInfoList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Neither setRequired nor a minimum count is set, so no tModelInfo child is demanded;
        // compare tModel in TModelDetailDescriptor, which requires one.
        desc.setValidator(fieldValidator);
    } //-- com.sun.xml.registry.uddi.bindingsv2.TModelInfosDescriptor()

    
      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getExtends
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends()
    {
        // Null access mode and no parent class descriptor: TModelInfos is described on its own.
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
        // Castor creates and fills objects of this class for each tModelInfos element.
        return com.sun.xml.registry.uddi.bindingsv2.TModelInfos.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix
     */
    public java.lang.String getNameSpacePrefix()
    {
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
        // The descriptor validates TModelInfos objects itself, running the tModelInfo field
        // validator registered in the constructor.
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
