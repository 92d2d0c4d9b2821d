/*
 * Tells the Castor XML framework how a BusinessEntity object maps to a businessEntity element in
 * the urn:uddi-org:api_v2 namespace, so Castor can marshal and unmarshal it. The constructor
 * registers one field descriptor per mapped field: three string attributes, then seven child
 * elements. Each descriptor gets an anonymous XMLFieldHandler that reads or writes the
 * BusinessEntity through its getters, setters and adders, and a FieldValidator that holds its
 * occurrence rules. The methods after the constructor report the Java class, XML name and
 * namespace that Castor asks for. Class objects are loaded lazily through loadClass and cached in
 * static fields that all instances share.
 */
package com.sun.xml.registry.uddi.bindingsv2;

import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.validators.StringValidator;

/**
 * Class BusinessEntityDescriptor.
 */
public class BusinessEntityDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field nsPrefix
     */
    private java.lang.String nsPrefix;

    /**
     * Field nsURI
     */
    private java.lang.String nsURI = "urn:uddi-org:api_v2";

    /**
     * Field xmlName
     */
    private java.lang.String xmlName = "businessEntity";

    /**
     * Field identity
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    /**
     * Field stringClass
     */
    static java.lang.Class stringClass;

    /**
     * Field discoveryURLsClass
     */
    static java.lang.Class discoveryURLsClass;

    /**
     * Field nameClass
     */
    static java.lang.Class nameClass;

    /**
     * Field descriptionClass
     */
    static java.lang.Class descriptionClass;

    /**
     * Field contactsClass
     */
    static java.lang.Class contactsClass;

    /**
     * Field businessServicesClass
     */
    static java.lang.Class businessServicesClass;

    /**
     * Field identifierBagClass
     */
    static java.lang.Class identifierBagClass;

    /**
     * Field categoryBagClass
     */
    static java.lang.Class categoryBagClass;

    /**
     * Field businessEntityClass
     */
    static java.lang.Class businessEntityClass;


      //----------------/
     //- Constructors -/
    //----------------/

    /**
     * 
     * Method BusinessEntityDescriptor
     */
    public BusinessEntityDescriptor() {
        // The superclass has to be set up before the compositor is chosen and descriptors are
        // added. With a sequence compositor, child elements are expected in the order they are
        // registered below: discoveryURLs first and categoryBag last.
        super();

        //-- set compositor as sequence
        super.setCompositorAsSequence();

        //-- initialize attribute descriptors

        org.exolab.castor.xml.XMLFieldDescriptor attFilter = null;
        // desc and fieldValidator are reused for every field. Each validator must be attached
        // before desc is reassigned to the next field, or it would end up on the wrong descriptor.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;


          //-- _businessKey
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, 
            "_businessKey", 
            "businessKey", 
            org.exolab.castor.xml.NodeType.Attribute);
        // Strings cannot be changed in place, so Castor stores a whole new value through setValue
        // rather than updating the old one.
        desc.setImmutable(true);
        desc.setHandler( new XMLFieldHandler() {

            // Castor calls this when marshalling to read the attribute text. The cast fails with
            // ClassCastException if the descriptor is ever applied to an object that is not a
            // BusinessEntity.
            public java.lang.Object getValue(java.lang.Object object)
                    throws IllegalStateException {
                BusinessEntity target = (BusinessEntity) object;
                return target.getBusinessKey();
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws IllegalStateException, IllegalArgumentException
                    {
                // Any failure here, including a ClassCastException from a value that is not a
                // String, is rethrown as IllegalStateException. Only the exception's toString text
                // is kept, so the original stack trace is not chained as a cause.
                try {
                    BusinessEntity target = (BusinessEntity) object;
                    target.setBusinessKey((java.lang.String) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            // An attribute value arrives as a finished String, so there is nothing for the handler
            // to build and it returns null. The element handlers further down return fresh objects
            // here instead.
            public Object newInstance(Object parent) {
                return null;
            }

        } );
        // The namespace is set on each field as well as on the class, so this attribute is matched
        // in the UDDI v2 namespace.
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        // Together with minOccurs 1 below, this makes a BusinessEntity with a null businessKey
        // fail validation. operator and authorizedName have neither setting, so they may be left
        // out.
        desc.setRequired(true);
        addFieldDescriptor(desc);

          //-- validation code for: _businessKey
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            fieldValidator.setMinOccurs(1);
            StringValidator typeValidator = new StringValidator();
            // preserve keeps the text exactly as read, without replacing or collapsing spaces,
            // tabs or newlines, following the XML Schema whiteSpace facet.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        // The validator is attached after addFieldDescriptor and still takes effect, because desc
        // is the same object that was just registered.
        desc.setValidator(fieldValidator);
          //-- _operator
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, 
            "_operator", 
            "operator", 
            org.exolab.castor.xml.NodeType.Attribute);
        // operator uses the same pattern as businessKey, with the same immutability and whitespace
        // rule. It is optional because it has no setRequired call and no minOccurs.
        desc.setImmutable(true);
        desc.setHandler( new XMLFieldHandler() {

            public java.lang.Object getValue(java.lang.Object object)
                    throws IllegalStateException {
                BusinessEntity target = (BusinessEntity) object;
                return target.getOperator();
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws IllegalStateException, IllegalArgumentException
                    {
                try {
                    BusinessEntity target = (BusinessEntity) object;
                    target.setOperator((java.lang.String) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(Object parent) {
                return null;
            }

        } );
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        addFieldDescriptor(desc);

          //-- validation code for: _operator
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        // Nothing in this validator sets a minimum count, so an absent operator attribute passes
        // validation.
        desc.setValidator(fieldValidator);
          //-- _authorizedName
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, 
            "_authorizedName", 
            "authorizedName", 
            org.exolab.castor.xml.NodeType.Attribute);
        // authorizedName is the last of the three attributes. Like operator, it is optional and
        // keeps its whitespace as read.
        desc.setImmutable(true);
        desc.setHandler( new XMLFieldHandler() {

            public java.lang.Object getValue(java.lang.Object object)
                    throws IllegalStateException {
                BusinessEntity target = (BusinessEntity) object;
                return target.getAuthorizedName();
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws IllegalStateException, IllegalArgumentException
                    {
                try {
                    BusinessEntity target = (BusinessEntity) object;
                    target.setAuthorizedName((java.lang.String) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(Object parent) {
                return null;
            }

        } );
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        addFieldDescriptor(desc);

          //-- validation code for: _authorizedName
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        // This ends the attributes. Every descriptor added after this point describes a child
        // element, and its position in the sequence matters.
        desc.setValidator(fieldValidator);

        //-- initialize element descriptors

          //-- _discoveryURLs
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            (discoveryURLsClass == null) ? (discoveryURLsClass = loadClass("com.sun.xml.registry.uddi.bindingsv2.DiscoveryURLs")) : discoveryURLsClass, 
            "_discoveryURLs", 
            "discoveryURLs", 
            org.exolab.castor.xml.NodeType.Element);
        // Element handlers differ from the attribute handlers in newInstance. Castor receives an
        // empty object from it, fills that object from the child element's content, and then
        // passes it to setValue.
        desc.setHandler( new XMLFieldHandler() {

            public java.lang.Object getValue(java.lang.Object object)
                    throws IllegalStateException {
                BusinessEntity target = (BusinessEntity) object;
                return target.getDiscoveryURLs();
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws IllegalStateException, IllegalArgumentException
                    {
                try {
                    BusinessEntity target = (BusinessEntity) object;
                    target.setDiscoveryURLs((DiscoveryURLs) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(Object parent) {
                // For example, when Castor unmarshals a discoveryURLs element, it gets a new empty
                // DiscoveryURLs here, populates it, and setDiscoveryURLs then stores it on the
                // entity.
                return new DiscoveryURLs();
            }

        } );
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        // The field is single-valued, so setValue stores one DiscoveryURLs object through a setter
        // instead of adding it to a collection.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

          //-- validation code for: _discoveryURLs
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        // The scope is empty, so no minOccurs is set and only FieldValidator's defaults apply.
        // discoveryURLs is also not marked required, so it may be left out.
        desc.setValidator(fieldValidator);
          //-- _nameList
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            (nameClass == null) ? (nameClass = loadClass("com.sun.xml.registry.uddi.bindingsv2.Name")) : nameClass, 
            "_nameList", 
            "name", 
            org.exolab.castor.xml.NodeType.Element);
        // The Java field is _nameList but the XML name is name. One descriptor therefore covers
        // every repeated name element.
        desc.setHandler( new XMLFieldHandler() {

            public java.lang.Object getValue(java.lang.Object object)
                    throws IllegalStateException {
                BusinessEntity target = (BusinessEntity) object;
                // Because the field is multivalued, Castor reads the entity's whole name value
                // here when marshalling.
                return target.getName();
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws IllegalStateException, IllegalArgumentException
                    {
                try {
                    BusinessEntity target = (BusinessEntity) object;
                    // This appends with addName rather than replacing. For two name elements in a
                    // row, Castor creates two Name objects through newInstance and calls this
                    // method twice, so the entity holds both names in document order.
                    target.addName((com.sun.xml.registry.uddi.bindingsv2.Name) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(Object parent) {
                return new Name();
            }

        } );
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        // The field is required and multivalued, and minOccurs is 1 below. A document with zero
        // name elements fails validation, while one or more pass.
        desc.setRequired(true);
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

          //-- validation code for: _nameList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            fieldValidator.setMinOccurs(1);
        }
        desc.setValidator(fieldValidator);
          //-- _descriptionList
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            (descriptionClass == null) ? (descriptionClass = loadClass("com.sun.xml.registry.uddi.bindingsv2.Description")) : descriptionClass, 
            "_descriptionList", 
            "description", 
            org.exolab.castor.xml.NodeType.Element);
        desc.setHandler( new XMLFieldHandler() {

            public java.lang.Object getValue(java.lang.Object object)
                    throws IllegalStateException {
                BusinessEntity target = (BusinessEntity) object;
                // This returns the entity's description value as a whole, in the same way getName
                // works for names.
                return target.getDescription();
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws IllegalStateException, IllegalArgumentException
                    {
                try {
                    BusinessEntity target = (BusinessEntity) object;
                    // Each description element that is found is appended with addDescription.
                    // Unlike name, there is no setRequired call and no minOccurs, so zero
                    // descriptions pass validation.
                    target.addDescription((com.sun.xml.registry.uddi.bindingsv2.Description) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(Object parent) {
                return new Description();
            }

        } );
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        // The field is multivalued, so repeated description elements collect on one entity instead
        // of replacing each other.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

          //-- validation code for: _descriptionList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
          //-- _contacts
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            (contactsClass == null) ? (contactsClass = loadClass("com.sun.xml.registry.uddi.bindingsv2.Contacts")) : contactsClass, 
            "_contacts", 
            "contacts", 
            org.exolab.castor.xml.NodeType.Element);
        desc.setHandler( new XMLFieldHandler() {

            public java.lang.Object getValue(java.lang.Object object)
                    throws IllegalStateException {
                BusinessEntity target = (BusinessEntity) object;
                return target.getContacts();
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws IllegalStateException, IllegalArgumentException
                    {
                try {
                    BusinessEntity target = (BusinessEntity) object;
                    // contacts is single-valued and optional. If it appears, the Contacts object
                    // built by newInstance is stored with setContacts.
                    target.setContacts((Contacts) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(Object parent) {
                return new Contacts();
            }

        } );
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        // A single Contacts object holds the whole contacts element.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

          //-- validation code for: _contacts
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
          //-- _businessServices
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            (businessServicesClass == null) ? (businessServicesClass = loadClass("com.sun.xml.registry.uddi.bindingsv2.BusinessServices")) : businessServicesClass, 
            "_businessServices", 
            "businessServices", 
            org.exolab.castor.xml.NodeType.Element);
        desc.setHandler( new XMLFieldHandler() {

            public java.lang.Object getValue(java.lang.Object object)
                    throws IllegalStateException {
                BusinessEntity target = (BusinessEntity) object;
                return target.getBusinessServices();
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws IllegalStateException, IllegalArgumentException
                    {
                try {
                    BusinessEntity target = (BusinessEntity) object;
                    // businessServices follows the same single-valued pattern: newInstance builds
                    // the object, Castor fills it, and this setter stores it.
                    target.setBusinessServices((BusinessServices) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(Object parent) {
                return new BusinessServices();
            }

        } );
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        desc.setMultivalued(false);
        // The descriptor is registered after contacts and before identifierBag, which fixes its
        // place in the sequence.
        addFieldDescriptor(desc);

          //-- validation code for: _businessServices
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
          //-- _identifierBag
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            (identifierBagClass == null) ? (identifierBagClass = loadClass("com.sun.xml.registry.uddi.bindingsv2.IdentifierBag")) : identifierBagClass, 
            "_identifierBag", 
            "identifierBag", 
            org.exolab.castor.xml.NodeType.Element);
        desc.setHandler( new XMLFieldHandler() {

            public java.lang.Object getValue(java.lang.Object object)
                    throws IllegalStateException {
                BusinessEntity target = (BusinessEntity) object;
                return target.getIdentifierBag();
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws IllegalStateException, IllegalArgumentException
                    {
                try {
                    BusinessEntity target = (BusinessEntity) object;
                    // identifierBag is optional and single-valued. The object from newInstance is
                    // filled and then stored through setIdentifierBag.
                    target.setIdentifierBag((IdentifierBag) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(Object parent) {
                return new IdentifierBag();
            }

        } );
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

          //-- validation code for: _identifierBag
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
          //-- _categoryBag
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            (categoryBagClass == null) ? (categoryBagClass = loadClass("com.sun.xml.registry.uddi.bindingsv2.CategoryBag")) : categoryBagClass, 
            "_categoryBag", 
            "categoryBag", 
            org.exolab.castor.xml.NodeType.Element);
        desc.setHandler( new XMLFieldHandler() {

            public java.lang.Object getValue(java.lang.Object object)
                    throws IllegalStateException {
                BusinessEntity target = (BusinessEntity) object;
                return target.getCategoryBag();
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws IllegalStateException, IllegalArgumentException
                    {
                try {
                    BusinessEntity target = (BusinessEntity) object;
                    // categoryBag is the last element in the sequence. It follows the same
                    // optional, single-valued pattern as identifierBag.
                    target.setCategoryBag((CategoryBag) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(Object parent) {
                return new CategoryBag();
            }

        } );
        desc.setNameSpaceURI("urn:uddi-org:api_v2");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

          //-- validation code for: _categoryBag
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        // After this validator is attached, every attribute and element descriptor is registered
        // and the descriptor is ready for Castor to use.
        desc.setValidator(fieldValidator);
    } //-- com.sun.xml.registry.uddi.bindingsv2.BusinessEntityDescriptor()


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
        // Returns null, so this descriptor declares no access mode of its own.
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getExtends.
     * 
     * @return the descriptor of the extended class, always null here
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends(
    ) {
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

    /**
     * Method getIdentity.
     * 
     * @return the identity descriptor
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity(
    ) {
        // The constructor never assigns identity, so this returns null.
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    public java.lang.Class getJavaClass(
    ) {
        // The BusinessEntity class is loaded on the first call and cached in the static field.
        // Later calls reuse it, and every handler casts to this same class.
        return businessEntityClass == null ? (businessEntityClass = loadClass("com.sun.xml.registry.uddi.bindingsv2.BusinessEntity")) : businessEntityClass;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix(
    ) {
        // No code in this class assigns nsPrefix, so this returns null and the descriptor supplies
        // no prefix of its own.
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
        // Returns urn:uddi-org:api_v2, the same URI that each field descriptor is given in the
        // constructor.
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
        // Returns the descriptor itself, which its superclass makes a TypeValidator. Validating a
        // BusinessEntity therefore goes through this descriptor and the field validators
        // registered in the constructor, such as the minimum of one for businessKey and name.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName(
    ) {
        // Returns businessEntity, the element name that this descriptor reads on unmarshal and
        // writes on marshal.
        return xmlName;
    } //-- java.lang.String getXMLName() 


    /**
     * Loads the named class with Class.forName; a missing class is
     * rethrown as NoClassDefFoundError.
     * 
     * @param pClass the fully qualified class name
     */
    static java.lang.Class loadClass(java.lang.String pClass) {
    // Class.forName resolves the name through the class loader of this descriptor class.
    // ClassNotFoundException is a checked exception, so it is converted to NoClassDefFoundError,
    // an unchecked Error. That lets the constructor and getJavaClass call this method without
    // declaring any exceptions, though only the message of the original exception is kept.
    try {
    return java.lang.Class.forName(pClass);
    } catch (java.lang.ClassNotFoundException e) {
    throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
    }

}
