/*
 * Converts Activity objects to and from SOAP-encoded XML for the JAX-RPC runtime. initialize must
 * run first: it fetches the string, date, int and float serializers from the type mapping
 * registry, and both doDeserialize and doSerializeInstance hand every member to one of them.
 * doDeserialize checks for up to seven child elements in one fixed order, and doSerializeInstance
 * writes all seven in that same order. When a string member comes back as a pending
 * deserialization state, it is registered with an Activity_SOAPBuilder under its index constant,
 * and that state is returned in place of the unfinished Activity.
 */
package com.sun.j2ee.blueprints.opc.purchaseorder;

import com.sun.xml.rpc.encoding.ObjectSerializerBase;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;

public class Activity_SOAPSerializer extends ObjectSerializerBase implements com.sun.xml.rpc.encoding.Initializable {

    private static final javax.xml.namespace.QName activityIdQName = new javax.xml.namespace.QName("", "activityId");

    private static final javax.xml.namespace.QName stringTypeQName = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_STRING;

    /**
     * Set by initialize and null before it, so both serialization methods depend on initialize
     * having run; activityId, location and name all share it.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer stringSerializer;

    private static final javax.xml.namespace.QName endDateQName = new javax.xml.namespace.QName("", "endDate");

    private static final javax.xml.namespace.QName dateTimeTypeQName = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_DATE_TIME;

    private com.sun.xml.rpc.encoding.CombinedSerializer dateSerializer;

    private static final javax.xml.namespace.QName headCountQName = new javax.xml.namespace.QName("", "headCount");

    private static final javax.xml.namespace.QName intTypeQName = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_INT;

    private com.sun.xml.rpc.encoding.CombinedSerializer intSerializer;

    private static final javax.xml.namespace.QName locationQName = new javax.xml.namespace.QName("", "location");

    private static final javax.xml.namespace.QName nameQName = new javax.xml.namespace.QName("", "name");

    private static final javax.xml.namespace.QName priceQName = new javax.xml.namespace.QName("", "price");

    private static final javax.xml.namespace.QName floatTypeQName = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_FLOAT;

    private com.sun.xml.rpc.encoding.CombinedSerializer floatSerializer;

    private static final javax.xml.namespace.QName startDateQName = new javax.xml.namespace.QName("", "startDate");

    public Activity_SOAPSerializer(javax.xml.namespace.QName type, boolean encodeType, boolean isNullable, String encodingStyle) {
        super(type, encodeType, isNullable, encodingStyle);
    }

    public void initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws Exception {
        // Each lookup takes the SOAP encoding namespace, the Java class and the XML schema type;
        // the String and Date classes are loaded on the first call and cached in the static fields
        // below.
        stringSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/", (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, stringTypeQName);
        dateSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/", (dateClass == null) ? (dateClass = loadClass("java.util.Date")) : dateClass, dateTimeTypeQName);
        // Primitive int and float are looked up by their primitive class tokens, which matches the
        // int and float properties that doSerializeInstance boxes.
        intSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/", int.class, intTypeQName);
        floatSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/", float.class, floatTypeQName);
    }

    /**
     * Builds a new Activity and fills it from whichever expected child elements are present,
     * testing each name once in the order activityId, endDate, headCount, location, name, price,
     * startDate. A missing element is skipped, and its property keeps whatever new Activity() set;
     * an element that appears out of order fails its own test and is left for the end-state check.
     */
    public Object doDeserialize(com.sun.xml.rpc.encoding.SOAPDeserializationState state, com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext context) throws Exception {
        Activity instance = new Activity();

        Object member = null;
        QName elementName;
        Activity_SOAPBuilder builder = null;
        boolean isComplete = true;

        // Moves from the Activity start tag to its first child, so each test below sees either a
        // child start tag or the closing tag.
        reader.nextElementContent();
        elementName = reader.getName();
        if ((reader.getState() == XMLReader.START) && elementName.equals(activityIdQName)) {
            member = stringSerializer.deserialize(activityIdQName, reader, context);
            // A SOAPDeserializationState in place of a String means the value is not yet
            // available, so the setter cannot run now; the builder is created when first needed
            // and shared by every pending member of this instance.
            if (member instanceof SOAPDeserializationState) {
                if (builder == null)
                    builder = new Activity_SOAPBuilder();
                // The pending value is recorded against index 0 together with the builder, and
                // isComplete turns false so the caller receives the state rather than the
                // half-filled instance.
                state = registerWithMemberState(instance, state, member, ACTIVITY_ID_INDEX, builder);
                isComplete = false;
            } else {
                instance.setActivityId((java.lang.String) member);
            }
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if ((reader.getState() == XMLReader.START) && elementName.equals(endDateQName)) {
            // Date, int and float results are cast and applied directly, without the pending-state
            // branch that the string members have.
            member = dateSerializer.deserialize(endDateQName, reader, context);
            instance.setEndDate((java.util.Date) member);
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if ((reader.getState() == XMLReader.START) && elementName.equals(headCountQName)) {
            member = intSerializer.deserialize(headCountQName, reader, context);
            instance.setHeadCount(((java.lang.Integer) member).intValue());
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if ((reader.getState() == XMLReader.START) && elementName.equals(locationQName)) {
            member = stringSerializer.deserialize(locationQName, reader, context);
            if (member instanceof SOAPDeserializationState) {
                if (builder == null)
                    builder = new Activity_SOAPBuilder();
                state = registerWithMemberState(instance, state, member, LOCATION_INDEX, builder);
                isComplete = false;
            } else {
                instance.setLocation((java.lang.String) member);
            }
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if ((reader.getState() == XMLReader.START) && elementName.equals(nameQName)) {
            member = stringSerializer.deserialize(nameQName, reader, context);
            if (member instanceof SOAPDeserializationState) {
                if (builder == null)
                    builder = new Activity_SOAPBuilder();
                state = registerWithMemberState(instance, state, member, NAME_INDEX, builder);
                isComplete = false;
            } else {
                instance.setName((java.lang.String) member);
            }
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if ((reader.getState() == XMLReader.START) && elementName.equals(priceQName)) {
            member = floatSerializer.deserialize(priceQName, reader, context);
            instance.setPrice(((java.lang.Float) member).floatValue());
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if ((reader.getState() == XMLReader.START) && elementName.equals(startDateQName)) {
            member = dateSerializer.deserialize(startDateQName, reader, context);
            instance.setStartDate((java.util.Date) member);
            reader.nextElementContent();
        }

        // After the last optional child, the reader must be on the Activity end tag; a leftover or
        // misplaced child element fails this check.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        // For example, if name arrived as a pending state and the other members were read
        // directly, this returns the state recorded at NAME_INDEX 4.
        return isComplete ? instance : state;
    }

    /**
     * Writes every property unconditionally, in the same order that doDeserialize tests for them,
     * so output from this method reads back member by member.
     */
    public void doSerializeInstance(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        Activity richObj = (Activity) instance;

        stringSerializer.serialize(richObj.getActivityId(), activityIdQName, null, writer, context);
        dateSerializer.serialize(richObj.getEndDate(), endDateQName, null, writer, context);
        // Primitive headCount and price are boxed into Integer and Float because the member
        // serializers take an Object.
        intSerializer.serialize(new Integer(richObj.getHeadCount()), headCountQName, null, writer, context);
        stringSerializer.serialize(richObj.getLocation(), locationQName, null, writer, context);
        stringSerializer.serialize(richObj.getName(), nameQName, null, writer, context);
        floatSerializer.serialize(new Float(richObj.getPrice()), priceQName, null, writer, context);
        dateSerializer.serialize(richObj.getStartDate(), startDateQName, null, writer, context);
    }

    static Class stringClass;
    static Class dateClass;

    /**
     * Resolves a class by name, rethrowing ClassNotFoundException as NoClassDefFoundError with the
     * same message so that callers need not handle a checked exception.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Positions of the seven members in element order, from 0 for activityId to 6 for startDate;
     * doDeserialize passes them to registerWithMemberState to say which property a pending value
     * belongs to.
     */
    private final static int ACTIVITY_ID_INDEX = 0;
    private final static int END_DATE_INDEX = ACTIVITY_ID_INDEX + 1;
    private final static int HEAD_COUNT_INDEX = END_DATE_INDEX + 1;
    private final static int LOCATION_INDEX = HEAD_COUNT_INDEX + 1;
    private final static int NAME_INDEX = LOCATION_INDEX + 1;
    private final static int PRICE_INDEX = NAME_INDEX + 1;
    private final static int START_DATE_INDEX = PRICE_INDEX + 1;
}
