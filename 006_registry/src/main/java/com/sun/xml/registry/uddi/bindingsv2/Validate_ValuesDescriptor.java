/*
 * Castor class descriptor that maps Validate_Values to the validate_values element in the
 * urn:uddi-org:api_v2 namespace. Its constructor registers four field descriptors in order: a
 * required generic attribute, then repeatable businessEntity, businessService and tModel element
 * lists. Each field descriptor is paired with a Validate_Values*Handler that gets and sets the
 * value on the object. Field types are resolved by name through loadClass and kept in static
 * fields after first use. getValidator returns the descriptor itself, so validation follows the
 * rules registered here.
 */
package com.sun.xml.registry.uddi.bindingsv2;

import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;

public class Validate_ValuesDescriptor extends XMLClassDescriptorImpl {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/
    private String nsPrefix;

    private String nsURI;

    private String xmlName;

    private XMLFieldDescriptor identity;

    /**
     * Class caches shared by all instances; each stays null until the constructor or getJavaClass
     * first needs it, then loadClass fills it and later calls reuse it.
     */
    static Class stringClass;

    static Class businessEntityClass;

    static Class businessServiceClass;

    static Class tModelClass;

    static Class validate_ValuesClass;


    //----------------/
    //- Constructors -/
    //----------------/

    public Validate_ValuesDescriptor() {
        super();
        // With the choice compositor set just below, the three element lists are alternatives, so
        // validation expects content from only one of businessEntity, businessService or tModel.
        nsURI = "urn:uddi-org:api_v2";
        xmlName = "validate_values";

        //-- set grouping compositor
        setCompositorAsChoice();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl fieldDescriptor = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;
        //-- initialize attribute descriptors

        //-- _generic
        org.exolab.castor.mapping.FieldHandler handler = new Validate_ValuesGenericHandler(this);
        // generic is mapped as an attribute, not an element. Field name "_generic" and XML name
        // "generic" are what Castor matches the Validate_ValuesGenericHandler handler by.
        fieldDescriptor = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass, "_generic", "generic", org.exolab.castor.xml.NodeType.Attribute);
        // Marked immutable because a String value is built whole from the attribute text rather
        // than created empty and filled in afterwards.
        fieldDescriptor.setImmutable(true);
        fieldDescriptor.setHandler(handler);
        fieldDescriptor.setNameSpaceURI("urn:uddi-org:api_v2");
        fieldDescriptor.setRequired(true);
        addFieldDescriptor(fieldDescriptor);

        //-- validation code for: _generic
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Together with setRequired above, minOccurs 1 makes validation reject a Validate_Values
        // that has no generic value.
        fieldValidator.setMinOccurs(1);
        {
            //-- local scope
            org.exolab.castor.xml.validators.StringValidator typeValidator;
            typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            // preserve keeps the attribute text exactly as given, with no trimming or collapsing
            // of whitespace.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        fieldDescriptor.setValidator(fieldValidator);
        //-- initialize element descriptors

        //-- _businessEntityList
        handler = new Validate_ValuesBusinessEntityHandler(this);
        // Element fields pair the Java list field name with the singular XML element name; the
        // handler's newInstance supplies each BusinessEntity during unmarshalling.
        fieldDescriptor = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(businessEntityClass == null ? (businessEntityClass = loadClass("com.sun.xml.registry.uddi.bindingsv2.BusinessEntity")) : businessEntityClass, "_businessEntityList", "businessEntity", org.exolab.castor.xml.NodeType.Element);
        fieldDescriptor.setHandler(handler);
        fieldDescriptor.setNameSpaceURI("urn:uddi-org:api_v2");
        // Multivalued lets the element repeat, and the handler gets one setValue call per
        // occurrence, each appending to the list.
        fieldDescriptor.setMultivalued(true);
        addFieldDescriptor(fieldDescriptor);

        //-- validation code for: _businessEntityList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // No occurrence limits are set on this validator, unlike the minOccurs 1 given to generic.
        fieldDescriptor.setValidator(fieldValidator);
        //-- _businessServiceList
        handler = new Validate_ValuesBusinessServiceHandler(this);
        // Same pattern as businessEntity, with BusinessService objects and their handler.
        fieldDescriptor = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(businessServiceClass == null ? (businessServiceClass = loadClass("com.sun.xml.registry.uddi.bindingsv2.BusinessService")) : businessServiceClass, "_businessServiceList", "businessService", org.exolab.castor.xml.NodeType.Element);
        fieldDescriptor.setHandler(handler);
        fieldDescriptor.setNameSpaceURI("urn:uddi-org:api_v2");
        fieldDescriptor.setMultivalued(true);
        addFieldDescriptor(fieldDescriptor);

        //-- validation code for: _businessServiceList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldDescriptor.setValidator(fieldValidator);
        //-- _tModelList
        handler = new Validate_ValuesTModelHandler(this);
        // Same pattern again, for TModel objects.
        fieldDescriptor = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(tModelClass == null ? (tModelClass = loadClass("com.sun.xml.registry.uddi.bindingsv2.TModel")) : tModelClass, "_tModelList", "tModel", org.exolab.castor.xml.NodeType.Element);
        fieldDescriptor.setHandler(handler);
        fieldDescriptor.setNameSpaceURI("urn:uddi-org:api_v2");
        fieldDescriptor.setMultivalued(true);
        addFieldDescriptor(fieldDescriptor);

        //-- validation code for: _tModelList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldDescriptor.setValidator(fieldValidator);
    }

    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method getAccessMode
     *
     * @return AccessMode
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        // No access mode is given for this class.
        return null;
    }

    /**
     * Method getExtends
     *
     * @return ClassDescriptor
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        // Null because Validate_Values is described without a parent class descriptor.
        return null;
    }

    /**
     * Method getIdentity
     *
     * @return FieldDescriptor
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        return identity;
    }

    /**
     * Method getJavaClass
     *
     * @return Class
     */
    public java.lang.Class getJavaClass() {
        // Resolved lazily like the field types, so only the first call pays for the Class.forName
        // lookup.
        return validate_ValuesClass == null ? (validate_ValuesClass = loadClass("com.sun.xml.registry.uddi.bindingsv2.Validate_Values")) : validate_ValuesClass;
    }

    /**
     * Method getNameSpacePrefix
     *
     * @return String
     */
    public java.lang.String getNameSpacePrefix() {
        return nsPrefix;
    }

    /**
     * Method getNameSpaceURI
     *
     * @return String
     */
    public java.lang.String getNameSpaceURI() {
        return nsURI;
    }

    /**
     * Method getValidator
     *
     * @return TypeValidator
     */
    public org.exolab.castor.xml.TypeValidator getValidator() {
        // The descriptor acts as its own TypeValidator, checking an instance against the field
        // validators and the choice compositor set up in the constructor.
        return this;
    }

    /**
     * Method getXMLName
     *
     * @return String
     */
    public java.lang.String getXMLName() {
        return xmlName;
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so a missing
     * binding class fails the constructor or getJavaClass without a checked exception in their
     * signatures.
     */
    static Class loadClass(String className) {
        Class tempClass = null;
        try {
            tempClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return tempClass;
    }

}
