/*
 * Exercises CastorUtil against the UDDI v2 bindings and the tools Result binding: writing request
 * objects to XML strings, reading documents by element name, resolving JAXR_HOME and the paths
 * built from it, making UUIDs, and turning bad element names into JAXRException. Marshalled output
 * is checked by substrings, and some attributes only from their ':' onward, so the prefix written
 * before them is not fixed by the tests. Tests that change the JAXR_HOME system property save its
 * old value and put it back in finally, so later tests in the same JVM see it unchanged.
 */
package com.sun.xml.registry.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.ResourceBundle;

import javax.xml.registry.JAXRException;

import org.exolab.castor.xml.Unmarshaller;
import org.junit.jupiter.api.Test;

import com.sun.xml.registry.common.tools.bindings.JAXRConcept;
import com.sun.xml.registry.common.tools.bindings.Result;
import com.sun.xml.registry.uddi.bindingsv2.*;
import com.sun.xml.registry.uddi.bindingsv2.types.Truncated;
import com.sun.xml.registry.uddi.bindingsv2.types.URLType;

class CastorUtilTest {

    /**
     * Default namespace declaration that each UDDI document below puts in its root tag; the
     * leading space lets it follow the element name directly.
     */
    static final String NS = " xmlns='urn:uddi-org:api_v2'";

    /**
     * Shared instance from getInstance; the JAXR_HOME caching test builds its own CastorUtil so a
     * value cached here cannot hide the behaviour it checks.
     */
    final CastorUtil util = CastorUtil.getInstance();

    /**
     * Reads a binding object chosen by element name from an in-memory string; each caller casts
     * the result to the type it expects.
     */
    Object read(String elementName, String xml) throws Exception {
        return util.unmarshalObject(elementName, new StringReader(xml));
    }

    static KeyedReference keyedReference(String tModelKey, String keyValue) {
        KeyedReference reference = new KeyedReference();
        reference.setTModelKey(tModelKey);
        reference.setKeyValue(keyValue);
        return reference;
    }

    @Test
    void marshalsFindService() throws Exception {
        Find_Service request = new Find_Service();
        request.setGeneric("2.0");
        request.setBusinessKey("bk-1");
        request.setMaxRows(5);
        Name name = new Name();
        name.setContent("Acme");
        name.setLang("en");
        request.addName(name);
        TModelBag bag = new TModelBag();
        bag.addTModelKey("uuid:t-1");
        request.setTModelBag(bag);

        String xml = util.marshalObject(request).toString();

        // The default namespace is written straight after the tag name, so the root element must
        // start exactly this way.
        assertTrue(xml.startsWith("<find_service xmlns=\"urn:uddi-org:api_v2\""), xml);
        assertTrue(xml.contains(":maxRows=\"5\""), xml);
        assertTrue(xml.contains(":businessKey=\"bk-1\""), xml);
        // Child order is checked exactly: name with its xml:lang attribute, then tModelBag with
        // its key, with no whitespace between.
        assertTrue(xml.contains("<name xml:lang=\"en\">Acme</name><tModelBag><tModelKey>uuid:t-1</tModelKey></tModelBag>"), xml);
        // After deleteMaxRows the field counts as unset, so the next marshal drops the attribute
        // entirely rather than writing 5 or 0.
        request.deleteMaxRows();
        assertFalse(util.marshalObject(request).toString().contains("maxRows"));
    }

    @Test
    void marshalsAddPublisherAssertions() throws Exception {
        Add_PublisherAssertions request = new Add_PublisherAssertions();
        request.setGeneric("2.0");
        request.setAuthInfo("token");
        PublisherAssertion assertion = new PublisherAssertion();
        assertion.setFromKey("be-1");
        assertion.setToKey("be-2");
        assertion.setKeyedReference(keyedReference("uuid:rel", "parent-child"));
        request.addPublisherAssertion(assertion);

        String xml = util.marshalObject(request).toString();

        assertTrue(xml.startsWith("<add_publisherAssertions"), xml);
        // Pins the order inside the assertion: authInfo, then fromKey, toKey and keyedReference.
        assertTrue(xml.contains("<authInfo>token</authInfo><publisherAssertion><fromKey>be-1</fromKey><toKey>be-2</toKey><keyedReference"), xml);
        // keyValue is written as an attribute of keyedReference, not as a child element.
        assertTrue(xml.contains(":keyValue=\"parent-child\""), xml);
    }

    @Test
    void marshalsValidateValues() throws Exception {
        Validate_Values request = new Validate_Values();
        request.setGeneric("2.0");
        TModel tModel = new TModel();
        tModel.setTModelKey("uuid:t-1");
        Name name = new Name();
        name.setContent("ordering");
        tModel.setName(name);
        request.addTModel(tModel);

        String xml = util.marshalObject(request).toString();

        assertTrue(xml.startsWith("<validate_values"), xml);
        assertTrue(xml.contains("<tModel"), xml);
        // tModelKey is an attribute of tModel and name a child; with setLang never called, name is
        // written with no xml:lang.
        assertTrue(xml.contains(":tModelKey=\"uuid:t-1\"><name>ordering</name></tModel>"), xml);
    }

    @Test
    void unmarshalsBusinessDetail() throws Exception {
        // truncated='true' becomes Truncated.TRUE, and repeated children such as name, description
        // and keyedReference come back as arrays in document order.
        BusinessDetail detail = (BusinessDetail) read("businessDetail", "<businessDetail" + NS
                + " generic='2.0' operator='op' truncated='true'><businessEntity businessKey='k1'>"
                + "<name xml:lang='en'>Acme</name><description>Tools</description>"
                + "<identifierBag><keyedReference keyName='duns' keyValue='42'/></identifierBag>"
                + "</businessEntity></businessDetail>");

        assertEquals("op", detail.getOperator());
        assertEquals(Truncated.TRUE, detail.getTruncated());
        BusinessEntity entity = detail.getBusinessEntity()[0];
        assertEquals("k1", entity.getBusinessKey());
        assertEquals("Acme", entity.getName()[0].getContent());
        assertEquals("en", entity.getName()[0].getLang());
        assertEquals("Tools", entity.getDescription()[0].getContent());
        assertEquals("42", entity.getIdentifierBag().getKeyedReference()[0].getKeyValue());
    }

    @Test
    void unmarshalsBusinessDetailExt() throws Exception {
        BusinessDetailExt detail = (BusinessDetailExt) read("businessDetailExt", "<businessDetailExt" + NS
                + " generic='2.0' operator='op'><businessEntityExt><businessEntity businessKey='k2'>"
                + "<name>Beta</name></businessEntity></businessEntityExt></businessDetailExt>");

        // Inside businessEntityExt the businessEntity is a single object, not an array.
        assertEquals("k2", detail.getBusinessEntityExt()[0].getBusinessEntity().getBusinessKey());
    }

    @Test
    void unmarshalsTModelDetail() throws Exception {
        TModelDetail detail = (TModelDetail) read("tModelDetail", "<tModelDetail" + NS
                + " generic='2.0' operator='op' truncated='false'><tModel tModelKey='uuid:t-1'><name>wsdl</name>"
                + "<overviewDoc><overviewURL>http://localhost/t.wsdl</overviewURL></overviewDoc>"
                + "<categoryBag><keyedReference tModelKey='uuid:types' keyValue='wsdlSpec'/></categoryBag>"
                + "</tModel></tModelDetail>");

        TModel tModel = detail.getTModel()[0];
        assertEquals(Truncated.FALSE, detail.getTruncated());
        assertEquals("uuid:t-1", tModel.getTModelKey());
        assertEquals("wsdl", tModel.getName().getContent());
        assertEquals("http://localhost/t.wsdl", tModel.getOverviewDoc().getOverviewURL());
        assertEquals("uuid:types", tModel.getCategoryBag().getKeyedReference()[0].getTModelKey());
    }

    @Test
    void unmarshalsTModelInfos() throws Exception {
        TModelInfos infos = (TModelInfos) read("tModelInfos", "<tModelInfos" + NS
                + "><tModelInfo tModelKey='uuid:a'><name>A</name></tModelInfo>"
                + "<tModelInfo tModelKey='uuid:b'><name>B</name></tModelInfo></tModelInfos>");

        // Both tModelInfo elements are kept in document order, so index 1 is the second one,
        // uuid:b.
        assertEquals(2, infos.getTModelInfo().length);
        assertEquals("uuid:b", infos.getTModelInfo()[1].getTModelKey());
        assertEquals("B", infos.getTModelInfo()[1].getName().getContent());
    }

    @Test
    void unmarshalsTModelInstanceDetails() throws Exception {
        TModelInstanceDetails details = (TModelInstanceDetails) read("tModelInstanceDetails", "<tModelInstanceDetails" + NS
                + "><tModelInstanceInfo tModelKey='uuid:a'><instanceDetails><instanceParms>p=1</instanceParms>"
                + "</instanceDetails></tModelInstanceInfo></tModelInstanceDetails>");

        TModelInstanceInfo info = details.getTModelInstanceInfo()[0];
        assertEquals("uuid:a", info.getTModelKey());
        assertEquals("p=1", info.getInstanceDetails().getInstanceParms());
    }

    @Test
    void unmarshalsAssertionStatusReport() throws Exception {
        AssertionStatusReport report = (AssertionStatusReport) read("assertionStatusReport", "<assertionStatusReport" + NS
                + " generic='2.0' operator='op'><assertionStatusItem completionStatus='status:complete'>"
                + "<fromKey>be-1</fromKey><toKey>be-2</toKey><keyedReference tModelKey='uuid:rel' keyValue='peer'/>"
                + "<keysOwned><fromKey>be-1</fromKey></keysOwned></assertionStatusItem></assertionStatusReport>");

        AssertionStatusItem item = report.getAssertionStatusItem()[0];
        assertEquals("status:complete", item.getCompletionStatus());
        assertEquals("be-2", item.getToKey());
        assertEquals("peer", item.getKeyedReference().getKeyValue());
        assertEquals("be-1", item.getKeysOwned().getFromKey());
        // keysOwned here holds only fromKey, so the absent toKey reads as null, not an empty
        // string.
        assertNull(item.getKeysOwned().getToKey());
    }

    @Test
    void unmarshalsBusinessEntity() throws Exception {
        BusinessEntity entity = (BusinessEntity) read("businessEntity", "<businessEntity" + NS
                + " businessKey='k1'><discoveryURLs><discoveryURL useType='businessEntity'>http://localhost/k1</discoveryURL>"
                + "</discoveryURLs><name>Acme</name><contacts><contact useType='sales'><personName>Bob</personName>"
                + "<phone>555</phone><email>bob@localhost</email></contact></contacts>"
                + "<businessServices><businessService serviceKey='s1'><name>Orders</name><bindingTemplates>"
                + "<bindingTemplate bindingKey='b1'><hostingRedirector bindingKey='b0'/><tModelInstanceDetails/>"
                + "</bindingTemplate></bindingTemplates></businessService></businessServices></businessEntity>");

        // An element read as the root can be any binding type; the empty tModelInstanceDetails
        // element still parses.
        assertEquals("http://localhost/k1", entity.getDiscoveryURLs().getDiscoveryURL()[0].getContent());
        Contact contact = entity.getContacts().getContact()[0];
        assertEquals("Bob", contact.getPersonName());
        assertEquals("555", contact.getPhone()[0].getContent());
        assertEquals("bob@localhost", contact.getEmail()[0].getContent());
        BusinessService service = entity.getBusinessServices().getBusinessService()[0];
        assertEquals("Orders", service.getName()[0].getContent());
        // The test reads the redirector's bindingKey b0, not the template's own b1.
        assertEquals("b0", service.getBindingTemplates().getBindingTemplate()[0].getHostingRedirector().getBindingKey());
    }

    @Test
    void unmarshalsAddress() throws Exception {
        Address address = (Address) read("address", "<address" + NS + " useType='hq' sortCode='9'>"
                + "<addressLine keyName='street'>1 Main St</addressLine><addressLine>Town</addressLine></address>");

        assertEquals("hq", address.getUseType());
        assertEquals("9", address.getSortCode());
        // Both addressLine elements are kept in order, and keyName is set only on the first.
        assertEquals(2, address.getAddressLine().length);
        assertEquals("1 Main St", address.getAddressLine()[0].getContent());
        assertEquals("street", address.getAddressLine()[0].getKeyName());
    }

    @Test
    void unmarshalsAccessPointAndWritesItBack() throws Exception {
        AccessPoint accessPoint = (AccessPoint) read("accessPoint", "<accessPoint" + NS + " URLType='https'>https://localhost/s</accessPoint>");

        // The URLType attribute becomes the enum constant HTTPS and the element's text becomes its
        // content.
        assertEquals(URLType.HTTPS, accessPoint.getURLType());
        assertEquals("https://localhost/s", accessPoint.getContent());
        String xml = util.marshalObject(accessPoint).toString();
        // Only the end is matched because the attribute is written with a prefix; the attribute
        // comes before the text.
        assertTrue(xml.endsWith(":URLType=\"https\">https://localhost/s</accessPoint>"), xml);
    }

    @Test
    void readsAndWritesResultDocument() throws Exception {
        // Result is read with Castor's Unmarshaller directly, not through unmarshalObject, and its
        // root tag carries no namespace.
        Result result = (Result) new Unmarshaller(Result.class).unmarshal(new StringReader(
                "<Result status='ok' commandname='load' error=''><JAXRClassificationScheme/><JAXRConcept/><JAXRConcept/></Result>"));

        assertEquals("ok", result.getStatus());
        assertEquals("load", result.getCommandname());
        // Empty child elements still create objects: one classification scheme and two concepts.
        assertEquals(1, result.getJAXRClassificationScheme().length);
        assertEquals(2, result.getJAXRConcept().length);

        result.setStatus("failed");
        result.setError("no scheme");
        String xml = util.marshalObject(result).toString();
        // Attributes are written as status, error, commandname, not in the order they were read,
        // and the test depends on that order.
        assertTrue(xml.startsWith("<Result status=\"failed\" error=\"no scheme\" commandname=\"load\">"), xml);
        // Splitting on '<JAXR' gives one more piece than there are matches, so 4 pieces less 1
        // means all three children survived the round trip.
        assertEquals(3, xml.split("<JAXR").length - 1, xml);
        assertInstanceOf(JAXRConcept.class, result.getJAXRConcept()[1]);
    }

    @Test
    void jaxrHomeComesFromPropertyAndIsCached() {
        // A fresh instance starts with no cached home, unlike the shared one.
        CastorUtil fresh = new CastorUtil();
        // clearProperty returns the old value, so one call both saves it for restore and leaves
        // the property unset.
        String previous = System.clearProperty("JAXR_HOME");
        try {
            // With the property unset, getJAXRHome throws RuntimeException carrying the bundle's
            // Utility:JAXR_HOME_must_be_set text.
            RuntimeException unset = assertThrows(RuntimeException.class, fresh::getJAXRHome);
            assertEquals(bundle().getString("Utility:JAXR_HOME_must_be_set"), unset.getMessage());

            System.setProperty("JAXR_HOME", "/opt/jaxr");
            assertEquals("/opt/jaxr", fresh.getJAXRHome());
            // The first value read, /opt/jaxr, stays cached, so this later change is ignored.
            System.setProperty("JAXR_HOME", "/elsewhere");
            assertEquals("/opt/jaxr", fresh.getJAXRHome());
        } finally {
            restore(previous);
        }
    }

    @Test
    void contextRootAndUrlFallBackToJaxrHome() throws Exception {
        String previous = System.getProperty("JAXR_HOME");
        try {
            System.clearProperty("JAXR_HOME");
            // With no JAXR_HOME the context root falls back to c:/jaxr.
            assertEquals("c:/jaxr", util.getContextRoot());

            System.setProperty("JAXR_HOME", "tmp/jaxr");
            assertEquals("file:///tmp/jaxr", util.getContextRootURLString());
            // getURL appends its argument to that root, so /registry.xml ends at
            // /tmp/jaxr/registry.xml.
            assertEquals("/tmp/jaxr/registry.xml", util.getURL("/registry.xml").getPath());
            System.setProperty("JAXR_HOME", "http://localhost:8080/jaxr");
            assertEquals("http://localhost:8080/jaxr/x", util.getURL("/x").toString());
        } finally {
            restore(previous);
        }
    }

    @Test
    void generatesDistinctUUIDs() {
        String first = CastorUtil.generateUUID();
        String second = CastorUtil.generateUUID();
        // Only non-null and distinctness are checked, not the UUID's format.
        assertNotNull(first);
        assertNotEquals(first, second);
    }

    @Test
    void nullOrUnknownElementNameGivesJAXRException() {
        String message = bundle().getString("UDDIMapper:Could_not_Process_Response_-_for_more_information_view_log");

        // A null name and an unknown name both give JAXRException with the same bundle message.
        JAXRException noName = assertThrows(JAXRException.class, () -> read(null, "<x/>"));
        assertEquals(message, noName.getMessage());
        JAXRException unknown = assertThrows(JAXRException.class, () -> read("noSuchType", "<noSuchType/>"));
        assertEquals(message, unknown.getMessage());
        // For the unknown name the cause is ClassNotFoundException, from failing to find a class
        // for that name.
        assertInstanceOf(ClassNotFoundException.class, unknown.getCause());
    }

    static ResourceBundle bundle() {
        return ResourceBundle.getBundle("com/sun/xml/registry/uddi/LocalStrings");
    }

    static void restore(String previous) {
        // null means the property was unset before; System.setProperty rejects a null value, so it
        // must be cleared instead.
        if (previous == null) {
            System.clearProperty("JAXR_HOME");
        } else {
            System.setProperty("JAXR_HOME", previous);
        }
    }
}
