/*
 * Round-trips a WSPurchaseOrder through SOAP-encoded XML without a running service. main builds
 * the order from key=value arguments, where every activity argument adds one activity and any
 * other repeated key keeps its last value. createRegistry registers the serializers, write puts
 * the serialized order inside Envelope and Body, and read steps down to the body's first element,
 * deserializes it and completes any pending members. The indented XML is printed, then the fields
 * read back. Every type QName shares the namespace taken by reflection from
 * WSPurchaseOrder_SOAPSerializer, so the registered types match the ones that serializer writes
 * and expects.
 */
package com.sun.j2ee.blueprints.opc.powebservice;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import com.sun.j2ee.blueprints.opc.purchaseorder.Activity;
import com.sun.j2ee.blueprints.opc.purchaseorder.Activity_SOAPSerializer;
import com.sun.j2ee.blueprints.opc.purchaseorder.ContactInfo;
import com.sun.j2ee.blueprints.opc.purchaseorder.ContactInfo_SOAPSerializer;
import com.sun.j2ee.blueprints.opc.purchaseorder.CreditCard;
import com.sun.j2ee.blueprints.opc.purchaseorder.Lodging;
import com.sun.j2ee.blueprints.opc.purchaseorder.Transportation;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistryImpl;
import com.sun.xml.rpc.encoding.MemberlessStructSerializer;
import com.sun.xml.rpc.encoding.ObjectArraySerializer;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

/**
 * Plays the SOAP runtime's part: registers the serializers, writes a purchase order built from the
 * arguments as a SOAP-encoded envelope, prints it, reads it back and prints the fields.
 * Arguments are key=value: poId, userId, email, locale, departure, start, end (yyyy-MM-dd),
 * headCount, price, billing and shipping (given,family,street,city,postalCode,country) and any
 * number of activity=id,name,location,price.
 */
public class PurchaseOrderExample {
    /**
     * This is the SOAP 1.1 envelope namespace; Envelope and Body are written in it.
     */
    public static final String SOAP_ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";
    /** The namespace of the XML types, as the purchase order serializer declares it. */
    public static final String TYPES_NAMESPACE = typesNamespace();
    /**
     * Static fields are initialized in textual order, so TYPES_NAMESPACE is already set when these
     * QNames are built.
     */
    public static final QName PURCHASE_ORDER_TYPE = new QName(TYPES_NAMESPACE, "WSPurchaseOrder");
    public static final QName ACTIVITY_TYPE = new QName(TYPES_NAMESPACE, "Activity");
    public static final QName CONTACT_INFO_TYPE = new QName(TYPES_NAMESPACE, "ContactInfo");

    /**
     * The field is private, hence setAccessible. Because this runs from a static initializer, a
     * missing or renamed field surfaces as an ExceptionInInitializerError the first time the class
     * is used.
     */
    private static String typesNamespace() {
        try {
            Field field = WSPurchaseOrder_SOAPSerializer.class.getDeclaredField("ns2_ContactInfo_TYPE_QNAME");
            field.setAccessible(true);
            return ((QName) field.get(null)).getNamespaceURI();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A registry holding every serializer of the purchase order service. */
    public static InternalTypeMappingRegistryImpl createRegistry() {
        // Every registration uses the SOAP encoding style, and write and read look the serializers
        // up under that same style.
        String encoding = InternalTypeMappingRegistryImpl.SOAP_ENCODING;
        InternalTypeMappingRegistryImpl registry = new InternalTypeMappingRegistryImpl();
        registry.register(encoding, WSPurchaseOrder.class, PURCHASE_ORDER_TYPE, new WSPurchaseOrder_SOAPSerializer(PURCHASE_ORDER_TYPE, true, true, encoding));
        registry.register(encoding, Activity.class, ACTIVITY_TYPE, new Activity_SOAPSerializer(ACTIVITY_TYPE, true, true, encoding));
        registry.register(encoding, ContactInfo.class, CONTACT_INFO_TYPE, new ContactInfo_SOAPSerializer(CONTACT_INFO_TYPE, true, true, encoding));
        QName arrayType = new QName(TYPES_NAMESPACE, "ArrayOfActivity");
        // Array items are written as unqualified "item" elements of the Activity type.
        registry.register(encoding, Activity[].class, arrayType, new ObjectArraySerializer(arrayType, true, true, encoding, new QName("", "item"), ACTIVITY_TYPE, Activity.class));
        // Each of these types gets a QName built from its simple name, for example Lodging becomes
        // {TYPES_NAMESPACE}Lodging.
        for (Class memberless : new Class[] {CreditCard.class, Transportation.class, Lodging.class}) {
            QName type = new QName(TYPES_NAMESPACE, memberless.getSimpleName());
            registry.register(encoding, memberless, type, new MemberlessStructSerializer(type, true, true, encoding, memberless));
        }
        return registry;
    }

    /** Writes value in a SOAP envelope's body as the element name; the envelope declares the namespaces. */
    public static String write(InternalTypeMappingRegistryImpl registry, Class javaType, QName type, Object value, QName name) throws Exception {
        String encodingStyle = InternalTypeMappingRegistryImpl.SOAP_ENCODING;
        // The lookup key is encoding style, Java class and XML type, so these must match a
        // register call in createRegistry. The cast gives access to the serialize method that
        // takes a writer and a context.
        CombinedSerializer serializer = (CombinedSerializer) registry.getSerializer(encodingStyle, javaType, type);
        StringWriter out = new StringWriter();
        XMLWriter writer = new XMLWriter(out);
        writer.startElement(new QName(SOAP_ENVELOPE, "Envelope"));
        // Each namespace is asked for a prefix while Envelope is the open element, so its
        // declaration goes on Envelope and the body's elements can use it.
        for (String namespace : new String[] {SchemaConstants.NS_XSD, SchemaConstants.NS_XSI, encodingStyle, TYPES_NAMESPACE}) {
            writer.getPrefix(namespace);
        }
        writer.startElement(new QName(SOAP_ENVELOPE, "Body"));
        serializer.serialize(value, name, null, writer, new SOAPSerializationContext());
        // The first call closes Body and the second closes Envelope, in that order.
        writer.endElement();
        writer.endElement();
        // The writer is flushed so the StringWriter holds the whole document before it is read.
        writer.flush();
        return out.toString();
    }

    /** Reads the first element of a SOAP envelope's body, with any references in it resolved. */
    public static Object read(InternalTypeMappingRegistryImpl registry, Class javaType, QName type, String xml) throws Exception {
        CombinedSerializer serializer = (CombinedSerializer) registry.getSerializer(InternalTypeMappingRegistryImpl.SOAP_ENCODING, javaType, type);
        XMLReader reader = new XMLReader(new StringReader(xml));
        // The three steps move onto the Envelope start tag, then Body, then the order element,
        // which is where deserialize must begin.
        reader.nextElementContent();
        reader.nextElementContent();
        reader.nextElementContent();
        SOAPDeserializationContext context = new SOAPDeserializationContext();
        // A member whose value comes from an element read later is left pending here;
        // getCompletedInstance fills it in, using WSPurchaseOrder_SOAPBuilder for the order's
        // members.
        Object value = serializer.deserialize(null, reader, context);
        // After the order, the next item must be an end tag, the Body's; any second element in the
        // body fails this check.
        reader.nextElementContent();
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return context.getCompletedInstance(value);
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<String, String>();
        List<Activity> activities = new ArrayList<Activity>();
        for (String arg : args) {
            // Splitting at the first '=' only lets a value contain '=', as in "email=a=b".
            String[] pair = arg.split("=", 2);
            if (pair.length != 2) {
                throw new IllegalArgumentException("Expected key=value, got " + arg);
            }
            if (pair[0].equals("activity")) {
                // Each value is id,name,location,price, for example "activity=a1,Dive,Reef,40".
                activities.add(activity(pair[1].split(",")));
            } else {
                options.put(pair[0], pair[1]);
            }
        }
        WSPurchaseOrder order = new WSPurchaseOrder();
        order.setPoId(options.getOrDefault("poId", "PO-1"));
        order.setUserId(options.getOrDefault("userId", "guest"));
        order.setEmailId(options.getOrDefault("email", "guest@example.com"));
        order.setLocale(options.getOrDefault("locale", "en_US"));
        // The departure city has no default and stays null when the argument is missing.
        order.setDepartureCity(options.get("departure"));
        order.setStartDate(date(options.getOrDefault("start", "2026-01-01")));
        // The end date falls back to start, then to start's own default, so giving only start
        // makes both dates equal.
        order.setEndDate(date(options.getOrDefault("end", options.getOrDefault("start", "2026-01-01"))));
        // The order date is the same Date object as the start date.
        order.setOrderDate(order.getStartDate());
        order.setHeadCount(Integer.parseInt(options.getOrDefault("headCount", "1")));
        order.setTotalPrice(Float.parseFloat(options.getOrDefault("price", "0")));
        // The default ",,,,," gives a contact whose six fields are all empty strings.
        order.setBillingInfo(contact(options.getOrDefault("billing", ",,,,,")));
        // Without a shipping argument, the same ContactInfo object is used for both billing and
        // shipping.
        order.setShippingInfo(options.containsKey("shipping") ? contact(options.get("shipping")) : order.getBillingInfo());
        // Activities take the order's dates and head count, so these cannot be set per activity
        // from the arguments.
        for (Activity activity : activities) {
            activity.setStartDate(order.getStartDate());
            activity.setEndDate(order.getEndDate());
            activity.setHeadCount(order.getHeadCount());
        }
        // With no activity arguments this gives an empty array, not null.
        order.setActivities(activities.toArray(new Activity[0]));

        InternalTypeMappingRegistryImpl registry = createRegistry();
        String xml = write(registry, WSPurchaseOrder.class, PURCHASE_ORDER_TYPE, order, PURCHASE_ORDER_TYPE);
        Transformer indent = TransformerFactory.newInstance().newTransformer();
        indent.setOutputProperty(OutputKeys.INDENT, "yes");
        // This property names the indent width for the Apache-based transformer the JDK provides;
        // the OutputKeys.INDENT setting alone does not set a width.
        indent.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        StringWriter pretty = new StringWriter();
        indent.transform(new StreamSource(new StringReader(xml)), new StreamResult(pretty));
        System.out.println(pretty);

        // The same registry that wrote the order reads it back from the unindented XML.
        WSPurchaseOrder back = (WSPurchaseOrder) read(registry, WSPurchaseOrder.class, PURCHASE_ORDER_TYPE, xml);
        System.out.println("Read back:");
        System.out.println("  poId " + back.getPoId() + ", userId " + back.getUserId() + ", email " + back.getEmailId() + ", locale " + back.getLocale());
        // toInstant prints the dates in UTC, matching how date() built them.
        System.out.println("  departure " + back.getDepartureCity() + ", order " + back.getOrderDate().toInstant()
                + ", from " + back.getStartDate().toInstant() + " to " + back.getEndDate().toInstant());
        System.out.println("  headCount " + back.getHeadCount() + ", totalPrice " + back.getTotalPrice());
        System.out.println("  billing " + describe(back.getBillingInfo()));
        System.out.println("  shipping " + describe(back.getShippingInfo()));
        // main never sets these members, so this prints whatever reading back gives for unset
        // members.
        System.out.println("  creditCard " + back.getCreditCard() + ", lodging " + back.getLodging()
                + ", flights " + back.getDepartureFlightInfo() + "/" + back.getReturnFlightInfo());
        for (Activity activity : back.getActivities()) {
            System.out.println("  activity " + activity.getActivityId() + ": " + activity.getName() + " at " + activity.getLocation()
                    + ", " + activity.getHeadCount() + " people, price " + activity.getPrice());
        }
    }

    private static Date date(String isoDate) {
        // The date must be yyyy-MM-dd or parse throws DateTimeParseException; the result is
        // midnight UTC of that day.
        return Date.from(LocalDate.parse(isoDate).atStartOfDay().toInstant(ZoneOffset.UTC));
    }

    /**
     * Missing trailing fields become null or a price of 0, and extra fields are ignored: "a1,Dive"
     * gives id a1, name Dive, location null, price 0. fields[0] always exists, because splitting
     * "" gives [""].
     */
    private static Activity activity(String[] fields) {
        Activity activity = new Activity();
        activity.setActivityId(fields[0]);
        activity.setName(fields.length > 1 ? fields[1] : null);
        activity.setLocation(fields.length > 2 ? fields[2] : null);
        activity.setPrice(fields.length > 3 ? Float.parseFloat(fields[3]) : 0);
        return activity;
    }

    private static ContactInfo contact(String given) {
        // Five extra commas and the limit -1, which keeps empty trailing strings, make sure
        // indexes 0 to 5 exist. "Ann,Lee" becomes "Ann,Lee,,,,,", which splits into seven parts:
        // Ann, Lee and five empty strings. Any parts past the sixth are ignored.
        String[] fields = (given + ",,,,,").split(",", -1);
        ContactInfo contact = new ContactInfo();
        contact.setGivenName(fields[0]);
        contact.setFamilyName(fields[1]);
        contact.setStreetName1(fields[2]);
        contact.setCity(fields[3]);
        contact.setPostalCode(fields[4]);
        contact.setCountry(fields[5]);
        return contact;
    }

    private static String describe(ContactInfo contact) {
        // The postal code is printed before the city.
        return contact.getGivenName() + " " + contact.getFamilyName() + ", " + contact.getStreetName1() + ", "
                + contact.getPostalCode() + " " + contact.getCity() + ", " + contact.getCountry();
    }
}
