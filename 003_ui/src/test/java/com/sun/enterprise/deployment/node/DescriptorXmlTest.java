/*
 * Checks that descriptors survive being written to XML and read back. roundTrip writes a
 * descriptor with a node into memory and reads the bytes back with the same node; the tests build
 * a descriptor for each standard module kind and assert on the fields that come back. One test
 * writes into a document that was read, to check what is kept, removed and placed in schema order.
 * The last test does the same round trip for the runtime web bean graph and checks its element
 * order and rejection of a wrong root.
 */
package com.sun.enterprise.deployment.node;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.ApplicationClientDescriptor;
import com.sun.enterprise.deployment.ConnectorDescriptor;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbCMPEntityDescriptor;
import com.sun.enterprise.deployment.FieldDescriptor;
import com.sun.enterprise.deployment.MessageDestinationReferenceDescriptor;
import com.sun.enterprise.deployment.MethodDescriptor;
import com.sun.enterprise.deployment.QueryDescriptor;
import com.sun.enterprise.deployment.ServiceReferenceDescriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.WebComponentDescriptorImpl;
import com.sun.enterprise.deployment.WebService;
import com.sun.enterprise.deployment.WebServiceEndpoint;
import com.sun.enterprise.deployment.node.appclient.AppClientNode;
import com.sun.enterprise.deployment.node.connector.ConnectorNode;
import com.sun.enterprise.deployment.node.ejb.EjbBundleNode;
import com.sun.enterprise.deployment.node.web.WebBundleNode;
import com.sun.enterprise.deployment.node.ws.WebServicesNode;
import com.sun.enterprise.deployment.util.ModuleDescriptor;
import com.sun.enterprise.tools.common.dd.webapp.SunWebApp;
import com.sun.enterprise.tools.common.dd.webapp.WebProperty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.enterprise.deploy.shared.ModuleType;
import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;
import org.netbeans.modules.schema2beans.Schema2BeansException;

/**
 * Each standard descriptor kind and a runtime descriptor written as XML and read back.
 */
public class DescriptorXmlTest {

    /**
     * The same node writes and reads, so the result is whatever that node builds from its own
     * output.
     */
    static Descriptor roundTrip(Descriptor d, RootXMLNode node) throws Exception {
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	J2EEDocumentBuilder.write(d, node, out);
	return J2EEDocumentBuilder.read(new ByteArrayInputStream(out.toByteArray()), node);
    }

    @Test
    void applicationModules() throws Exception {
	Application app = new Application("Shop", null);
	WebBundleDescriptor web = new WebBundleDescriptor();
	web.setContextRoot("/shop");
	app.addBundleDescriptor(web, "web.war");
	app.addBundleDescriptor(new EjbBundleDescriptor(), "ejb.jar");
	Application back = (Application) roundTrip(app, new ApplicationNode());
	assertEquals("Shop", back.getDisplayName());
	ModuleDescriptor w = null;
	// Keeps the last module whose type is WAR. If none matches, w stays null and the next
	// assertion throws.
	for (Object o : ApplicationNode.pendingModules(back))
	    if (ModuleType.WAR.equals(((ModuleDescriptor) o).getModuleType()))
		w = (ModuleDescriptor) o;
	assertEquals("web.war", w.getArchiveUri());
	assertEquals("/shop", w.getContextRoot());
	// Both the web and the EJB module are expected back, so nothing is lost or doubled.
	assertEquals(2, ApplicationNode.pendingModules(back).size());
    }

    @Test
    void ejbJarWithCmpQuery() throws Exception {
	EjbBundleDescriptor ebd = new EjbBundleDescriptor();
	EjbCMPEntityDescriptor acct = new EjbCMPEntityDescriptor();
	acct.setName("Account");
	acct.setEjbClassName("bank.AccountBean");
	acct.setLocalHomeClassName("bank.AccountHome");
	acct.setAbstractSchemaName("Acct");
	acct.getPersistenceDescriptor().addCMPField(new FieldDescriptor("id"));
	acct.setPrimaryKeyFieldDesc(new FieldDescriptor("id"));
	QueryDescriptor q = new QueryDescriptor();
	q.setQuery("SELECT OBJECT(a) FROM Acct a WHERE a.id = ?1");
	// This flag is set on the query and must survive the trip; it is checked at the end.
	q.setHasLocalReturnTypeMapping();
	// The query is stored under a method descriptor, but the read result is looked up by the
	// string "findById(java.lang.String)", method name plus parameter types.
	acct.getPersistenceDescriptor().setQueryFor(new MethodDescriptor("findById", new String[] {"java.lang.String"}), q);
	ebd.addEjb(acct);
	EjbBundleDescriptor back = (EjbBundleDescriptor) roundTrip(ebd, new EjbBundleNode());
	EjbCMPEntityDescriptor b = (EjbCMPEntityDescriptor) back.getEjbByName("Account");
	assertEquals("bank.AccountHome", b.getLocalHomeClassName());
	assertEquals("Acct", b.getAbstractSchemaName());
	assertTrue(b.getPersistenceDescriptor().isCMPField("id"));
	assertEquals("id", b.getPrimaryKeyFieldDesc().getName());
	QueryDescriptor bq = (QueryDescriptor) b.getPersistenceDescriptor().getQueries().get("findById(java.lang.String)");
	assertEquals(q.getQuery(), bq.getQuery());
	assertTrue(bq.getHasLocalReturnTypeMapping());
    }

    @Test
    void webAppWithServiceRefAndWebServices() throws Exception {
	WebBundleDescriptor wbd = new WebBundleDescriptor();
	WebComponentDescriptorImpl s = new WebComponentDescriptorImpl();
	s.setCanonicalName("Quote");
	s.setWebComponentImplementation("q.QuoteServlet");
	s.getUrlPatternsSet().add("/quote");
	wbd.addWebComponentDescriptor(s);
	wbd.setSessionTimeout(5);
	ServiceReferenceDescriptor ref = new ServiceReferenceDescriptor();
	ref.setDisplayName("service/Stock");
	ref.setServiceNamespaceUri("urn:stock");
	ref.setServiceLocalPart("StockService");
	// Handlers are an extra attribute: a Vector of {name, class} String pairs, here {"Log",
	// "q.LogHandler"}.
	Vector handlers = new Vector();
	handlers.add(new String[] {"Log", "q.LogHandler"});
	ref.addExtraAttribute(DeploymentDescriptorNode.HANDLERS, handlers);
	wbd.addServiceReferenceDescriptor(ref);
	MessageDestinationReferenceDescriptor mref = new MessageDestinationReferenceDescriptor("jms/Out");
	mref.setMessageDestinationLinkName("Orders");
	wbd.addMessageDestinationReferenceDescriptor(mref);
	WebBundleDescriptor back = (WebBundleDescriptor) roundTrip(wbd, new WebBundleNode());
	WebComponentDescriptorImpl bs = back.getWebComponentByCanonicalName("Quote");
	assertEquals("q.QuoteServlet", bs.getWebComponentImplementation());
	assertTrue(bs.getUrlPatternsSet().contains("/quote"));
	assertEquals(5, back.getSessionTimeout());
	ServiceReferenceDescriptor bref = (ServiceReferenceDescriptor) back.getServiceReferenceDescriptors().iterator().next();
	assertEquals("urn:stock", bref.getServiceNamespaceUri());
	assertEquals("StockService", bref.getServiceLocalPart());
	// Copies the read reference with the copy constructor and reads the handler from the copy.
	// Joining both parts as "Log q.LogHandler" checks name and class in one assertion.
	String[] h = (String[]) ((Vector) new ServiceReferenceDescriptor(bref).getExtraAttribute(DeploymentDescriptorNode.HANDLERS)).get(0);
	assertEquals("Log q.LogHandler", h[0] + " " + h[1], "the reference dialog's copy shows the handler read");
	assertEquals("Orders", ((MessageDestinationReferenceDescriptor)
	    back.getMessageDestinationReferenceDescriptors().iterator().next()).getMessageDestinationLinkName());

	WebService ws = new WebService("QuoteService");
	WebServiceEndpoint ep = new WebServiceEndpoint();
	ep.setEndpointName("QuotePort");
	ep.setWsdlPort(new QName("urn:quote", "QuotePort"));
	ep.setWebComponentLink("Quote");
	ws.addEndpoint(ep);
	// The web service is added to the original wbd, which is written below with a WebServicesNode.
	wbd.getWebServices().addWebService(ws);
	// target holds only the component bs read back above. The endpoint's component link "Quote"
	// must resolve to bs in target.
	WebBundleDescriptor target = new WebBundleDescriptor();
	target.addWebComponentDescriptor(bs);
	// The returned descriptor is ignored; the endpoint is looked up through target and bs
	// afterwards.
	roundTrip(wbd, new WebServicesNode(target));
	WebServiceEndpoint bep = (WebServiceEndpoint) target.getWebServices().getEndpointsImplementedBy(bs).iterator().next();
	assertEquals(new QName("urn:quote", "QuotePort"), bep.getWsdlPort());
    }

    /**
     * Returns the written XML as text, decoded with the platform default charset.
     */
    static String write(Descriptor d, RootXMLNode node) {
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	J2EEDocumentBuilder.write(d, node, out);
	return out.toString();
    }

    /**
     * A descriptor read is written into its document: elements go with the servlet of their name,
     * removed ones leave, new ones take their schema place, the rest and the document type stay.
     * A new descriptor gets the namespace, schema and version the tool writes, no session-config.
     */
    @Test
    void writtenIntoTheDocumentRead() throws Exception {
	// Two servlets share the parameter name "p" with different values, so the output shows which
	// one remained. The document has a DOCTYPE and no namespace.
	String xml = "<!DOCTYPE web-app PUBLIC \"-//T//DTD Web Application 2.3//EN\" \"web.dtd\"><web-app>"
	    + "<servlet><servlet-name>A</servlet-name><servlet-class>a.A</servlet-class>"
	    + "<init-param><param-name>p</param-name><param-value>a</param-value></init-param></servlet>"
	    + "<servlet><servlet-name>B</servlet-name><servlet-class>b.B</servlet-class>"
	    + "<init-param><param-name>p</param-name><param-value>b</param-value></init-param></servlet>"
	    + "<servlet-mapping><servlet-name>A</servlet-name><url-pattern>/a</url-pattern></servlet-mapping>"
	    + "<session-config><session-timeout>30</session-timeout></session-config>"
	    + "<env-entry><env-entry-name>e</env-entry-name><env-entry-type>java.lang.String</env-entry-type></env-entry>"
	    + "<resource-ref><res-ref-name>jdbc/R</res-ref-name></resource-ref></web-app>";
	WebBundleDescriptor wbd = (WebBundleDescriptor) J2EEDocumentBuilder.read(new ByteArrayInputStream(xml.getBytes()), new WebBundleNode());
	// A is removed after reading; its servlet element and its mapping must leave the written
	// document.
	wbd.removeWebComponentDescriptor(wbd.getWebComponentByCanonicalName("A"));
	ServiceReferenceDescriptor ref = new ServiceReferenceDescriptor();
	ref.setDisplayName("service/S");
	wbd.addServiceReferenceDescriptor(ref);
	// Written with a new node, yet the output is expected to keep the document that was read.
	String out = write(wbd, new WebBundleNode());
	assertTrue(out.contains("<!DOCTYPE web-app PUBLIC \"-//T//DTD Web Application 2.3//EN\" \"web.dtd\">"), out);
	assertTrue(out.contains("<web-app>"), "no namespace or version added: " + out);
	// "/a<" matches the text of A's url-pattern element, so this also checks that the mapping was
	// dropped.
	assertTrue(out.contains("<param-value>b</param-value>") && !out.contains("<param-value>a</param-value>")
	    && !out.contains("/a<"), out);
	assertTrue(out.contains("<session-timeout>30</session-timeout>"), out);
	// indexOf gives -1 when an element is missing, so a missing service-ref fails the first
	// comparison. Otherwise the new element must sit between env-entry and resource-ref.
	assertTrue(out.indexOf("</env-entry>") < out.indexOf("<service-ref>")
	    && out.indexOf("</service-ref>") < out.indexOf("<resource-ref>"), out);

	// An empty new descriptor must get the J2EE namespace, version 2.4 and the 2.4 schema
	// location, and no session-config.
	String fresh = write(new WebBundleDescriptor(), new WebBundleNode());
	assertTrue(fresh.contains("xmlns=\"" + DeploymentDescriptorNode.J2EE_NAMESPACE + "\"") && fresh.contains("version=\"2.4\"")
	    && fresh.contains("/web-app_2_4.xsd\""), fresh);
	assertFalse(fresh.contains("session-config"), fresh);
    }

    @Test
    void appClientAndConnector() throws Exception {
	ApplicationClientDescriptor acd = new ApplicationClientDescriptor();
	acd.setDisplayName("Client");
	// Only the display name of the client and the adapter class of the connector are checked.
	assertEquals("Client", roundTrip(acd, new AppClientNode()).getDisplayName());
	ConnectorDescriptor cd = new ConnectorDescriptor();
	cd.setResourceAdapterClass("ra.Adapter");
	assertEquals("ra.Adapter", ((ConnectorDescriptor) roundTrip(cd, new ConnectorNode())).getResourceAdapterClass());
    }

    @Test
    void runtimeBeanGraph() throws Exception {
	SunWebApp swa = new SunWebApp();
	// setClassLoader(true) adds the class-loader element, so its Delegate attribute can be set on
	// the next line.
	swa.setClassLoader(true);
	swa.setAttributeValue("ClassLoader", "Delegate", "false");
	WebProperty p = new WebProperty();
	p.setAttributeValue("name", "tempdir");
	swa.addWebProperty(p);
	swa.setContextRoot("/r");
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	swa.write(out);
	SunWebApp back = SunWebApp.createGraph(new ByteArrayInputStream(out.toByteArray()));
	assertEquals("false", back.getAttributeValue("ClassLoader", "Delegate"));
	assertEquals("tempdir", back.getWebProperty()[0].getAttributeValue("name"));
	assertEquals("/r", back.getContextRoot());
	// context-root was set after class-loader but must come first in the output, so order follows
	// the descriptor, not the order of calls.
	assertTrue(out.toString().indexOf("<context-root>") < out.toString().indexOf("<class-loader"),
	    "children are written in descriptor order");
	// A document whose root belongs to a different descriptor is rejected.
	assertThrows(Schema2BeansException.class,
	    () -> SunWebApp.createGraph(new ByteArrayInputStream("<sun-ejb-jar/>".getBytes())));
    }
}
