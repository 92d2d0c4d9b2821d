/*
 * Converts a WSPurchaseOrder to and from SOAP-encoded XML as a struct of 17 child elements, always
 * written and read in one fixed order, from activities to userId. Before either direction can be
 * used, initialize must look up one registry serializer per member type; without it those fields
 * stay null and the first member call fails. Reading walks the children in sequence and hands each
 * one to its member serializer. A member that arrives only as an unresolved reference makes the
 * method return a deserialization state instead of the finished object. Writing sends each
 * getter's value to the same member serializers, in the same order.
 */
package com.sun.j2ee.blueprints.opc.powebservice;

import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.ObjectSerializerBase;

import javax.xml.namespace.QName;


/**
 * Works only on the inner content of the struct: doSerializeInstance writes just the child
 * elements, and doDeserialize begins by stepping from the struct's start tag to its first child.
 */
public class WSPurchaseOrder_SOAPSerializer extends ObjectSerializerBase implements Initializable {
    /**
     * Element names use the empty namespace, so the children are unqualified. The struct-specific
     * XML types live in the urn:OpcPurchaseOrderService namespace.
     */
    private static final javax.xml.namespace.QName ns1_activities_QNAME = new javax.xml.namespace.QName("", "activities");
    private static final javax.xml.namespace.QName ns2_ArrayOfActivity_TYPE_QNAME = new javax.xml.namespace.QName("urn:OpcPurchaseOrderService", "ArrayOfActivity");
    /**
     * Each serializer field stays null until initialize runs, and several are shared by more than
     * one member of the same type.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myns2_ArrayOfActivity__ActivityArray_SOAPSerializer1;
    private static final javax.xml.namespace.QName ns1_billingInfo_QNAME = new javax.xml.namespace.QName("", "billingInfo");
    private static final javax.xml.namespace.QName ns2_ContactInfo_TYPE_QNAME = new javax.xml.namespace.QName("urn:OpcPurchaseOrderService", "ContactInfo");
    /**
     * Used for both billingInfo and shippingInfo, since both members are ContactInfo values.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myContactInfo_SOAPSerializer;
    private static final javax.xml.namespace.QName ns1_creditCard_QNAME = new javax.xml.namespace.QName("", "creditCard");
    private static final javax.xml.namespace.QName ns2_CreditCard_TYPE_QNAME = new javax.xml.namespace.QName("urn:OpcPurchaseOrderService", "CreditCard");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myCreditCard_SOAPSerializer;
    private static final javax.xml.namespace.QName ns1_departureCity_QNAME = new javax.xml.namespace.QName("", "departureCity");
    /**
     * The built-in schema types come from SchemaConstants rather than new QNames, so their
     * namespace matches what the registry keys on.
     */
    private static final javax.xml.namespace.QName ns3_string_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_STRING;
    /**
     * Shared by the five String members: departureCity, emailId, locale, poId and userId.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myns3_string__java_lang_String_String_Serializer;
    private static final javax.xml.namespace.QName ns1_departureFlightInfo_QNAME = new javax.xml.namespace.QName("", "departureFlightInfo");
    private static final javax.xml.namespace.QName ns2_Transportation_TYPE_QNAME = new javax.xml.namespace.QName("urn:OpcPurchaseOrderService", "Transportation");
    /**
     * Used for both departureFlightInfo and returnFlightInfo.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myTransportation_SOAPSerializer;
    private static final javax.xml.namespace.QName ns1_emailId_QNAME = new javax.xml.namespace.QName("", "emailId");
    private static final javax.xml.namespace.QName ns1_endDate_QNAME = new javax.xml.namespace.QName("", "endDate");
    private static final javax.xml.namespace.QName ns3_dateTime_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_DATE_TIME;
    /**
     * Shared by the three Date members: endDate, orderDate and startDate.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myns3_dateTime__java_util_Date_DateTimeDate_Serializer;
    private static final javax.xml.namespace.QName ns1_headCount_QNAME = new javax.xml.namespace.QName("", "headCount");
    private static final javax.xml.namespace.QName ns3_int_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_INT;
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myns3__int__int_Int_Serializer;
    private static final javax.xml.namespace.QName ns1_locale_QNAME = new javax.xml.namespace.QName("", "locale");
    private static final javax.xml.namespace.QName ns1_lodging_QNAME = new javax.xml.namespace.QName("", "lodging");
    private static final javax.xml.namespace.QName ns2_Lodging_TYPE_QNAME = new javax.xml.namespace.QName("urn:OpcPurchaseOrderService", "Lodging");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myLodging_SOAPSerializer;
    private static final javax.xml.namespace.QName ns1_orderDate_QNAME = new javax.xml.namespace.QName("", "orderDate");
    private static final javax.xml.namespace.QName ns1_poId_QNAME = new javax.xml.namespace.QName("", "poId");
    private static final javax.xml.namespace.QName ns1_returnFlightInfo_QNAME = new javax.xml.namespace.QName("", "returnFlightInfo");
    private static final javax.xml.namespace.QName ns1_shippingInfo_QNAME = new javax.xml.namespace.QName("", "shippingInfo");
    private static final javax.xml.namespace.QName ns1_startDate_QNAME = new javax.xml.namespace.QName("", "startDate");
    private static final javax.xml.namespace.QName ns1_totalPrice_QNAME = new javax.xml.namespace.QName("", "totalPrice");
    private static final javax.xml.namespace.QName ns3_float_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_FLOAT;
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myns3__float__float_Float_Serializer;
    private static final javax.xml.namespace.QName ns1_userId_QNAME = new javax.xml.namespace.QName("", "userId");
    
    /**
     * The member indexes run 0 to 16 in the same order the elements are read and written. They are
     * passed to registerWithMemberState so the builder knows which member a pending value belongs
     * to; renumbering or reordering must keep them matched to the setters that builder uses.
     */
    private static final int  myACTIVITIES_INDEX = 0;
    private static final int  myBILLINGINFO_INDEX = 1;
    private static final int  myCREDITCARD_INDEX = 2;
    private static final int  myDEPARTURECITY_INDEX = 3;
    private static final int  myDEPARTUREFLIGHTINFO_INDEX = 4;
    private static final int  myEMAILID_INDEX = 5;
    private static final int  myENDDATE_INDEX = 6;
    private static final int  myHEADCOUNT_INDEX = 7;
    private static final int  myLOCALE_INDEX = 8;
    private static final int  myLODGING_INDEX = 9;
    private static final int  myORDERDATE_INDEX = 10;
    private static final int  myPOID_INDEX = 11;
    private static final int  myRETURNFLIGHTINFO_INDEX = 12;
    private static final int  mySHIPPINGINFO_INDEX = 13;
    private static final int  mySTARTDATE_INDEX = 14;
    private static final int  myTOTALPRICE_INDEX = 15;
    private static final int  myUSERID_INDEX = 16;
    
    
    /**
     * All four settings go straight to ObjectSerializerBase; this class keeps no per-instance
     * configuration beyond the member serializers filled in by initialize.
     */
    public WSPurchaseOrder_SOAPSerializer(javax.xml.namespace.QName type, boolean encodeType, boolean isNullable, java.lang.String encodingStyle) {
        super(type, encodeType, isNullable, encodingStyle);
    }
    
    /**
     * Every lookup uses the SOAP encoding URI plus a Java class and an XML type QName. The pair
     * must match what was registered, or the registry returns no usable serializer for that
     * member. Classes are loaded at most once per class load and cached in the static fields
     * below.
     */
    public void initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws Exception {
        // The array class is named in the JVM descriptor form "[L...;" because that is the form
        // Class.forName accepts for an array of Activity.
        ns2_myns2_ArrayOfActivity__ActivityArray_SOAPSerializer1 = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer(
                "http://schemas.xmlsoap.org/soap/encoding/",
                (activityArrayClass == null ? (activityArrayClass = loadClass("[Lcom.sun.j2ee.blueprints.opc.purchaseorder.Activity;")) : activityArrayClass), ns2_ArrayOfActivity_TYPE_QNAME);
        ns2_myContactInfo_SOAPSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer(
                "http://schemas.xmlsoap.org/soap/encoding/",
                (contactInfoClass == null ? (contactInfoClass = loadClass("com.sun.j2ee.blueprints.opc.purchaseorder.ContactInfo")) : contactInfoClass), ns2_ContactInfo_TYPE_QNAME);
        ns2_myCreditCard_SOAPSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer(
                "http://schemas.xmlsoap.org/soap/encoding/",
                (creditCardClass == null ? (creditCardClass = loadClass("com.sun.j2ee.blueprints.opc.purchaseorder.CreditCard")) : creditCardClass), ns2_CreditCard_TYPE_QNAME);
        // The same String serializer instance serves every string member, so it is fetched only
        // once here.
        ns3_myns3_string__java_lang_String_String_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer(
                "http://schemas.xmlsoap.org/soap/encoding/",
                (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass), ns3_string_TYPE_QNAME);
        ns2_myTransportation_SOAPSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer(
                "http://schemas.xmlsoap.org/soap/encoding/",
                (transportationClass == null ? (transportationClass = loadClass("com.sun.j2ee.blueprints.opc.purchaseorder.Transportation")) : transportationClass), ns2_Transportation_TYPE_QNAME);
        ns3_myns3_dateTime__java_util_Date_DateTimeDate_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer(
                "http://schemas.xmlsoap.org/soap/encoding/",
                (dateClass == null ? (dateClass = loadClass("java.util.Date")) : dateClass), ns3_dateTime_TYPE_QNAME);
        // Primitive members use Integer.TYPE and Float.TYPE directly; no name lookup is needed, so
        // there is no cached class field for them.
        ns3_myns3__int__int_Int_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer(
                "http://schemas.xmlsoap.org/soap/encoding/",
                Integer.TYPE, ns3_int_TYPE_QNAME);
        ns2_myLodging_SOAPSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer(
                "http://schemas.xmlsoap.org/soap/encoding/",
                (lodgingClass == null ? (lodgingClass = loadClass("com.sun.j2ee.blueprints.opc.purchaseorder.Lodging")) : lodgingClass), ns2_Lodging_TYPE_QNAME);
        ns3_myns3__float__float_Float_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer(
                "http://schemas.xmlsoap.org/soap/encoding/",
                Float.TYPE, ns3_float_TYPE_QNAME);
    }
    
    /**
     * Every member is optional. A child is consumed only if the reader is on a start tag whose
     * name equals the expected member name, checked in the fixed order. For example, if
     * billingInfo is missing, the creditCard test sees creditCard and continues. A child that is
     * out of order or has an unknown name is never consumed, so the reader is not on the struct's
     * END when it is checked at the end.
     */
    public java.lang.Object doDeserialize(com.sun.xml.rpc.encoding.SOAPDeserializationState state,
                                          com.sun.xml.rpc.streaming.XMLReader reader,
                                          com.sun.xml.rpc.encoding.SOAPDeserializationContext context) throws Exception {
        WSPurchaseOrder myStruct = new WSPurchaseOrder();
        WSPurchaseOrder_SOAPBuilder myStructBuilder = null;
        boolean isComplete = true;
        // myValue holds each member result until it is known to be a finished value rather than a
        // pending state. The reader is then moved from the struct start tag onto its first child.
        Object myValue = null;
        
        
        // Start of element
        
        reader.nextElementContent();
        QName foundName = null;
        
        
        foundName = reader.getName();
        // The same test, deserialize, and advance pattern repeats for each member below. Only the
        // serializer, the element name, the member index and the setter change from one block to
        // the next.
        if ((reader.getState() == reader.START) && foundName.equals(ns1_activities_QNAME)) {
            myValue = ns2_myns2_ArrayOfActivity__ActivityArray_SOAPSerializer1.deserialize(ns1_activities_QNAME, reader, context);
            // A member serializer returns a SOAPDeserializationState instead of a value when the
            // element refers to data not yet read. In that case the member cannot be set now and
            // must be registered for later.
            if (myValue instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                // One builder is created at most once, on the first pending member, and then
                // reused for every later pending member of this struct.
                if (myStructBuilder == null) {
                    myStructBuilder = new WSPurchaseOrder_SOAPBuilder();
                }
                // Hands over the struct, the pending value, the member index and the builder. The
                // returned state replaces the local one, so a struct with several pending members
                // builds up a single shared state.
                state = registerWithMemberState(myStruct, state, myValue, myACTIVITIES_INDEX, myStructBuilder);
                // Once any member is pending, the method returns the state rather than the partly
                // filled struct.
                isComplete = false;
            } else {
                // Resolved values are cast to the setter's type; a value of the wrong type fails
                // here with a ClassCastException.
                myStruct.setActivities((com.sun.j2ee.blueprints.opc.purchaseorder.Activity[])myValue);
            }
            // Moves past the member's end tag onto the next child, or onto the struct's end tag
            // after the last member.
            reader.nextElementContent();
        }
        
        
        foundName = reader.getName();
        if ((reader.getState() == reader.START) && foundName.equals(ns1_billingInfo_QNAME)) {
            myValue = ns2_myContactInfo_SOAPSerializer.deserialize(ns1_billingInfo_QNAME, reader, context);
            if (myValue instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                if (myStructBuilder == null) {
                    myStructBuilder = new WSPurchaseOrder_SOAPBuilder();
                }
                state = registerWithMemberState(myStruct, state, myValue, myBILLINGINFO_INDEX, myStructBuilder);
                isComplete = false;
            } else {
                myStruct.setBillingInfo((com.sun.j2ee.blueprints.opc.purchaseorder.ContactInfo)myValue);
            }
            reader.nextElementContent();
        }
        
        
        foundName = reader.getName();
        if ((reader.getState() == reader.START) && foundName.equals(ns1_creditCard_QNAME)) {
            myValue = ns2_myCreditCard_SOAPSerializer.deserialize(ns1_creditCard_QNAME, reader, context);
            if (myValue instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                if (myStructBuilder == null) {
                    myStructBuilder = new WSPurchaseOrder_SOAPBuilder();
                }
                state = registerWithMemberState(myStruct, state, myValue, myCREDITCARD_INDEX, myStructBuilder);
                isComplete = false;
            } else {
                myStruct.setCreditCard((com.sun.j2ee.blueprints.opc.purchaseorder.CreditCard)myValue);
            }
            reader.nextElementContent();
        }
        
        
        foundName = reader.getName();
        if ((reader.getState() == reader.START) && foundName.equals(ns1_departureCity_QNAME)) {
            myValue = ns3_myns3_string__java_lang_String_String_Serializer.deserialize(ns1_departureCity_QNAME, reader, context);
            if (myValue instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                if (myStructBuilder == null) {
                    myStructBuilder = new WSPurchaseOrder_SOAPBuilder();
                }
                state = registerWithMemberState(myStruct, state, myValue, myDEPARTURECITY_INDEX, myStructBuilder);
                isComplete = false;
            } else {
                myStruct.setDepartureCity((java.lang.String)myValue);
            }
            reader.nextElementContent();
        }
        
        
        foundName = reader.getName();
        if ((reader.getState() == reader.START) && foundName.equals(ns1_departureFlightInfo_QNAME)) {
            myValue = ns2_myTransportation_SOAPSerializer.deserialize(ns1_departureFlightInfo_QNAME, reader, context);
            if (myValue instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                if (myStructBuilder == null) {
                    myStructBuilder = new WSPurchaseOrder_SOAPBuilder();
                }
                state = registerWithMemberState(myStruct, state, myValue, myDEPARTUREFLIGHTINFO_INDEX, myStructBuilder);
                isComplete = false;
            } else {
                myStruct.setDepartureFlightInfo((com.sun.j2ee.blueprints.opc.purchaseorder.Transportation)myValue);
            }
            reader.nextElementContent();
        }
        
        
        foundName = reader.getName();
        if ((reader.getState() == reader.START) && foundName.equals(ns1_emailId_QNAME)) {
            myValue = ns3_myns3_string__java_lang_String_String_Serializer.deserialize(ns1_emailId_QNAME, reader, context);
            if (myValue instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                if (myStructBuilder == null) {
                    myStructBuilder = new WSPurchaseOrder_SOAPBuilder();
                }
                state = registerWithMemberState(myStruct, state, myValue, myEMAILID_INDEX, myStructBuilder);
                isComplete = false;
            } else {
                myStruct.setEmailId((java.lang.String)myValue);
            }
            reader.nextElementContent();
        }
        
        
        foundName = reader.getName();
        // Date members are cast and set directly with no pending-state check, unlike the object
        // and string members above.
        if ((reader.getState() == reader.START) && foundName.equals(ns1_endDate_QNAME)) {myStruct.setEndDate((java.util.Date)
                    ns3_myns3_dateTime__java_util_Date_DateTimeDate_Serializer.deserialize(ns1_endDate_QNAME, reader, context));
            reader.nextElementContent();
        }
        
        
        foundName = reader.getName();
        // The int serializer returns a boxed Integer, which is unboxed for the primitive setter.
        // With no pending-state check, the result must be an Integer for the cast to succeed.
        if ((reader.getState() == reader.START) && foundName.equals(ns1_headCount_QNAME)) {myStruct.setHeadCount(
                    ((java.lang.Integer)ns3_myns3__int__int_Int_Serializer.deserialize(ns1_headCount_QNAME, reader, context)).intValue());
            reader.nextElementContent();
        }
        
        
        foundName = reader.getName();
        if ((reader.getState() == reader.START) && foundName.equals(ns1_locale_QNAME)) {
            myValue = ns3_myns3_string__java_lang_String_String_Serializer.deserialize(ns1_locale_QNAME, reader, context);
            if (myValue instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                if (myStructBuilder == null) {
                    myStructBuilder = new WSPurchaseOrder_SOAPBuilder();
                }
                state = registerWithMemberState(myStruct, state, myValue, myLOCALE_INDEX, myStructBuilder);
                isComplete = false;
            } else {
                myStruct.setLocale((java.lang.String)myValue);
            }
            reader.nextElementContent();
        }
        
        
        // lodging uses the same pending-state handling as the other object members; its index is
        // 9.
        foundName = reader.getName();
        if ((reader.getState() == reader.START) && foundName.equals(ns1_lodging_QNAME)) {
            myValue = ns2_myLodging_SOAPSerializer.deserialize(ns1_lodging_QNAME, reader, context);
            if (myValue instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                if (myStructBuilder == null) {
                    myStructBuilder = new WSPurchaseOrder_SOAPBuilder();
                }
                state = registerWithMemberState(myStruct, state, myValue, myLODGING_INDEX, myStructBuilder);
                isComplete = false;
            } else {
                myStruct.setLodging((com.sun.j2ee.blueprints.opc.purchaseorder.Lodging)myValue);
            }
            reader.nextElementContent();
        }
        
        
        foundName = reader.getName();
        if ((reader.getState() == reader.START) && foundName.equals(ns1_orderDate_QNAME)) {myStruct.setOrderDate((java.util.Date)
                    ns3_myns3_dateTime__java_util_Date_DateTimeDate_Serializer.deserialize(ns1_orderDate_QNAME, reader, context));
            reader.nextElementContent();
        }
        
        
        foundName = reader.getName();
        // poId goes through the shared String serializer, like departureCity, emailId, locale and
        // userId.
        if ((reader.getState() == reader.START) && foundName.equals(ns1_poId_QNAME)) {
            myValue = ns3_myns3_string__java_lang_String_String_Serializer.deserialize(ns1_poId_QNAME, reader, context);
            if (myValue instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                if (myStructBuilder == null) {
                    myStructBuilder = new WSPurchaseOrder_SOAPBuilder();
                }
                state = registerWithMemberState(myStruct, state, myValue, myPOID_INDEX, myStructBuilder);
                isComplete = false;
            } else {
                myStruct.setPoId((java.lang.String)myValue);
            }
            reader.nextElementContent();
        }
        
        
        foundName = reader.getName();
        // returnFlightInfo reuses the Transportation serializer used for departureFlightInfo, with
        // its own element name and index 12.
        if ((reader.getState() == reader.START) && foundName.equals(ns1_returnFlightInfo_QNAME)) {
            myValue = ns2_myTransportation_SOAPSerializer.deserialize(ns1_returnFlightInfo_QNAME, reader, context);
            if (myValue instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                if (myStructBuilder == null) {
                    myStructBuilder = new WSPurchaseOrder_SOAPBuilder();
                }
                state = registerWithMemberState(myStruct, state, myValue, myRETURNFLIGHTINFO_INDEX, myStructBuilder);
                isComplete = false;
            } else {
                myStruct.setReturnFlightInfo((com.sun.j2ee.blueprints.opc.purchaseorder.Transportation)myValue);
            }
            reader.nextElementContent();
        }
        
        
        foundName = reader.getName();
        // shippingInfo reuses the ContactInfo serializer used for billingInfo, under index 13.
        if ((reader.getState() == reader.START) && foundName.equals(ns1_shippingInfo_QNAME)) {
            myValue = ns2_myContactInfo_SOAPSerializer.deserialize(ns1_shippingInfo_QNAME, reader, context);
            if (myValue instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                if (myStructBuilder == null) {
                    myStructBuilder = new WSPurchaseOrder_SOAPBuilder();
                }
                state = registerWithMemberState(myStruct, state, myValue, mySHIPPINGINFO_INDEX, myStructBuilder);
                isComplete = false;
            } else {
                myStruct.setShippingInfo((com.sun.j2ee.blueprints.opc.purchaseorder.ContactInfo)myValue);
            }
            reader.nextElementContent();
        }
        
        
        foundName = reader.getName();
        if ((reader.getState() == reader.START) && foundName.equals(ns1_startDate_QNAME)) {myStruct.setStartDate((java.util.Date)
                    ns3_myns3_dateTime__java_util_Date_DateTimeDate_Serializer.deserialize(ns1_startDate_QNAME, reader, context));
            reader.nextElementContent();
        }
        
        
        foundName = reader.getName();
        // totalPrice is unboxed from Float in the same way headCount is unboxed from Integer.
        if ((reader.getState() == reader.START) && foundName.equals(ns1_totalPrice_QNAME)) {myStruct.setTotalPrice(
                    ((java.lang.Float)ns3_myns3__float__float_Float_Serializer.deserialize(ns1_totalPrice_QNAME, reader, context)).floatValue());
            reader.nextElementContent();
        }
        
        
        foundName = reader.getName();
        // userId is the last member; after its block the reader is expected to sit on the struct's
        // end tag.
        if ((reader.getState() == reader.START) && foundName.equals(ns1_userId_QNAME)) {
            myValue = ns3_myns3_string__java_lang_String_String_Serializer.deserialize(ns1_userId_QNAME, reader, context);
            if (myValue instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                if (myStructBuilder == null) {
                    myStructBuilder = new WSPurchaseOrder_SOAPBuilder();
                }
                state = registerWithMemberState(myStruct, state, myValue, myUSERID_INDEX, myStructBuilder);
                isComplete = false;
            } else {
                myStruct.setUserId((java.lang.String)myValue);
            }
            reader.nextElementContent();
        }
        
        
        // End of element
        
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, reader.END);
        // verifyReaderState has first checked that the reader is on the struct's END. For example,
        // if only lodging was pending, isComplete is false, and the caller gets back the state
        // registered under index 9 rather than myStruct.
        return isComplete ? (java.lang.Object)myStruct : (java.lang.Object)state;
    }
    
    
    /**
     * Writes all 17 members every time, in the same order the reader expects. Each getter's value
     * is passed as is, so how a null member is written is left to each member serializer.
     */
    public void doSerializeInstance(java.lang.Object objValue, com.sun.xml.rpc.streaming.XMLWriter writer, com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws Exception {
        WSPurchaseOrder myStruct = (WSPurchaseOrder) objValue;
        
        
        // The third argument, the callback, is null for every member; only the value, element
        // name, writer and context are supplied.
        ns2_myns2_ArrayOfActivity__ActivityArray_SOAPSerializer1.serialize(myStruct.getActivities(), ns1_activities_QNAME, null, writer, context);
        
        // billingInfo and shippingInfo go through the same ContactInfo serializer, each under its
        // own element name.
        ns2_myContactInfo_SOAPSerializer.serialize(myStruct.getBillingInfo(), ns1_billingInfo_QNAME, null, writer, context);
        
        ns2_myCreditCard_SOAPSerializer.serialize(myStruct.getCreditCard(), ns1_creditCard_QNAME, null, writer, context);
        
        ns3_myns3_string__java_lang_String_String_Serializer.serialize(myStruct.getDepartureCity(), ns1_departureCity_QNAME, null, writer, context);
        
        ns2_myTransportation_SOAPSerializer.serialize(myStruct.getDepartureFlightInfo(), ns1_departureFlightInfo_QNAME, null, writer, context);
        
        ns3_myns3_string__java_lang_String_String_Serializer.serialize(myStruct.getEmailId(), ns1_emailId_QNAME, null, writer, context);
        
        // The three dates share one dateTime serializer, each written under its own element name.
        ns3_myns3_dateTime__java_util_Date_DateTimeDate_Serializer.serialize(myStruct.getEndDate(), ns1_endDate_QNAME, null, writer, context);
        
        // The primitive headCount is boxed into an Integer because the member serializer accepts
        // only objects. A headCount of 0 is still written, as an Integer holding 0.
        ns3_myns3__int__int_Int_Serializer.serialize(new java.lang.Integer(myStruct.getHeadCount()), ns1_headCount_QNAME, null, writer, context);
        
        ns3_myns3_string__java_lang_String_String_Serializer.serialize(myStruct.getLocale(), ns1_locale_QNAME, null, writer, context);
        
        ns2_myLodging_SOAPSerializer.serialize(myStruct.getLodging(), ns1_lodging_QNAME, null, writer, context);
        
        ns3_myns3_dateTime__java_util_Date_DateTimeDate_Serializer.serialize(myStruct.getOrderDate(), ns1_orderDate_QNAME, null, writer, context);
        
        ns3_myns3_string__java_lang_String_String_Serializer.serialize(myStruct.getPoId(), ns1_poId_QNAME, null, writer, context);
        
        ns2_myTransportation_SOAPSerializer.serialize(myStruct.getReturnFlightInfo(), ns1_returnFlightInfo_QNAME, null, writer, context);
        
        ns2_myContactInfo_SOAPSerializer.serialize(myStruct.getShippingInfo(), ns1_shippingInfo_QNAME, null, writer, context);
        
        ns3_myns3_dateTime__java_util_Date_DateTimeDate_Serializer.serialize(myStruct.getStartDate(), ns1_startDate_QNAME, null, writer, context);
        
        // totalPrice is boxed into a Float for the same reason; 0.0f is written rather than
        // skipped.
        ns3_myns3__float__float_Float_Serializer.serialize(new java.lang.Float(myStruct.getTotalPrice()), ns1_totalPrice_QNAME, null, writer, context);
        
        // userId is written last, which matches the final member check in doDeserialize.
        ns3_myns3_string__java_lang_String_String_Serializer.serialize(myStruct.getUserId(), ns1_userId_QNAME, null, writer, context);
    }
    
    // Classes loaded on first use for the registry lookups
    static Class activityArrayClass;
    /**
     * These fields are static, so a class loaded by one serializer instance is reused by all
     * others. Each stays null until initialize first needs it.
     */
    static Class contactInfoClass;
    static Class creditCardClass;
    static Class stringClass;
    static Class transportationClass;
    static Class dateClass;
    static Class lodgingClass;
    
    /**
     * Turns the checked ClassNotFoundException into an Error, so initialize does not have to
     * handle it for each lookup.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Only the message of the original exception is kept in the NoClassDefFoundError, not
            // the exception itself.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
}
