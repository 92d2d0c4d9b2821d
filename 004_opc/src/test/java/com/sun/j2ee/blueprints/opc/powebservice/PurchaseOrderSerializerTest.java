/*
 * Checks the SOAP encoding of the purchase-order types against a registry built by
 * PurchaseOrderExample. First, writing, reading and writing again must give identical XML for an
 * order, an activity and a contact. Second, members that refer by href to a later element must be
 * filled in. Third, a member carrying the wrong xsi:type must fail with a DeserializationException
 * that names it. Each test passes the registry, the Java class and the XML type to read and write.
 */
package com.sun.j2ee.blueprints.opc.powebservice;

import static com.sun.j2ee.blueprints.opc.powebservice.PurchaseOrderExample.ACTIVITY_TYPE;
import static com.sun.j2ee.blueprints.opc.powebservice.PurchaseOrderExample.CONTACT_INFO_TYPE;
import static com.sun.j2ee.blueprints.opc.powebservice.PurchaseOrderExample.PURCHASE_ORDER_TYPE;
import static com.sun.j2ee.blueprints.opc.powebservice.PurchaseOrderExample.read;
import static com.sun.j2ee.blueprints.opc.powebservice.PurchaseOrderExample.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;

import com.sun.j2ee.blueprints.opc.purchaseorder.Activity;
import com.sun.j2ee.blueprints.opc.purchaseorder.ContactInfo;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistryImpl;

class PurchaseOrderSerializerTest {
    /**
     * JUnit creates a new test instance for each test method by default, so each test gets its own
     * registry.
     */
    private final InternalTypeMappingRegistryImpl registry = PurchaseOrderExample.createRegistry();

    /**
     * Builds one order with a single activity and one ContactInfo object used as both billing and
     * shipping info. Fields such as the activity location and the contact email stay unset, so the
     * round trips also cover null members.
     */
    private static WSPurchaseOrder order() {
        Activity activity = new Activity();
        activity.setActivityId("A1");
        activity.setName("Kayaking");
        activity.setHeadCount(2);
        activity.setPrice(120.5f);
        activity.setStartDate(new Date(1772323200000L));
        ContactInfo contact = new ContactInfo();
        contact.setGivenName("Jane");
        contact.setCity("Springfield");
        WSPurchaseOrder order = new WSPurchaseOrder();
        order.setPoId("PO-1");
        order.setActivities(new Activity[] {activity});
        order.setBillingInfo(contact);
        order.setShippingInfo(contact);
        order.setHeadCount(2);
        order.setTotalPrice(1299.5f);
        order.setOrderDate(new Date(1772323200000L));
        return order;
    }

    @Test
    void purchaseOrderActivityAndContactRoundTripUnchanged() throws Exception {
        WSPurchaseOrder order = order();
        String xml = write(registry, WSPurchaseOrder.class, PURCHASE_ORDER_TYPE, order, PURCHASE_ORDER_TYPE);
        WSPurchaseOrder back = (WSPurchaseOrder) read(registry, WSPurchaseOrder.class, PURCHASE_ORDER_TYPE, xml);
        // Activity and ContactInfo define no equals, so the round trip is checked by writing the
        // decoded order again and comparing the text. A field lost or changed while reading shows
        // up as a difference.
        assertEquals(xml, write(registry, WSPurchaseOrder.class, PURCHASE_ORDER_TYPE, back, PURCHASE_ORDER_TYPE));
        assertEquals("Kayaking", back.getActivities()[0].getName());
        assertEquals(1772323200000L, back.getOrderDate().getTime());

        String activityXml = write(registry, Activity.class, ACTIVITY_TYPE, order.getActivities()[0], ACTIVITY_TYPE);
        Object activity = read(registry, Activity.class, ACTIVITY_TYPE, activityXml);
        assertEquals(activityXml, write(registry, Activity.class, ACTIVITY_TYPE, activity, ACTIVITY_TYPE));

        String contactXml = write(registry, ContactInfo.class, CONTACT_INFO_TYPE, order.getBillingInfo(), CONTACT_INFO_TYPE);
        Object contact = read(registry, ContactInfo.class, CONTACT_INFO_TYPE, contactXml);
        assertEquals(contactXml, write(registry, ContactInfo.class, CONTACT_INFO_TYPE, contact, CONTACT_INFO_TYPE));
    }

    @Test
    void forwardReferencesAreCompletedThroughTheBuilders() throws Exception {
        // Every href here points to an element that comes later. The first activity's name points
        // to the second activity's name, billingInfo points to shippingInfo, and shippingInfo's
        // city points to the userId element, so each member can only be completed after its target
        // has been read.
        String xml = "<env:Envelope xmlns:env='http://schemas.xmlsoap.org/soap/envelope/'><env:Body>"
                + "<po:WSPurchaseOrder xmlns:po='urn:OpcPurchaseOrderService'>"
                + "<activities><item><name href='#n1'/></item><item><name id='n1'>Reef dive</name></item></activities>"
                + "<billingInfo href='#c1'/>"
                + "<shippingInfo id='c1'><city href='#u1'/><givenName>Jane</givenName></shippingInfo>"
                + "<userId id='u1'>Springfield</userId>"
                + "</po:WSPurchaseOrder></env:Body></env:Envelope>";
        WSPurchaseOrder order = (WSPurchaseOrder) read(registry, WSPurchaseOrder.class, PURCHASE_ORDER_TYPE, xml);
        assertEquals("Reef dive", order.getActivities()[0].getName());
        // assertSame is used rather than assertEquals because both references must resolve to the
        // one decoded ContactInfo; the city and givenName are then checked through billingInfo.
        assertSame(order.getShippingInfo(), order.getBillingInfo());
        assertEquals("Springfield", order.getBillingInfo().getCity());
        assertEquals("Jane", order.getBillingInfo().getGivenName());
    }

    @Test
    void memberOfWrongTypeIsADeserializationError() throws Exception {
        // String.replace alters every match, but only text written exactly in this form. If the
        // writer's output differed, nothing would change and no exception would follow.
        String xml = write(registry, WSPurchaseOrder.class, PURCHASE_ORDER_TYPE, order(), PURCHASE_ORDER_TYPE)
                .replace("<headCount xsi:type=\"xsd:int\">2<", "<headCount xsi:type=\"xsd:string\">two<");
        DeserializationException error = assertThrows(DeserializationException.class,
                () -> read(registry, WSPurchaseOrder.class, PURCHASE_ORDER_TYPE, xml));
        assertTrue(error.getMessage().contains("headCount"), error.getMessage());
    }
}
