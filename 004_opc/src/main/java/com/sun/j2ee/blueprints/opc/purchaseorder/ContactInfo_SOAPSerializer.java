/*
 * Converts ContactInfo objects to and from SOAP-encoded XML for the JAX-RPC runtime, and all ten
 * members are handled as strings. initialize must run first to fetch the string serializer from
 * the type mapping registry, and both doDeserialize and doSerializeInstance pass every member
 * through it. Deserialization tests for each child element once, in the fixed order city, country,
 * email, familyName, givenName, phone, postalCode, state, streetName1, streetName2, and
 * serialization writes them in that same order. A member that comes back as a pending
 * deserialization state is registered with a ContactInfo_SOAPBuilder under its index constant, and
 * the state is returned in place of the unfinished object.
 */
package com.sun.j2ee.blueprints.opc.purchaseorder;

import com.sun.xml.rpc.encoding.ObjectSerializerBase;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;

public class ContactInfo_SOAPSerializer extends ObjectSerializerBase implements com.sun.xml.rpc.encoding.Initializable {

    /**
     * Member names use the empty namespace, so they match only unqualified child elements.
     */
    private static final javax.xml.namespace.QName cityQName = new javax.xml.namespace.QName("", "city");

    private static final javax.xml.namespace.QName stringTypeQName = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_STRING;

    /**
     * The single serializer for every member; it is null until initialize runs, so doDeserialize
     * and doSerializeInstance both depend on initialize having been called.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer stringSerializer;

    private static final javax.xml.namespace.QName countryQName = new javax.xml.namespace.QName("", "country");

    private static final javax.xml.namespace.QName emailQName = new javax.xml.namespace.QName("", "email");

    private static final javax.xml.namespace.QName familyNameQName = new javax.xml.namespace.QName("", "familyName");

    private static final javax.xml.namespace.QName givenNameQName = new javax.xml.namespace.QName("", "givenName");

    private static final javax.xml.namespace.QName phoneQName = new javax.xml.namespace.QName("", "phone");

    private static final javax.xml.namespace.QName postalCodeQName = new javax.xml.namespace.QName("", "postalCode");

    private static final javax.xml.namespace.QName stateQName = new javax.xml.namespace.QName("", "state");

    private static final javax.xml.namespace.QName streetName1QName = new javax.xml.namespace.QName("", "streetName1");

    private static final javax.xml.namespace.QName streetName2QName = new javax.xml.namespace.QName("", "streetName2");

    public ContactInfo_SOAPSerializer(javax.xml.namespace.QName type, boolean encodeType, boolean isNullable, String encodingStyle) {
        super(type, encodeType, isNullable, encodingStyle);
    }

    public void initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws Exception {
        // Looks up the String serializer for the SOAP encoding namespace and the string schema
        // type; the String class is loaded through loadClass on the first call and cached in
        // stringClass after that.
        stringSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/", (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, stringTypeQName);
    }

    /**
     * Creates a ContactInfo and fills it from the child elements present, testing each expected
     * name once in sequence. A missing element is skipped, and that property stays as new
     * ContactInfo() left it. An element out of order fails its own test and every later test, and
     * is then caught by the end-state check.
     */
    public Object doDeserialize(com.sun.xml.rpc.encoding.SOAPDeserializationState state, com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext context) throws Exception {
        ContactInfo instance = new ContactInfo();

        Object member = null;
        QName elementName;
        ContactInfo_SOAPBuilder builder = null;
        boolean isComplete = true;

        // Steps from the ContactInfo start tag to the first child, or to the end tag, which is
        // what the first name test inspects.
        reader.nextElementContent();
        elementName = reader.getName();
        // Each test needs both a start tag and a matching name; if the reader is on the end tag,
        // the test fails and the block is skipped without reading.
        if ((reader.getState() == XMLReader.START) && elementName.equals(cityQName)) {
            member = stringSerializer.deserialize(cityQName, reader, context);
            // A pending state means the string value is not yet available here, so the setter is
            // deferred; the builder is made once, for the first pending member, and reused for the
            // rest.
            if (member instanceof SOAPDeserializationState) {
                if (builder == null)
                    builder = new ContactInfo_SOAPBuilder();
                // The pending value is recorded against CITY_INDEX 0 with the builder, and
                // isComplete turns false so the caller receives the state.
                state = registerWithMemberState(instance, state, member, CITY_INDEX, builder);
                isComplete = false;
            } else {
                instance.setCity((java.lang.String) member);
            }
            // Advances past the consumed element so the next test looks at the following sibling
            // or the end tag.
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if ((reader.getState() == XMLReader.START) && elementName.equals(countryQName)) {
            member = stringSerializer.deserialize(countryQName, reader, context);
            if (member instanceof SOAPDeserializationState) {
                if (builder == null)
                    builder = new ContactInfo_SOAPBuilder();
                state = registerWithMemberState(instance, state, member, COUNTRY_INDEX, builder);
                isComplete = false;
            } else {
                instance.setCountry((java.lang.String) member);
            }
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if ((reader.getState() == XMLReader.START) && elementName.equals(emailQName)) {
            member = stringSerializer.deserialize(emailQName, reader, context);
            if (member instanceof SOAPDeserializationState) {
                if (builder == null)
                    builder = new ContactInfo_SOAPBuilder();
                // If city and email are both pending, both register with the same builder, at
                // indexes 0 and 2, and the state from the later registration is the one this
                // method returns.
                state = registerWithMemberState(instance, state, member, EMAIL_INDEX, builder);
                isComplete = false;
            } else {
                instance.setEmail((java.lang.String) member);
            }
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if ((reader.getState() == XMLReader.START) && elementName.equals(familyNameQName)) {
            member = stringSerializer.deserialize(familyNameQName, reader, context);
            if (member instanceof SOAPDeserializationState) {
                if (builder == null)
                    builder = new ContactInfo_SOAPBuilder();
                state = registerWithMemberState(instance, state, member, FAMILY_NAME_INDEX, builder);
                isComplete = false;
            } else {
                instance.setFamilyName((java.lang.String) member);
            }
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if ((reader.getState() == XMLReader.START) && elementName.equals(givenNameQName)) {
            member = stringSerializer.deserialize(givenNameQName, reader, context);
            if (member instanceof SOAPDeserializationState) {
                if (builder == null)
                    builder = new ContactInfo_SOAPBuilder();
                state = registerWithMemberState(instance, state, member, GIVEN_NAME_INDEX, builder);
                isComplete = false;
            } else {
                instance.setGivenName((java.lang.String) member);
            }
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if ((reader.getState() == XMLReader.START) && elementName.equals(phoneQName)) {
            member = stringSerializer.deserialize(phoneQName, reader, context);
            if (member instanceof SOAPDeserializationState) {
                if (builder == null)
                    builder = new ContactInfo_SOAPBuilder();
                state = registerWithMemberState(instance, state, member, PHONE_INDEX, builder);
                isComplete = false;
            } else {
                instance.setPhone((java.lang.String) member);
            }
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if ((reader.getState() == XMLReader.START) && elementName.equals(postalCodeQName)) {
            member = stringSerializer.deserialize(postalCodeQName, reader, context);
            if (member instanceof SOAPDeserializationState) {
                if (builder == null)
                    builder = new ContactInfo_SOAPBuilder();
                state = registerWithMemberState(instance, state, member, POSTAL_CODE_INDEX, builder);
                isComplete = false;
            } else {
                instance.setPostalCode((java.lang.String) member);
            }
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if ((reader.getState() == XMLReader.START) && elementName.equals(stateQName)) {
            member = stringSerializer.deserialize(stateQName, reader, context);
            if (member instanceof SOAPDeserializationState) {
                if (builder == null)
                    builder = new ContactInfo_SOAPBuilder();
                state = registerWithMemberState(instance, state, member, STATE_INDEX, builder);
                isComplete = false;
            } else {
                instance.setState((java.lang.String) member);
            }
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if ((reader.getState() == XMLReader.START) && elementName.equals(streetName1QName)) {
            member = stringSerializer.deserialize(streetName1QName, reader, context);
            if (member instanceof SOAPDeserializationState) {
                if (builder == null)
                    builder = new ContactInfo_SOAPBuilder();
                state = registerWithMemberState(instance, state, member, STREET_NAME1_INDEX, builder);
                isComplete = false;
            } else {
                instance.setStreetName1((java.lang.String) member);
            }
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if ((reader.getState() == XMLReader.START) && elementName.equals(streetName2QName)) {
            member = stringSerializer.deserialize(streetName2QName, reader, context);
            if (member instanceof SOAPDeserializationState) {
                if (builder == null)
                    builder = new ContactInfo_SOAPBuilder();
                // streetName2 is the last member tested; after it, only the closing tag may
                // remain.
                state = registerWithMemberState(instance, state, member, STREET_NAME2_INDEX, builder);
                isComplete = false;
            } else {
                instance.setStreetName2((java.lang.String) member);
            }
            reader.nextElementContent();
        }

        // Requires the reader to be on the ContactInfo end tag; a leftover, unknown or misordered
        // child element fails here.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        // Returns the filled ContactInfo when every member was set directly; otherwise it returns
        // the deserialization state that carries the pending members.
        return isComplete ? instance : state;
    }

    /**
     * Writes all ten members unconditionally, in exactly the order doDeserialize tests for them,
     * so output from this method reads back member by member; each value goes to the string
     * serializer as it is.
     */
    public void doSerializeInstance(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        ContactInfo richObj = (ContactInfo) instance;

        stringSerializer.serialize(richObj.getCity(), cityQName, null, writer, context);
        stringSerializer.serialize(richObj.getCountry(), countryQName, null, writer, context);
        stringSerializer.serialize(richObj.getEmail(), emailQName, null, writer, context);
        stringSerializer.serialize(richObj.getFamilyName(), familyNameQName, null, writer, context);
        stringSerializer.serialize(richObj.getGivenName(), givenNameQName, null, writer, context);
        stringSerializer.serialize(richObj.getPhone(), phoneQName, null, writer, context);
        stringSerializer.serialize(richObj.getPostalCode(), postalCodeQName, null, writer, context);
        stringSerializer.serialize(richObj.getState(), stateQName, null, writer, context);
        stringSerializer.serialize(richObj.getStreetName1(), streetName1QName, null, writer, context);
        stringSerializer.serialize(richObj.getStreetName2(), streetName2QName, null, writer, context);
    }

    /**
     * Cached String class, filled on the first initialize call and shared by every instance of
     * this serializer.
     */
    static Class stringClass;

    /**
     * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError with the
     * same message so that the checked exception need not be declared.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Member positions in element order, from CITY_INDEX 0 to STREET_NAME2_INDEX 9, each one more
     * than the previous; registerWithMemberState receives them to tie a pending value to its
     * property.
     */
    private final static int CITY_INDEX = 0;
    private final static int COUNTRY_INDEX = CITY_INDEX + 1;
    private final static int EMAIL_INDEX = COUNTRY_INDEX + 1;
    private final static int FAMILY_NAME_INDEX = EMAIL_INDEX + 1;
    private final static int GIVEN_NAME_INDEX = FAMILY_NAME_INDEX + 1;
    private final static int PHONE_INDEX = GIVEN_NAME_INDEX + 1;
    private final static int POSTAL_CODE_INDEX = PHONE_INDEX + 1;
    private final static int STATE_INDEX = POSTAL_CODE_INDEX + 1;
    private final static int STREET_NAME1_INDEX = STATE_INDEX + 1;
    private final static int STREET_NAME2_INDEX = STREET_NAME1_INDEX + 1;
}
