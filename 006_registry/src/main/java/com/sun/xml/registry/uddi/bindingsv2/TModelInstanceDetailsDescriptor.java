/*
 * Tells Castor how a TModelInstanceDetails object maps to the tModelInstanceDetails element in the
 * urn:uddi-org:api_v2 namespace. Its only field is the repeated tModelInstanceInfo child. For each
 * such child, TModelInstanceDetailsTModelInstanceInfoHandler makes a TModelInstanceInfo, Castor
 * fills it, and the handler appends it. The getters report the element name, namespace and target
 * class.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * Class TModelInstanceDetailsDescriptor.
 */
@SuppressWarnings("all")
public class TModelInstanceDetailsDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nsPrefix;
    /**
     * Returned by getNameSpaceURI and set on the child field too, so tModelInstanceInfo elements
     * are matched in this namespace.
     */
    private java.lang.String nsURI = "urn:uddi-org:api_v2";
    private java.lang.String xmlName = "tModelInstanceDetails";
    /**
     * Never assigned in this class, so getIdentity returns null.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;
    
      //----------------/
     //- Constructors -/
    //----------------/

    public TModelInstanceDetailsDescriptor() {
        super();
        
        
          //-- set grouping compositor
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize element descriptors
        
        //-- _tModelInstanceInfoList
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.sun.xml.registry.uddi.bindingsv2.TModelInstanceInfo.class, "_tModelInstanceInfoList", "tModelInstanceInfo", org.exolab.castor.xml.NodeType.Element);
        handler = new TModelInstanceDetailsTModelInstanceInfoHandler(this);
        desc.setHandler(handler);
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        // Multivalued: every tModelInstanceInfo child triggers one newInstance and one setValue,
        // so two children leave two entries, in document order.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        
        //-- validation code for: _tModelInstanceInfoList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // No minimum count and no setRequired call, so a tModelInstanceDetails element with no
        // children is not rejected on that ground.
        desc.setValidator(fieldValidator);
    } //-- com.sun.xml.registry.uddi.bindingsv2.TModelInstanceDetailsDescriptor()

    
      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        // No access mode and no parent class descriptor; TModelInstanceDetails is described on its
        // own.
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
        // Castor builds and fills objects of this class whenever a tModelInstanceDetails element
        // is read.
        return com.sun.xml.registry.uddi.bindingsv2.TModelInstanceDetails.class;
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
        // The descriptor is its own type validator, applying the child field validator registered
        // in the constructor.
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
